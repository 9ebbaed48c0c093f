/*
 * Runs before the hooked method. When statusbarIcons is on, it pushes the host object's
 * isDarkMode() value into every child of mNotificationIcons by calling each child's
 * updateDarkMode.
 */
package com.dalnenor.miuistatusbar.statusbar;

import android.widget.LinearLayout;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

class DarkModeUpdateBeforeHook extends XC_MethodHook {
    final StatusBarHook config;

    DarkModeUpdateBeforeHook(StatusBarHook config){
        this.config = config;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        if (config.statusbarIcons) {
            LinearLayout mNotificationIcons = (LinearLayout) XposedHelpers.getObjectField(param.thisObject, "mNotificationIcons");
            // isDarkMode() is called once per child, and each child receives the value current at
            // that moment. With no children the loop does nothing.
            for (int i = 0; i < mNotificationIcons.getChildCount(); i++)
                XposedHelpers.callMethod(mNotificationIcons.getChildAt(i), "updateDarkMode",
                        (boolean) XposedHelpers.callMethod(param.thisObject, "isDarkMode"));
        }
    }
}
