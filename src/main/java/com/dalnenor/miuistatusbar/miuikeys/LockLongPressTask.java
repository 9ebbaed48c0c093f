/*
 * Runs when a lock-screen press outlasts the timeout. It sets the owner's longPressed so the
 * following UP sends no tap, then broadcasts type "long".
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.content.Intent;

class LockLongPressTask implements Runnable {
	private final LockKeyGestureDetector owner;

	LockLongPressTask(LockKeyGestureDetector lockKeyGestureDetector) {
		owner = lockKeyGestureDetector;
	}

	@Override
	public void run() {
		owner.longPressed = true;
		Intent intent = new Intent("com.dalnenor.miuikeys.MIUIKEYEVENT");
		intent.putExtra("mainTag", "lock");
		intent.putExtra("type", "long");
		owner.context.sendBroadcast(intent);
	}
}
