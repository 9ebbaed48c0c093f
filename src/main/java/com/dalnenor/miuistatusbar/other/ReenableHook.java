/*
 * Runs before the Xposed installer handles a package broadcast. When the toggle is on and the
 * action is PACKAGE_CHANGED, it calls the installer's module utility to mark this package enabled
 * and refresh the modules list.
 */
package com.dalnenor.miuistatusbar.other;

import android.content.Intent;
import android.util.Log;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

class ReenableHook extends XC_MethodHook {
    final ModuleReenabler reenabler;

    ReenableHook(ModuleReenabler reenabler, int priority) {
        super(priority);
        this.reenabler = reenabler;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        // The flag was read once when ModuleReenabler was constructed, so changing the setting
        // only takes effect in a new host process.
        if (!reenabler.modifyXposedEnabled) {
            return;
        }

        // args[1] is the Intent parameter of onReceive(Context, Intent).
        Intent intent = (Intent) param.args[1];
        if (!intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)) {
            return;
        }

        Object mModuleUtil = XposedHelpers.getObjectField(param.thisObject, "mModuleUtil");
        Object result = XposedHelpers.callMethod(mModuleUtil, "isModuleEnabled", "com.dalnenor.miuistatusbar");
        // It acts only when the installer already reports this module enabled; setModuleEnabled
        // then reasserts that state before updateModulesList(false) runs.
        if ((Boolean)result) {
            XposedHelpers.callMethod(mModuleUtil, "setModuleEnabled", "com.dalnenor.miuistatusbar", true);
            XposedHelpers.callMethod(mModuleUtil, "updateModulesList", false);

            Log.d("TAG2", "com.dalnenor.miuistatusbar was re-enabled");
        }
    }
}
