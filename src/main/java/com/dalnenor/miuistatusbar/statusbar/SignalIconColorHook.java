/*
 * Tints the mobile signal icon after the hooked method runs, when colorSimEnable is on. The icon
 * is tinted with colorSim1 for slot 0 or colorSim2 for any other slot.
 */
package com.dalnenor.miuistatusbar.statusbar;

import android.graphics.Color;
import android.widget.ImageView;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

class SignalIconColorHook extends XC_MethodHook {
    final StatusBarHook config;

    SignalIconColorHook(StatusBarHook config){

        this.config = config;
    }
    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        if (config.colorSimEnable) {
            // The first argument is read as the SIM slot id. For example, 0 uses colorSim1, while
            // 1 or any other value uses colorSim2.
            int slotId = (Integer) param.args[0];
            // The color strings are parsed on each call, so a changed config value applies the
            // next time the hooked method runs.
            if (slotId == 0)
                ((ImageView) XposedHelpers.getObjectField(param.thisObject, "mMobile")).setColorFilter(Color.parseColor(config.colorSim1));
            else
                ((ImageView) XposedHelpers.getObjectField(param.thisObject, "mMobile")).setColorFilter(Color.parseColor(config.colorSim2));
        }
    }
}
