/*
 * Replaces the System UI charging-sound method. It runs the original unless the owner's
 * disableConnectSound flag is set, in which case it returns null and skips it.
 */
package com.dalnenor.miuistatusbar.powertweaks;

import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedBridge;

class ChargingSoundMute extends XC_MethodReplacement {
    final PowerTweaksHook owner;

    ChargingSoundMute(PowerTweaksHook owner) {
        this.owner = owner;
    }

    @Override
    protected Object replaceHookedMethod(MethodHookParam param) throws Throwable {
        if (!owner.disableConnectSound) {
            return XposedBridge.invokeOriginalMethod(param.method, param.thisObject, param.args);
        }

        return null;
    }
}
