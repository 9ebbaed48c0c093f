/*
 * When alwaysExpandedNoty is on, it expands the notification whose key is the hooked method's
 * first argument and marks it as expanded by the user. It runs after the hooked method, so that
 * notification can already be found in mNotificationData.
 */
package com.dalnenor.miuistatusbar.statusbar;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

class ExpandNotificationHook extends XC_MethodHook {
    final StatusBarHook config;

    ExpandNotificationHook(StatusBarHook config) {
        this.config = config;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        if (config.alwaysExpandedNoty) {
            Object mNotificationData = XposedHelpers.getObjectField(param.thisObject, "mNotificationData");
            // findByKey resolves the entry from the hooked method's first argument. expandView(n,
            // true) then opens the view, and setUserExpanded(true) records that state on the
            // entry.
            Object n = XposedHelpers.callMethod(mNotificationData, "findByKey", param.args[0]);
            XposedHelpers.callMethod(param.thisObject, "expandView", n, true);
            XposedHelpers.callMethod(n, "setUserExpanded", true);
        }
    }
}
