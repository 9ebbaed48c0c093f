/*
 * Runs after the hooked method. When statusbarIcons is on and the host object holds a
 * notification, it sets mSupportDarkMode to true.
 */
package com.dalnenor.miuistatusbar.statusbar;

import android.app.Notification;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

class SupportDarkModeHook extends XC_MethodHook {
    final StatusBarHook config;

    SupportDarkModeHook(StatusBarHook config) {
        this.config = config;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        if (config.statusbarIcons) {
            Notification n = (Notification) XposedHelpers.getObjectField(param.thisObject, "mNotification");
            // Without an mNotification, the field keeps whatever value the hooked method left in
            // it.
            if (n != null)
                XposedHelpers.setObjectField(param.thisObject, "mSupportDarkMode", true);
        }
    }
}
