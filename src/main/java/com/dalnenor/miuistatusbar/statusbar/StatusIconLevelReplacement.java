/*
 * Replaces a method by calling its original with the third argument forced to 4 when either the
 * toggles4x3 or the toggles4x4 option is on. All other arguments are passed through unchanged.
 */
package com.dalnenor.miuistatusbar.statusbar;

import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedBridge;

class StatusIconLevelReplacement extends XC_MethodReplacement {
    final StatusBarHook config;

    StatusIconLevelReplacement(StatusBarHook config){

        this.config = config;
    }

    @Override
    protected Object replaceHookedMethod(MethodHookParam param) throws Throwable {
        // Example: with toggles4x4 set, an incoming level of 2 becomes 4; with both options off,
        // the original value is kept.
        int level=(Integer) param.args[2];
        if (config.toggles4x3 || config.toggles4x4) level=4;

        // Both a five-argument form and a four-argument form are handled. Any count other than
        // five takes the four-argument path.
        if(param.args.length==5) {
            XposedBridge.invokeOriginalMethod(param.method,
                    param.thisObject,
                    new Object[]
                            {param.args[0],
                                    param.args[1],
                                    level,
                                    param.args[3],
                                    param.args[4]});
        } else {
            XposedBridge.invokeOriginalMethod(param.method,
                    param.thisObject,
                    new Object[]
                            {param.args[0],
                                    param.args[1],
                                    level,
                                    param.args[3]});
        }
        // The original method's return value is discarded, and the caller always receives true.
        return true;
    }
}
