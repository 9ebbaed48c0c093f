/*
 * The start screen: its layout buttons call openScreen, and creating it runs the licence check,
 * which can leave a dialog over the buttons.
 */
package com.dalnenor.miuistatusbar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalnenor.colorpicker.LicenseHelper;

/**
 * The app's start: one button for each settings screen. The licence is checked on every start.
 */
public class MainSettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_settings_activity);

		new LicenseHelper(this).checkLicense();
	}

	/**
	 * The button's tag names the screen's class below this package.
	 */
	public void openScreen(View v) {
		try {
			// E.g. tag "launcher.SettingsActivity" starts
			// com.dalnenor.miuistatusbar.launcher.SettingsActivity; a tag naming no class, or no
			// tag at all, only prints the stack trace and opens nothing.
			Class<?> cls = Class.forName("com.dalnenor.miuistatusbar." + v.getTag());
			startActivity(new Intent(this, cls));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
