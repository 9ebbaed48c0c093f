/*
 * Skips the hooked method and returns null whenever alwaysExpandedNoty is set.
 */
package com.dalnenor.miuistatusbar.statusbar;

import de.robv.android.xposed.XC_MethodHook;

class SkipMethodHook extends XC_MethodHook {
    final StatusBarHook config;

    SkipMethodHook(StatusBarHook config){
        this.config = config;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) {
        if (config.alwaysExpandedNoty)
            param.setResult(null);
    }
}
