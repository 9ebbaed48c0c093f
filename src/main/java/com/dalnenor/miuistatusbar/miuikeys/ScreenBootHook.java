/*
 * Runs after the window manager enables the screen at boot. It captures the window manager's
 * context, registers the shared receiver for key-event and update broadcasts, and creates the four
 * key dispatchers if they are still null. Other hooks in the system process depend on this having
 * run: KeyInterceptHook needs the context, and KeyEventReceiver needs the dispatchers.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.content.Context;
import android.content.IntentFilter;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

class ScreenBootHook extends XC_MethodHook {
    final MiuiKeysHook owner;

    ScreenBootHook(MiuiKeysHook owner, int priority) {
        super(priority);
        this.owner = owner;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param)
            throws Throwable {
        // The context is read from the hooked object's "mContext" field only the first time.
        if (owner.context == null) {
            owner.context = (Context) XposedHelpers.getObjectField(param.thisObject, "mContext");
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalnenor.miuikeys.MIUIKEYEVENT");
        filter.addAction("com.dalnenor.miuikeys.MIUIKEYUPDATE");

        // From here on, broadcasts from the launcher, system UI, keyguard and settings screens
        // reach KeyEventReceiver.
        owner.context.registerReceiver(MiuiKeysHook.receiver, filter);

        // Each flag array matches the slotEnabled array that the settings activity for the same
        // key uses.
        if (MiuiKeysHook.keyEdge == null) MiuiKeysHook.keyEdge = new KeyActionDispatcher(owner.context, "edge", new boolean[]{true, true, true, false}, 500L);
        if (MiuiKeysHook.keyHome == null) MiuiKeysHook.keyHome = new KeyActionDispatcher(owner.context, "home", new boolean[]{false, true, true, true}, 250L);
        if (MiuiKeysHook.keySbar == null) MiuiKeysHook.keySbar = new KeyActionDispatcher(owner.context, "sbar", new boolean[]{false, true, true, true}, 250L);
        if (MiuiKeysHook.keyLock == null) MiuiKeysHook.keyLock = new KeyActionDispatcher(owner.context, "lock", new boolean[]{false, true, true, true}, 250L);
    }
}
