/*
 * Settings screen for the power tweaks. onCreate fills the checkboxes and two number fields from
 * the world-readable "prefs" file. The fields save through PrefTextWatcher keyed by their tags,
 * and toggleCheckbox saves checkbox clicks. toggleCheckbox also keeps each usb wake option and its
 * unlock variant mutually exclusive before storing the clicked value.
 */
package com.dalnenor.miuistatusbar.powertweaks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalnenor.colorpicker.PrefTextWatcher;
import com.dalnenor.miuistatusbar.MainSettingsActivity;
import com.dalnenor.miuistatusbar.R;

public class SettingsActivity extends Activity {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @Override
    public void onBackPressed() {
        // Starts MainSettingsActivity explicitly, then lets the default handling finish this
        // activity.
        Intent intent = new Intent(this, MainSettingsActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.powertweaks_settings_activity);
        // Same name and mode PowerTweaksHook relies on to read these values through
        // XSharedPreferences.
        prefs = getSharedPreferences("prefs", Context.MODE_WORLD_READABLE);
        // One editor is shared by toggleCheckbox and both text watchers, so a commit from any of
        // them writes every change staged in it so far.
        editor = prefs.edit();

        CheckBox curView = (CheckBox) findViewById(R.id.power_disable_connect_sound);
        curView.setChecked(prefs.getBoolean("power_disable_connect_sound", false));
        curView = (CheckBox) findViewById(R.id.power_disable_disconnect_sound);
        curView.setChecked(prefs.getBoolean("power_disable_disconnect_sound", false));
        curView = (CheckBox) findViewById(R.id.power_disable_lowpower_sound);
        curView.setChecked(prefs.getBoolean("power_disable_lowpower_sound", false));
        curView = (CheckBox) findViewById(R.id.power_disable_lowpower_dialog);
        curView.setChecked(prefs.getBoolean("power_disable_lowpower_dialog", false));
        curView = (CheckBox) findViewById(R.id.power_disable_usb_plugging);
        curView.setChecked(prefs.getBoolean("power_disable_usb_plugging", false));
        curView = (CheckBox) findViewById(R.id.power_disable_usb_unplugging);
        curView.setChecked(prefs.getBoolean("power_disable_usb_unplugging", false));
        curView = (CheckBox) findViewById(R.id.power_disable_usb_plugging_unlock);
        curView.setChecked(prefs.getBoolean("power_disable_usb_plugging_unlock", false));
        curView = (CheckBox) findViewById(R.id.power_disable_usb_unplugging_unlock);
        curView.setChecked(prefs.getBoolean("power_disable_usb_unplugging_unlock", false));

        curView = (CheckBox) findViewById(R.id.power_long_press_powerbutton);
        curView.setChecked(prefs.getBoolean("power_long_press_powerbutton", false));

        // The empty-string default matches PowerTweaksHook, which maps an empty value to 999,
        // meaning no replacement.
        EditText curEdit = (EditText) findViewById(R.id.power_config_lowBatteryWarningLevel);
        curEdit.setText(prefs.getString("power_config_lowBatteryWarningLevel", ""));
        curEdit = (EditText) findViewById(R.id.power_config_criticalBatteryWarningLevel);
        curEdit.setText(prefs.getString("power_config_criticalBatteryWarningLevel", ""));

        // The watchers are attached after setText above, so filling the fields here does not
        // itself stage a save.
        EditText view = (EditText) findViewById(R.id.power_config_lowBatteryWarningLevel);
        // The tag supplies the preference key, so it must equal the key read just above.
        view.addTextChangedListener(new PrefTextWatcher((String) view.getTag(), editor));

        view = (EditText) findViewById(R.id.power_config_criticalBatteryWarningLevel);
        view.addTextChangedListener(new PrefTextWatcher((String) view.getTag(), editor));
    }

    /**
     * Click handler named from the layout; the clicked view's tag is the preference key.
     */
    public void toggleCheckbox(View v)
    {
        boolean checked = ((CheckBox) v).isChecked();
        String tag = (String) v.getTag();

        // each usb option excludes its unlock variant and vice versa
        if (tag.equals("power_disable_usb_plugging") && checked) {
            // Example: checking power_disable_usb_plugging clears
            // power_disable_usb_plugging_unlock in both the editor and its checkbox, so at most
            // one of the pair is true when committed. Unchecking either box touches nothing else.
            editor.putBoolean("power_disable_usb_plugging_unlock", false);
            CheckBox view = (CheckBox) findViewById(R.id.power_disable_usb_plugging_unlock);
            view.setChecked(false);
        }
        else if (tag.equals("power_disable_usb_plugging_unlock") && checked) {
            editor.putBoolean("power_disable_usb_plugging", false);
            CheckBox view = (CheckBox) findViewById(R.id.power_disable_usb_plugging);
            view.setChecked(false);
        }
        else if (tag.equals("power_disable_usb_unplugging") && checked) {
            editor.putBoolean("power_disable_usb_unplugging_unlock", false);
            CheckBox view = (CheckBox) findViewById(R.id.power_disable_usb_unplugging_unlock);
            view.setChecked(false);
        }
        else if (tag.equals("power_disable_usb_unplugging_unlock") && checked) {
            editor.putBoolean("power_disable_usb_unplugging", false);
            CheckBox view = (CheckBox) findViewById(R.id.power_disable_usb_unplugging);
            view.setChecked(false);
        }

        // The put comes after the pair reset, so the clicked key ends with the clicked state;
        // commit writes synchronously.
        editor.putBoolean(tag, checked);
        editor.commit();
    }
}
