/*
 * Sets up the shared key-options screen for the status bar key, with slot 0 off and slots 1–3 on,
 * before the base onCreate uses them.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.os.Bundle;

public class SbarSettingsActivity extends KeyOptionsActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setKeyName("sbar");
		boolean[] params = {false, true, true, true};
		setSlotEnabled(params);
		super.onCreate(savedInstanceState);
	}
}
