/*
 * Ends a press sequence. It runs the scheme for the counted presses after a short vibration, then
 * clears pressCount whether or not a scheme ran.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.content.Context;
import android.os.Vibrator;

class ResetPressTask implements Runnable {
	private final KeyActionDispatcher owner;

	ResetPressTask(KeyActionDispatcher keyActionDispatcher) {
		owner = keyActionDispatcher;
	}

	@Override
	public void run() {
		if (owner.pressCount > 0 && owner.schemes[owner.pressCount - 1] != null) {
			if (owner.vibrate) {
				Vibrator v = (Vibrator) owner.context
						.getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(50);
			}

			for (int i = 0; i < 3; i++) {
				// "0" marks an empty entry. With schemes[1] = {"9999","0","9986"}, two actions
				// run, each followed by a 100 ms sleep on the handler's thread.
				if (!owner.schemes[owner.pressCount - 1][i].equals("0")) {
					owner.executeAction(owner.schemes[owner.pressCount - 1][i]);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				}
			}
		}
		owner.pressCount = 0;
	}
}
