/*
 * Classifies a lock-screen touch as a tap or a long press and reports it as a MIUIKEYEVENT
 * broadcast with mainTag "lock". A DOWN schedules LockLongPressTask after the long-press timeout,
 * and moving more than 10 px cancels it. An UP within 10 px of the DOWN point, with no long press
 * fired, sends type "short". longPressed is set by the task and keeps that UP from also counting
 * as a tap.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class LockKeyGestureDetector  {

	Context context = null;
	boolean longPressed = false;
	int longPressTimeout = ViewConfiguration.getLongPressTimeout();
	float downX = 0;
	float downY = 0;
	/**
	 * new Handler() binds to the looper of the thread that creates the detector, and the
	 * long-press task runs there.
	 */
	Handler handler = new Handler();
	Runnable longPressRunnable = new LockLongPressTask(this);

	public LockKeyGestureDetector(Context context) {
		this.context = context;
	}

	public void handleTouch(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			handler.postDelayed(longPressRunnable, longPressTimeout);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			handler.removeCallbacks(longPressRunnable);
			if (!longPressed) {
				float newX = event.getX();
				float newY = event.getY();
				// The distance must be strictly under 10 px. A DOWN at (0,0) and an UP at (6,8)
				// are exactly 10 px apart, so nothing is sent.
				if (Math.sqrt(Math.pow(newX - downX, 2) + Math.pow(newY - downY, 2)) < 10) {
					Intent intent = new Intent("com.dalnenor.miuikeys.MIUIKEYEVENT");
					intent.putExtra("mainTag", "lock");
					intent.putExtra("type", "short");
					context.sendBroadcast(intent);
				}
			}
			longPressed = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float newX = event.getX();
			float newY = event.getY();
			if (Math.sqrt(Math.pow(newX - downX, 2) + Math.pow(newY - downY, 2)) > 10)
				handler.removeCallbacks(longPressRunnable);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			// A cancelled touch is neither a tap nor a long press.
			handler.removeCallbacks(longPressRunnable);
			longPressed = false;
		}
	}
}
