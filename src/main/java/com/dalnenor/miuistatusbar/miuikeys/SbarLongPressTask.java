/*
 * Runs when a status-bar press outlasts the timeout. It sets owner.handled so the next UP sends no
 * tap, then broadcasts type "long" with mainTag "sbar".
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.content.Intent;

class SbarLongPressTask implements Runnable {
	private final SbarShortPressHook hook;

	SbarLongPressTask(SbarShortPressHook shortPressHook) {
		hook = shortPressHook;
	}
	
	@Override
	public void run() {
		hook.owner.handled = true;
		Intent intent = new Intent("com.dalnenor.miuikeys.MIUIKEYEVENT");
		intent.putExtra("mainTag", "sbar");
		intent.putExtra("type", "long");
		hook.context.sendBroadcast(intent);
	}
}
