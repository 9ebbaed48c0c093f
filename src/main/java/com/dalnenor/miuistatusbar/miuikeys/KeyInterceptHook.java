/*
 * Runs before the window manager queues a key. For an ACTION_DOWN of the back key from either
 * named edge touch device, it broadcasts a short "edge" event. It then calls the original
 * intercept() itself and returns that result in place of the hooked method. Every other key event
 * passes through, because no result is set for it.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.InputDevice;
import android.view.KeyEvent;

import java.lang.reflect.Method;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

class KeyInterceptHook extends XC_MethodHook {
    final MiuiKeysHook owner;
    /**
     * Its class loader resolves BaseMiuiPhoneWindowManager when the intercept method is looked up.
     */
    private final XC_LoadPackage.LoadPackageParam loadParam;

    KeyInterceptHook(MiuiKeysHook owner, int priority, XC_LoadPackage.LoadPackageParam lpparam) {
        super(priority);
        this.owner = owner;
        loadParam = lpparam;
    }

    @SuppressLint("NewApi")
    @Override
    protected void beforeHookedMethod(MethodHookParam param)
            throws Throwable {

        KeyEvent key = (KeyEvent) param.args[0];
        InputDevice device;
        String deviceName = null;
        // getDevice() can return null, for example for keys with no input device; deviceName then
        // stays null and the event is left alone.
        if ( key.getDevice() != null ) {
            device = key.getDevice();
            deviceName = device.getName();
        }

        /** Back **/
        if (deviceName != null) {
            if ((deviceName.equals("synaptics_dsx_edge") ||
                            deviceName.equals("atmel-maxtouch-edge"))
                            && key.getAction() == KeyEvent.ACTION_DOWN
                            && key.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                Intent intent = new Intent("com.dalnenor.miuikeys.MIUIKEYEVENT");
                intent.putExtra("mainTag", "edge");
                intent.putExtra("type", "short");
                // owner.context is only set once ScreenBootHook has run, so this path relies on
                // boot having finished.
                owner.context.sendBroadcast(intent);

                // The three original arguments are passed through unchanged, with the int 9 added
                // as the fourth.
                Object[] paramsNew = new Object[4];
                paramsNew[0] = param.args[0];
                paramsNew[1] = param.args[1];
                paramsNew[2] = param.args[2];
                paramsNew[3] = 9;

                // Hand the edge back press to the original intercept() with flag 9 and use its result
                Method hookedMethodIntercept = XposedHelpers.findMethodExact(
                        "com.android.internal.policy.impl.BaseMiuiPhoneWindowManager",
                        loadParam.classLoader, "intercept", KeyEvent.class, int.class, boolean.class, int.class);
                // Setting a result in beforeHookedMethod makes Xposed skip the hooked
                // interceptKeyBeforeQueueingInternal and return this value instead.
                param.setResult(XposedBridge.invokeOriginalMethod(hookedMethodIntercept, param.thisObject,
                        paramsNew));
            }
        }

    }
}
