/*
 * Replaces the method that fills a notification row's icon view. The first argument supplies the
 * package name and Notification, and the second is the row view. When expandedStatusbarIcons is on
 * and the notification has a large icon, that bitmap is shown. Otherwise the original
 * BaseStatusBar.getRowIcon builds the drawable. Finally the view's horizontal padding is set from
 * the host's notification padding fields.
 */
package com.dalnenor.miuistatusbar.statusbar;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.lang.reflect.Method;

class NotificationIconReplacement extends XC_MethodReplacement {
    final StatusBarHook config;
    /**
     * Holds the class loader of the hooked package, needed to resolve getRowIcon by its exact
     * signature.
     */
    private final XC_LoadPackage.LoadPackageParam loadPackageParam;

    NotificationIconReplacement(StatusBarHook config, XC_LoadPackage.LoadPackageParam loadPackageParam){
        this.loadPackageParam = loadPackageParam;
        this.config = config;
    }

    @Override
    protected Object replaceHookedMethod(MethodHookParam param) throws Throwable {
        // The icon view is looked up by android.R.id.icon in the row view passed as the second
        // argument.
        ImageView iconView = (ImageView) ((View) param.args[1]).findViewById(android.R.id.icon);
        String packageName = (String)XposedHelpers.callMethod(param.args[0], "getPackageName");
        // getRowIcon is resolved by exact parameter types (Context, Notification, String). The
        // lookup runs on every call.
        Method getRowIcon = XposedHelpers.findMethodExact(
                "com.android.systemui.statusbar.BaseStatusBar", loadPackageParam.classLoader, "getRowIcon",
                new Object[]{"android.content.Context", "android.app.Notification", "java.lang.String"});
        Context mContext = (Context) XposedHelpers.getObjectField(param.thisObject, "mContext");
        Drawable iconDrawable;
        Notification notification = (Notification) XposedHelpers.callMethod(param.args[0], "getNotification");
        Bitmap bm = notification.largeIcon;
        // Call-related packages (incallui, phone, telecom) always keep the stock icon, even when
        // they carry a large icon.
        if (config.expandedStatusbarIcons && bm != null && !"com.android.incallui".equals(packageName) && !"com.android.phone".equals(packageName) && !"com.android.server.telecom".equals(packageName))
            iconDrawable = new BitmapDrawable(mContext.getResources(), bm);
        else
            iconDrawable = (Drawable) XposedBridge.invokeOriginalMethod(
                    getRowIcon, param.thisObject, new Object[]{mContext, notification, packageName});

        // Without an icon view, the drawable is built but nothing is shown.
        if (iconView != null) {
            iconView.setImageDrawable(iconDrawable);
            // Clearing the background and setting only left and right padding keeps the existing
            // top and bottom padding.
            iconView.setBackground(null);
            iconView.setPadding((Integer) XposedHelpers.getObjectField(param.thisObject, "mNotificationPaddingLeft")
                    , iconView.getPaddingTop()
                    , (Integer) XposedHelpers.getObjectField(param.thisObject, "mNotificationPaddingRight")
                    , iconView.getPaddingBottom());
        }
        // Returns null, so the caller gets no value from the replaced method.
        return null;
    }
}
