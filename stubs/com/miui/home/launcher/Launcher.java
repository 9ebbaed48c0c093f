// Stand-in for MIUI's launcher (com.miui.home), which can't be had here: the home screen activity.
package com.miui.home.launcher;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class Launcher extends Activity implements View.OnLongClickListener {
    public Launcher() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /** A long click on the workspace starts editing it. */
    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
