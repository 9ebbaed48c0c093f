/*
 * Forwards DOWN, UP, MOVE and CANCEL touches on the notification view to the shared
 * MiuiKeysHook.gesture detector.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.view.MotionEvent;
import android.view.View;

class NotificationTouchListener implements View.OnTouchListener {
	private final NotificationTouchHook owner;

	NotificationTouchListener(NotificationTouchHook notificationTouchHook) {
		owner = notificationTouchHook;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
			// This listener does not create the detector, so it relies on LockScreenTouchHook
			// having set it first.
			MiuiKeysHook.gesture.handleTouch(event);
			break;
		}
		// Returning false leaves the event unconsumed, so the view still handles the touch as
		// usual.
		return false;
	}
}
