/*
 * Runs after the launcher's long-click handler. It marks the long press on the shared hook object
 * so that HomeTouchHook sends no tap on release. When the view's tag text contains "view=null", it
 * also broadcasts a long "home" key event.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.robv.android.xposed.XC_MethodHook;

class HomeLongClickHook extends XC_MethodHook {
    final MiuiKeysHook owner;

    HomeLongClickHook(MiuiKeysHook owner, int priority) {
        super(priority);
        this.owner = owner;
    }

    @Override
    protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) {
        // This is set for every long click, so a release after any long click never counts as a
        // tap.
        owner.longPressed = true;
        View view = (View)param.args[0];
        if (view.getTag().toString().contains("view=null")) {
            Intent intent = new Intent("com.dalnenor.miuikeys.MIUIKEYEVENT");
            intent.putExtra("type", "long");
            intent.putExtra("mainTag", "home");
            ((Context)param.thisObject).sendBroadcast(intent);
        }
    }
}
