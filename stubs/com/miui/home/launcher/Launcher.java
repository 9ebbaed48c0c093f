// Stand-in for MIUI's launcher (com.miui.home), which can't be had here: the home screen activity, where a
// folder may be open and whose menu may show.
package com.miui.home.launcher;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class Launcher extends Activity implements View.OnLongClickListener {
    public boolean folderOpen;
    public boolean menuShown;

    public Launcher() {
    }

    /** The launcher shows its own menu, in place of the window's options panel. */
    @Override
    public void openOptionsMenu() {
        menuShown = true;
    }

    /** Back closes the open folder. */
    @Override
    public void onBackPressed() {
        folderOpen = false;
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
