/*
 * Makes the hooked method return true without running its body whenever btChargeInvisible is set.
 */
package com.dalnenor.miuistatusbar.statusbar;

import de.robv.android.xposed.XC_MethodHook;

class ForceTrueHook extends XC_MethodHook {
    final StatusBarHook config;

    ForceTrueHook(StatusBarHook config){
        this.config = config;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        if (config.btChargeInvisible) {
            // Setting a result in the before hook skips the original method.
            param.setResult(true);
        }
    }
}
