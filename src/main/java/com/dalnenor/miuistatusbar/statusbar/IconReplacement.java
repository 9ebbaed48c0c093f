/*
 * Stands in for a SystemUI icon-loading method. When the shared StatusBarHook's statusbarIcons
 * flag is set, it loads the notification's icon id from the posting package's own resources. If
 * the flag is off, the drawable is null or any Throwable is thrown, it falls back to the original
 * method.
 */
package com.dalnenor.miuistatusbar.statusbar;

import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedBridge;

class IconReplacement extends XC_MethodReplacement {
    private final StatusBarHook statusBarHook;

    IconReplacement(StatusBarHook statusBarHook) {
        this.statusBarHook = statusBarHook;
    }

    @Override
    protected Object replaceHookedMethod(MethodHookParam param) throws Throwable {
        Object result = null;
        // The arguments are read by position as (Context, Notification, package name), which
        // matches the getRowIcon signature that StatusBarHook hooks this class onto.
        if (statusBarHook.statusbarIcons) {
            // Load the notification icon from the posting app's own resources
            try {
                Context mContext = (Context) param.args[0];
                Notification n = (Notification) param.args[1];
                String pkg = (String) param.args[2];
                Drawable icon = mContext.getPackageManager().getResourcesForApplication(pkg).getDrawable(n.icon);
                if (icon != null) {
                    result = icon;
                }
            } catch (Throwable e) {
                Log.d("TAG2", "err: " + e);
            }
        }

        if (result == null) {
            result = XposedBridge.invokeOriginalMethod(param.method, param.thisObject, param.args);
        }
        return result;
    }
}
