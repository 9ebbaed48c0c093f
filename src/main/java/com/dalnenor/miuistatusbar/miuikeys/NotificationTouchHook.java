/*
 * After the hooked method runs, attaches a NotificationTouchListener to the first child of the
 * hooked object's mNotificationAndMusicControlContainer.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.view.View;
import android.view.ViewGroup;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

class NotificationTouchHook extends XC_MethodHook {
	private final MiuiKeysHook owner;
	
	NotificationTouchHook(MiuiKeysHook miuiKeysHook) {
		owner = miuiKeysHook;
	}
	
	@Override
	protected void afterHookedMethod(final MethodHookParam param) {
		ViewGroup mNotificationAndMusicControlContainer = (ViewGroup) XposedHelpers.getObjectField(param.thisObject, "mNotificationAndMusicControlContainer");	
		View view =  mNotificationAndMusicControlContainer.getChildAt(0);
	    // setOnTouchListener replaces any listener already on that child. Each call of the hooked
	    // method attaches a fresh one.
	    view.setOnTouchListener(new NotificationTouchListener(this)); 
	}
}
