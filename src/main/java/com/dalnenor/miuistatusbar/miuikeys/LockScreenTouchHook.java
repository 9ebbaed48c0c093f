/*
 * After the hooked method runs, passes its first argument, a touch event, to the single shared
 * MiuiKeysHook.gesture detector.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.content.Context;
import android.view.MotionEvent;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

class LockScreenTouchHook extends XC_MethodHook {
	private final MiuiKeysHook owner;

	LockScreenTouchHook(MiuiKeysHook miuiKeysHook, int priority) {
		super(priority);
		owner = miuiKeysHook;
	}

	@Override
	protected void afterHookedMethod(final MethodHookParam param) {				
		// The detector is created once, from the mContext of the first hooked object, and later
		// calls reuse it. NotificationTouchListener relies on it already existing.
		if(MiuiKeysHook.gesture == null){
			Context context = (Context) XposedHelpers.getObjectField(param.thisObject, "mContext");			
			MiuiKeysHook.gesture = new LockKeyGestureDetector(context);
		}
		MotionEvent event = (MotionEvent) param.args[0];
		// Only DOWN, UP, MOVE and CANCEL are forwarded. Every other action is ignored.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
			MiuiKeysHook.gesture.handleTouch(event);
			break;
		}
	}
}
