/*
 * Runs after SignalClusterView inflates and adjusts its mMobile signal icon using the shared
 * StatusBarHook flags. Hiding takes precedence over enlarging, and when neither flag is set the
 * view is left as inflated.
 */
package com.dalnenor.miuistatusbar.statusbar;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

class SignalViewHook extends XC_MethodHook {
    private final StatusBarHook statusBarHook;

    SignalViewHook(StatusBarHook statusBarHook) {
        this.statusBarHook = statusBarHook;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        ImageView mMobile = (ImageView) XposedHelpers.getObjectField(param.thisObject, "mMobile");
        if (statusBarHook.signalInvisible) {
            mMobile.setVisibility(View.GONE);
        } else if (statusBarHook.signalBig) {
            Resources mResources = ((Context) XposedHelpers.getObjectField(param.thisObject, "mContext")).getResources();

            DisplayMetrics metrics = mResources.getDisplayMetrics();

            // 28dp is converted to pixels using the display density; at a density of 2.0 the icon
            // becomes a 56×56 px square, and the int cast drops any fraction.
            final int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, metrics);
            final int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, metrics);

            LinearLayout.LayoutParams mobileParams = new LinearLayout.LayoutParams(w, h);
            mobileParams.gravity = Gravity.CENTER_VERTICAL;

            // The new params set both the size and the vertical centering, and they replace any
            // margins or weight the inflated params carried.
            mMobile.setLayoutParams(mobileParams);
        }
    }
}
