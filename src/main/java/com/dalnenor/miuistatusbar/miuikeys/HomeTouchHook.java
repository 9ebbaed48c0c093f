/*
 * Watches touch events reaching the launcher and broadcasts a short "home" event for a tap. A tap
 * is an up that lands within 10 pixels of the matching down, with no long press seen in between.
 * It shares the longPressed flag with HomeLongClickHook and clears it at the end of every gesture.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import de.robv.android.xposed.XC_MethodHook;

class HomeTouchHook extends XC_MethodHook {
    final MiuiKeysHook owner;
    /**
     * The position of the last ACTION_DOWN, kept between calls so the ACTION_UP can measure how
     * far the finger moved.
     */
    float downX = 0, downY = 0;

    HomeTouchHook(MiuiKeysHook owner, int priority) {
        super(priority);
        this.owner = owner;
    }

    @Override
    protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) {
        MotionEvent ev = (MotionEvent)param.args[0];

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (!owner.longPressed) {
                // Down at (100,100) and up at (103,104) gives a distance of 5, which counts as a
                // tap. Up at (106,108) gives exactly 10, which does not.
                if (Math.sqrt(Math.pow((ev.getX()-downX),2)+Math.pow((ev.getY()-downY),2)) < 10) {
                    Intent intent = new Intent("com.dalnenor.miuikeys.MIUIKEYEVENT");
                    intent.putExtra("type", "short");
                    intent.putExtra("mainTag", "home");
                    ((Context)param.thisObject).sendBroadcast(intent);
                }
            }
            // Cleared on up and cancel so the next gesture starts with no long press recorded.
            owner.longPressed = false;
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            owner.longPressed = false;
        }
    }

}
