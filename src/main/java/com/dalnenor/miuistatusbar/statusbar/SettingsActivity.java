/*
 * Settings screen that shows the saved status bar options and writes changes back to the "prefs"
 * preferences file, which StatusBarHook loads in its constructor. onCreate must run before
 * toggleCheckbox, because it creates both prefs and the editor that toggleCheckbox writes through.
 * toggleCheckbox saves a checkbox's state under the key taken from its view tag, and first clears
 * the partner option of three mutually exclusive pairs. The three color swatches share one click
 * listener.
 */
package com.dalnenor.miuistatusbar.statusbar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalnenor.colorpicker.ColorSelectionListener;
import com.dalnenor.miuistatusbar.MainSettingsActivity;
import com.dalnenor.miuistatusbar.R;

public class SettingsActivity extends Activity {

	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	ColorSelectionListener colorListener = new ColorPreferenceListener(this); 
	
	/**
	 * Starts MainSettingsActivity explicitly before finishing, so Back always leads to the main
	 * settings screen, whatever is below this activity in the back stack.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainSettingsActivity.class);
		startActivity(intent);
		super.onBackPressed();
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statusbar_settings_activity);
		
		// world readable so the hook can read them through XSharedPreferences
		prefs = getSharedPreferences("prefs", MODE_WORLD_READABLE);
		// The editor is kept in a field and reused by every toggleCheckbox call. The defaults
		// passed to getBoolean and getString below match the ones in the StatusBarHook
		// constructor, so an option never saved shows the same state the hook applies. Colors are
		// stored as strings that Color.parseColor accepts, for example "#FF00BB00" for SIM 1.
		editor = prefs.edit();

		
		((CheckBox)findViewById(R.id.statusbar_icons)).setChecked(prefs.getBoolean("statusbar_icons", true));
		((CheckBox)findViewById(R.id.statusbar_highlight)).setChecked(prefs.getBoolean("statusbar_highlight", true));
		((CheckBox)findViewById(R.id.statusbar_blacklight)).setChecked(prefs.getBoolean("statusbar_blacklight", false));
		((TextView)findViewById(R.id.color_blacklight)).setBackgroundColor(Color.parseColor(prefs.getString("color_blacklight", "#FF444444")));
		((CheckBox)findViewById(R.id.expanded_statusbar_icons)).setChecked(prefs.getBoolean("expanded_statusbar_icons", true));
		
		((CheckBox)findViewById(R.id._30_encrease_clock)).setChecked(prefs.getBoolean("_30_encrease_clock", true));
		((CheckBox)findViewById(R.id._30_encrease_icons)).setChecked(prefs.getBoolean("_30_encrease_icons", true));
		((CheckBox)findViewById(R.id._30_encrease_battery)).setChecked(prefs.getBoolean("_30_encrease_battery", true));
		
		((CheckBox)findViewById(R.id.center_clock)).setChecked(prefs.getBoolean("center_clock", false));
		((CheckBox)findViewById(R.id.right_clock)).setChecked(prefs.getBoolean("right_clock", false));
		((CheckBox)findViewById(R.id.ios_style)).setChecked(prefs.getBoolean("ios_style", false));
		
		((CheckBox)findViewById(R.id.toggles_4x3)).setChecked(prefs.getBoolean("toggles_4x3", false));
		((CheckBox)findViewById(R.id.toggles_4x4)).setChecked(prefs.getBoolean("toggles_4x4", false));
		
		((CheckBox)findViewById(R.id.color_sim_enable)).setChecked(prefs.getBoolean("color_sim_enable", false));
		((TextView)findViewById(R.id.color_sim1)).setBackgroundColor(Color.parseColor(prefs.getString("color_sim1", "#FF00BB00")));
		((TextView)findViewById(R.id.color_sim2)).setBackgroundColor(Color.parseColor(prefs.getString("color_sim2", "#FFBB0000")));
		
		((CheckBox)findViewById(R.id.statusbar_signal_big)).setChecked(prefs.getBoolean("statusbar_signal_big", false));
		((CheckBox)findViewById(R.id.statusbar_signal_invisible)).setChecked(prefs.getBoolean("statusbar_signal_invisible", false));
		((CheckBox)findViewById(R.id.statusbar_battery_invisible)).setChecked(prefs.getBoolean("statusbar_battery_invisible", false));
		((CheckBox)findViewById(R.id.statusbar_bt_charge_invisible)).setChecked(prefs.getBoolean("statusbar_bt_charge_invisible", false));
		
		((CheckBox)findViewById(R.id.statusbar_battery_font)).setChecked(prefs.getBoolean("statusbar_battery_font", false));
		((CheckBox)findViewById(R.id.statusbar_battery_hidepercent)).setChecked(prefs.getBoolean("statusbar_battery_hidepercent", false));
		((CheckBox)findViewById(R.id.statusbar_allways_expanded_noty)).setChecked(prefs.getBoolean("statusbar_allways_expanded_noty", false));
		
		// One listener instance is attached to the three swatches: SIM 1 color, SIM 2 color and
		// blacklight color.
		ColorPickerClickListener colorClickListener = new ColorPickerClickListener(this); 
		((TextView)findViewById(R.id.color_sim1)).setOnClickListener(colorClickListener);
		((TextView)findViewById(R.id.color_sim2)).setOnClickListener(colorClickListener);
		((TextView)findViewById(R.id.color_blacklight)).setOnClickListener(colorClickListener);
	}
	
	
	/**
	 * The view must be a CheckBox whose tag is a non-null String, since the tag is cast and then
	 * used as the preference key; a null tag makes tag.equals throw NullPointerException.
	 */
	public void toggleCheckbox(View view) {
		boolean checked = ((CheckBox) view).isChecked();
		String tag = (String) view.getTag();
		// mutually exclusive options: checking one clears its counterpart
		if (tag.equals("center_clock") && checked) {
			((CheckBox)findViewById(R.id.right_clock)).setChecked(false);
			// Exclusion is enforced only when an option is checked; unchecking center_clock leaves
			// right_clock as it is, so both may be off but this method never leaves both on.
			editor.putBoolean("right_clock", false);
		} else if (tag.equals("right_clock") && checked) {
			((CheckBox)findViewById(R.id.center_clock)).setChecked(false);
			// Example: with center_clock on, checking right_clock unchecks the center_clock box
			// and queues false for it before right_clock=true is queued below.
			editor.putBoolean("center_clock", false);
		} else if (tag.equals("toggles_4x3") && checked) {
			((CheckBox)findViewById(R.id.toggles_4x4)).setChecked(false);
			editor.putBoolean("toggles_4x4", false);
		} else if (tag.equals("toggles_4x4") && checked) {
			((CheckBox)findViewById(R.id.toggles_4x3)).setChecked(false);
			editor.putBoolean("toggles_4x3", false);
		} else if (tag.equals("statusbar_highlight") && checked) {
			((CheckBox)findViewById(R.id.statusbar_blacklight)).setChecked(false);
			editor.putBoolean("statusbar_blacklight", false);
		}  else if (tag.equals("statusbar_blacklight") && checked) {
			((CheckBox)findViewById(R.id.statusbar_highlight)).setChecked(false);
			editor.putBoolean("statusbar_highlight", false);
		}

		// The clicked option is queued after any partner change. commit then writes both in one
		// synchronous save, so the file holds the pair's new states together.
		editor.putBoolean(tag, checked);
		editor.commit();
	}
}
