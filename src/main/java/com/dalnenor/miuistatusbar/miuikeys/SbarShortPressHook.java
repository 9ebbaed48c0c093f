/*
 * Runs before the hooked touch method and classifies its MotionEvent as a status-bar tap or long
 * press, sending MIUIKEYEVENT broadcasts with mainTag "sbar". The logic follows
 * LockKeyGestureDetector: DOWN posts SbarLongPressTask after the long-press timeout, a move over
 * 10 px cancels it, and an early UP within 10 px sends type "short". The long-press flag is
 * owner.handled, which SbarLongPressTask sets. The hooked call itself still runs unchanged.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

class SbarShortPressHook extends XC_MethodHook {
	final MiuiKeysHook owner;
	Context context = null;
	/**
	 * Bound to the looper of the thread that builds the hook, and SbarLongPressTask runs there.
	 */
	final Handler handler = new Handler();
	Runnable longPressRunnable = new SbarLongPressTask(this);
	int longPressTimeout = ViewConfiguration.getLongPressTimeout();
	float downX = 0, downY = 0;
	
	SbarShortPressHook(MiuiKeysHook miuiKeysHook, int priority) {
		super(priority);	
		owner = miuiKeysHook;
	}
	@Override
	protected void beforeHookedMethod(final MethodHookParam param) {
		// The context is taken once from the first hooked object and reused, and SbarLongPressTask
		// also sends its broadcast through it.
		if (context == null)
			context = (Context) XposedHelpers.getObjectField(param.thisObject, "mContext");
		MotionEvent event = (MotionEvent) param.args[0];
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			handler.postDelayed(longPressRunnable, 
					longPressTimeout);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			handler.removeCallbacks(longPressRunnable);
			if (!owner.handled) {
				float newX = event.getX();
				float newY = event.getY();
				if (Math.sqrt(Math.pow(newX - downX, 2) + Math.pow(newY - downY, 2)) < 10) {
					Intent intent = new Intent("com.dalnenor.miuikeys.MIUIKEYEVENT");
					intent.putExtra("mainTag", "sbar");
					intent.putExtra("type", "short");
					context.sendBroadcast(intent);
				}
			}
			// Cleared after every UP so the next touch starts again as a possible tap.
			owner.handled = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float newX = event.getX();
			float newY = event.getY();
			if (Math.sqrt(Math.pow(newX - downX, 2) + Math.pow(newY - downY, 2)) > 10)
				handler.removeCallbacks(longPressRunnable);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			// A cancelled touch is neither a tap nor a long press.
			handler.removeCallbacks(longPressRunnable);
			owner.handled = false;
		}

	}
	
}
