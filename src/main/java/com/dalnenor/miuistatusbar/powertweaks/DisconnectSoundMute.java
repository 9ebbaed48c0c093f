/*
 * Replaces the System UI disconnect-sound method. It runs the original unless the owner's
 * disableDisconnectSound flag is set, in which case it returns null and skips it.
 */
package com.dalnenor.miuistatusbar.powertweaks;

import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedBridge;

class DisconnectSoundMute extends XC_MethodReplacement {
    final PowerTweaksHook owner;

    DisconnectSoundMute(PowerTweaksHook owner) {
        this.owner = owner;
    }

    @Override
    protected Object replaceHookedMethod(MethodHookParam param) throws Throwable {
        if (!owner.disableDisconnectSound) {
            return XposedBridge.invokeOriginalMethod(param.method, param.thisObject, param.args);
        }

        return null;
    }
}
