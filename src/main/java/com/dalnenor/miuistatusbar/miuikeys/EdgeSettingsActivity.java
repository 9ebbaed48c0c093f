/*
 * Sets up the shared key-options screen for the edge key, with slots 0–2 enabled and slot 3 off,
 * before the base onCreate reads them.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.os.Bundle;

public class EdgeSettingsActivity extends KeyOptionsActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setKeyName("edge");
		boolean[] params = {true ,true, true, false};
		setSlotEnabled(params);
		super.onCreate(savedInstanceState);
	}
}
