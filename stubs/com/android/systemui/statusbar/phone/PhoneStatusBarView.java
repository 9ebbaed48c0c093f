// Stand-in for MIUI's SystemUI, which can't be had here: the status bar's view, which takes the
// touches on it.
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PhoneStatusBarView extends FrameLayout {
    public PhoneStatusBarView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
