/*
 * Runs after the hooked method. When statusbarIcons is on, it pushes the host object's
 * isDarkMode() value into every child of mNotificationIcons by calling each child's
 * updateDarkMode. DarkModeUpdateBeforeHook runs the same loop before its hooked method.
 */
package com.dalnenor.miuistatusbar.statusbar;

import android.widget.LinearLayout;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

class DarkModeUpdateHook extends XC_MethodHook {
    final StatusBarHook config;

    DarkModeUpdateHook(StatusBarHook config) {
        this.config = config;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        if (config.statusbarIcons) {
            LinearLayout mNotificationIcons = (LinearLayout) XposedHelpers.getObjectField(param.thisObject, "mNotificationIcons");
            // Because this runs after the hooked method, isDarkMode() reflects any state that
            // method just changed.
            for (int i = 0; i < mNotificationIcons.getChildCount(); i++)
                XposedHelpers.callMethod(mNotificationIcons.getChildAt(i), "updateDarkMode",
                        (boolean) XposedHelpers.callMethod(param.thisObject, "isDarkMode"));
        }
    }
}
