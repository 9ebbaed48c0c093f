/*
 * A one-shot delay: onFinish runs one slot of the gesture scheme after millisInFuture, and onTick
 * does nothing.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.os.CountDownTimer;

class LongPressCountdown extends CountDownTimer {
	final KeyActionDispatcher owner;
	private final int slot;

	LongPressCountdown(KeyActionDispatcher keyActionDispatcher, long millisInFuture, long countDownInterval, int slot) {
		super(millisInFuture, countDownInterval);
		owner = keyActionDispatcher;
		this.slot = slot;

	}

	@Override
	public void onFinish() {
		// schemes is read at finish time, so a reloadSettings call during the wait changes what
		// runs.
		owner.executeAction(owner.schemes[3][slot]);
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
}
