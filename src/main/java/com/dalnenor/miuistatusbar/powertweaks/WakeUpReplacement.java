/*
 * Replaces the server's decision on waking the screen for a plug change. It returns false for a
 * disabled direction; otherwise it optionally broadcasts a secure-keyguard action and then returns
 * the original result. args[0] true is treated as unplugging and false as plugging.
 */
package com.dalnenor.miuistatusbar.powertweaks;

import android.content.Context;
import android.content.Intent;

import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

class WakeUpReplacement extends XC_MethodReplacement {
    final PowerTweaksHook owner;

    WakeUpReplacement(PowerTweaksHook owner) {
        this.owner = owner;
    }

    @Override
    protected Object replaceHookedMethod(MethodHookParam param) throws Throwable {
        // Example: with args[0] true and disableUsbUnplugging set, it returns false without
        // calling the original, so no wake happens.
        if (((Boolean)param.args[0] && owner.disableUsbUnplugging) ||
                (!(Boolean)param.args[0] && owner.disableUsbPlugging)) {
            // return false - do not wake up the screen
            return false;
        }

        // The unlock variants still fall through to the original call below, so the screen can
        // wake; they only add the broadcast before it.
        if (((Boolean)param.args[0] && owner.disableUsbUnpluggingUnlock) ||
                (!(Boolean)param.args[0] && owner.disableUsbPluggingUnlock)) {

            // Make a MIUI locked dialog view
            Object mContext = XposedHelpers.getObjectField(param.thisObject, "mContext");
            ((Context) mContext).sendBroadcast(new Intent("xiaomi.intent.action.SHOW_SECURE_KEYGUARD"));
        }

        return XposedBridge.invokeOriginalMethod(param.method, param.thisObject, param.args);
    }
}
