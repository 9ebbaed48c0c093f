/*
 * Runs before the hooked global-actions dialog method. When longPressPowerButton is on and the
 * object's mRoot field is non-null, it asks the object's power manager to shut down with both
 * arguments false. No result is set, so the original method still runs afterwards.
 */
package com.dalnenor.miuistatusbar.powertweaks;

import android.util.Log;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

class LongPressShutdownHook extends XC_MethodHook {
    final PowerTweaksHook owner;

    LongPressShutdownHook(PowerTweaksHook owner, int priority) {
        super(priority);
        this.owner = owner;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        Object mRoot = XposedHelpers.getObjectField(param.thisObject, "mRoot");

        if (owner.longPressPowerButton && mRoot != null) {
            Log.d("TAG2", "goto power off");

            Object mPowerManager = XposedHelpers.callMethod(param.thisObject, "getPowerManager");
            XposedHelpers.callMethod(mPowerManager, "shutdown", false, false);
        }
    }
}
