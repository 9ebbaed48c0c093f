/*
 * Hides the status bar battery view and/or sets the battery percentage text to bold, depending on
 * flags in the shared StatusBarHook config. It runs after the hooked method, when the hooked
 * object's mContext and mStatusBarIcons fields exist. Views are found by their resource id names
 * inside the com.android.systemui package.
 */
package com.dalnenor.miuistatusbar.statusbar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

class BatteryIconHook extends XC_MethodHook {
    /**
     * Read on every call, so flag changes in the config apply the next time the hooked method
     * runs.
     */
    final StatusBarHook config;

    BatteryIconHook(StatusBarHook config){

        this.config = config;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        Context mContext = (Context) XposedHelpers.getObjectField(param.thisObject, "mContext");
        // The battery view lookup is null-checked at two levels, so a missing container or a
        // missing "battery" id leaves the layout unchanged.
        if(config.batteryInvisible){
            View mStatusBarIcons = (View)XposedHelpers.getObjectField(param.thisObject, "mStatusBarIcons");
            if(mStatusBarIcons != null) {
                ImageView mBattery=(ImageView)mStatusBarIcons.findViewById(mContext.getResources().getIdentifier(
                        "battery", "id", "com.android.systemui"));
                if(mBattery!=null) {
                    mBattery.setVisibility(View.GONE);
                }
            }
        }

        // If batteryFont and increaseBattery are both set, both blocks run and the second call
        // wins: setTypeface(null, BOLD) replaces the sans-serif family with the default family.
        if (config.batteryFont) {
            LinearLayout mStatusBarIcons = (LinearLayout) XposedHelpers.getObjectField(param.thisObject, "mStatusBarIcons");
            TextView mBatteryNum = (TextView) mStatusBarIcons.findViewById(mContext.getResources().getIdentifier("battery_num", "id", "com.android.systemui"));
            mBatteryNum.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }
        if (config.increaseBattery) {
            LinearLayout mStatusBarIcons = (LinearLayout) XposedHelpers.getObjectField(param.thisObject, "mStatusBarIcons");
            TextView mBatteryNum = (TextView)mStatusBarIcons.findViewById(mContext.getResources().getIdentifier("battery_num", "id", "com.android.systemui"));
            mBatteryNum.setTypeface(null, Typeface.BOLD);
        }
    }
}
