package com.dalnenor.miuistatusbar.miuikeys;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import de.robv.android.xposed.XC_MethodHook;

class HomeTouchHook extends XC_MethodHook {
    final MiuiKeysHook owner;
    float fx = 0, fy = 0;

    HomeTouchHook(MiuiKeysHook owner, int timeout) {
        super(timeout);
        this.owner = owner;
    }

    @Override
    protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) {
        MotionEvent ev = (MotionEvent)param.args[0];

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            fx = ev.getX();
            fy = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (!owner.longPressed) {
                if (Math.sqrt(Math.pow((ev.getX()-fx),2)+Math.pow((ev.getY()-fy),2)) < 10) {
                    Intent ixi = new Intent("com.dalnenor.miuikeys.MIUIKEYEVENT");
                    ixi.putExtra("type", "short");
                    ixi.putExtra("mainTag", "home");
                    ((Context)param.thisObject).sendBroadcast(ixi);
                }
            }
            owner.longPressed = false;
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            owner.longPressed = false;
        }
    }

}
