// Stand-in for MIUI's keyguard, which can't be had here: the lock screen, which takes the touches
// on it, and its main view with the notification area.
package com.android.keyguard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MiuiDefaultLockScreen extends FrameLayout {
    public MiuiDefaultLockScreen(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public static class MainLockView extends FrameLayout {
        public ViewGroup mNotificationAndMusicControlContainer;

        public MainLockView(Context context) {
            super(context);
            mNotificationAndMusicControlContainer = new FrameLayout(context);
            mNotificationAndMusicControlContainer.addView(new View(context));
            addView(mNotificationAndMusicControlContainer);
        }
    }
}
