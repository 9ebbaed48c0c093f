package com.dalnenor.miuistatusbar.miuikeys;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.robv.android.xposed.XC_MethodHook;

class HomeLongClickHook extends XC_MethodHook {
    final MiuiKeysHook owner;

    HomeLongClickHook(MiuiKeysHook owner, int timeout) {
        super(timeout);
        this.owner = owner;
    }

    @Override
    protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) {
        owner.longPressed = true;
        View b = (View)param.args[0];
        if (b.getTag().toString().contains("view=null")) {
            Intent ixi = new Intent("com.dalnenor.miuikeys.MIUIKEYEVENT");
            ixi.putExtra("type", "long");
            ixi.putExtra("mainTag", "home");
            ((Context)param.thisObject).sendBroadcast(ixi);
        }
    }
}
