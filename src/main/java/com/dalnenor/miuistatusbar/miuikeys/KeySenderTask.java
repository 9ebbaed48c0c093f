/*
 * Injects key events through Instrumentation on the thread that sendKey starts. A short press is
 * sent as a down-up pair, and a long press as a down, a wait of the system long-press timeout,
 * then an up.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.app.Instrumentation;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

class KeySenderTask implements Runnable {
	private final KeyActionDispatcher owner;
	private final boolean longPress;
	private final int keyCode;

	KeySenderTask(KeyActionDispatcher keyActionDispatcher, boolean isLong,
			int keyCode) {
		owner = keyActionDispatcher;
		longPress = isLong;
		this.keyCode = keyCode;
	}

	@Override
	public void run() {
		Instrumentation mInst = new Instrumentation();
		if (!longPress)
			mInst.sendKeyDownUpSync(keyCode);
		else {
			KeyEvent ke = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
			mInst.sendKeySync(ke);
			try {
				ViewConfiguration.get(owner.context);
				// If the sleep is interrupted, the up event is still sent, only earlier.
				Thread.sleep(ViewConfiguration.getLongPressTimeout());
			} catch (InterruptedException e) {
			}
			ke = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
			mInst.sendKeySync(ke);
		}
	}
}
