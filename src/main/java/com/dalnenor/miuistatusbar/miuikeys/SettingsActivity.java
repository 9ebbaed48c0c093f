/*
 * Top-level settings screen for the key features. It shows the vibration switch and one on/off
 * switch per key, saved as "<tag>isOn" in the same "prefs" file the key screens use. It opens a
 * key's options activity by class name and broadcasts an update whenever a switch changes.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.dalnenor.miuistatusbar.MainSettingsActivity;
import com.dalnenor.miuistatusbar.R;

public class SettingsActivity extends Activity {

	SharedPreferences prefs;
	Editor prefsEditor;

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, MainSettingsActivity.class));
		super.onBackPressed();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.miuikeys_settings_activity);

		// The defaults shown here are vibration on and every key off until the user changes them.
		prefs = getSharedPreferences("prefs", Context.MODE_WORLD_READABLE);
		prefsEditor = prefs.edit();

		((CheckBox) findViewById(R.id.vibroisOn)).setChecked(prefs.getBoolean("vibroisOn", true));

		((CheckBox) findViewById(R.id.edgeisOn)).setChecked(prefs.getBoolean("edgeisOn", false));
		((CheckBox) findViewById(R.id.homeisOn)).setChecked(prefs.getBoolean("homeisOn", false));
		((CheckBox) findViewById(R.id.sbarisOn)).setChecked(prefs.getBoolean("sbarisOn", false));
		((CheckBox) findViewById(R.id.lockisOn)).setChecked(prefs.getBoolean("lockisOn", false));
    }

	/**
	 * The button tag holds a class name in this package, for example "HomeSettingsActivity". An
	 * unknown name only prints a stack trace and opens nothing.
	 */
	public void pushOptionsButton(View v) {
		try {
			Class<?> cls = Class.forName("com.dalnenor.miuistatusbar.miuikeys."+v.getTag());
			startActivity(new Intent(this, cls));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A tag such as "home" saves "homeisOn" and sends an update that reloads only that key. A tag
	 * such as "vibro" matches no key, so KeyEventReceiver reloads all four.
	 */
	public void toggleCheckbox(View v) {
		String mainTag = (String)v.getTag();
		boolean isOn = ((CheckBox) v).isChecked();
		prefsEditor.putBoolean(mainTag+"isOn", isOn);
		prefsEditor.commit();

		Intent intent = new Intent("com.dalnenor.miuikeys.MIUIKEYUPDATE");
		intent.putExtra("mainTag", mainTag);
		sendBroadcast(intent);
	}
}
