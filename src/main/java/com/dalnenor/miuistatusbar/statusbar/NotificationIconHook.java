/*
 * Builds notification status bar icons itself when statusbarIcons is on. It fetches the icon
 * through the host's getIcon and can recolor it with StatusBarHook's highlight or blacklight
 * filter. It then returns that icon in place of the original method's result.
 */
package com.dalnenor.miuistatusbar.statusbar;

import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Drawable;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

class NotificationIconHook extends XC_MethodHook {
    final StatusBarHook config;

    NotificationIconHook(StatusBarHook config){

        this.config = config;
    }


    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        if (config.statusbarIcons) {
            Notification n = (Notification) XposedHelpers.getObjectField(param.thisObject, "mNotification");

            // Without an mNotification, the original method runs unchanged.
            if (n != null) {
                Context mContext = (Context) XposedHelpers.getObjectField(param.thisObject, "mContext");
                // getIcon receives the context, the hooked method's first argument and the
                // notification, in that order.
                Drawable icon = (Drawable) XposedHelpers.callMethod(param.thisObject, "getIcon", mContext, param.args[0], n);
                // Highlight takes precedence: blacklight applies only when highlight is off.
                if (config.statusbarHighlight){
                    icon = StatusBarHook.highlightImage(mContext, icon);
                } else if (config.statusbarBlacklight) {
                    icon = StatusBarHook.blacklightImage(mContext, icon);
                }
                // Setting the result before the method runs skips the original implementation.
                param.setResult(icon);
            }
        }
    }
}
