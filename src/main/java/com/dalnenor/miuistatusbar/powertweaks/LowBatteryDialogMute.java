/*
 * Replaces the low-battery warning method. It calls the original unless the owner's
 * disableLowPowerDialog flag is set, in which case it returns null and the warning is skipped.
 */
package com.dalnenor.miuistatusbar.powertweaks;

import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedBridge;

class LowBatteryDialogMute extends XC_MethodReplacement {
    final PowerTweaksHook owner;

    LowBatteryDialogMute(PowerTweaksHook owner) {
        this.owner = owner;
    }

    @Override
    protected Object replaceHookedMethod(MethodHookParam param) throws Throwable {
        if (!owner.disableLowPowerDialog) {
            return XposedBridge.invokeOriginalMethod(param.method, param.thisObject, param.args);
        }

        return null;
    }
}
