// Stand-in for MIUI's SystemUI, which can't be had here: a status bar icon to show.
package com.android.systemui.statusbar;

import android.graphics.drawable.Drawable;

public class ExpandedIcon {
    final Drawable drawable;

    public ExpandedIcon(Drawable drawable) {
        this.drawable = drawable;
    }
}
