// Stand-in for MIUI's SystemUI, which can't be had here: lays out the quick toggles, here in the
// five-argument form of inflateToggles.
package com.android.systemui.statusbar.phone;

import android.widget.LinearLayout;

import java.util.ArrayList;

public class StatusBarToggles {
    public int mLevel;

    public boolean inflateToggles(ArrayList<?> toggles, LinearLayout parent, int level, int columns, int flags) {
        mLevel = level;
        return false;
    }
}
