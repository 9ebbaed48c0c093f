/*
 * Settings screen for the launcher tweaks. onCreate loads stored values into the checkboxes and
 * spinners and attaches listeners. toggleCheckbox and the two spinner listeners write changes
 * through the shared prefsEditor, committing each change at once. The preference file is the one
 * LauncherHook reads through XSharedPreferences.
 */
package com.dalnenor.miuistatusbar.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.dalnenor.miuistatusbar.MainSettingsActivity;
import com.dalnenor.miuistatusbar.R;

public class SettingsActivity extends Activity
{
	SharedPreferences prefs;
	/**
	 * Shared with ColumnsSelectListener and RowsSelectListener, which write through it; it is null
	 * until onCreate runs.
	 */
	SharedPreferences.Editor prefsEditor;
	/**
	 * Saved spinner positions, not grid sizes; the listeners take them as their starting
	 * selection.
	 */
	int columns;
	int rows;

	@Override
	public void onBackPressed() {
		// Back opens the main settings screen before finishing this one.
		startActivity(new Intent(this, MainSettingsActivity.class));
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_settings_activity);

		// World-readable mode lets the hooked processes read this file through XSharedPreferences.
		prefs = getSharedPreferences("prefs", MODE_WORLD_READABLE);
		prefsEditor = prefs.edit();

		CheckBox cb_home_full = (CheckBox)findViewById(R.id.launcher_home_full);
		cb_home_full.setChecked(prefs.getBoolean("launcher_home_full", false));

		CheckBox cb_longclick_menu = (CheckBox)findViewById(R.id.launcher_longclick_menu);
		cb_longclick_menu.setChecked(prefs.getBoolean("launcher_longclick_menu", false));

		CheckBox cb_folder_columns = (CheckBox)findViewById(R.id.launcher_folder_columns);
		cb_folder_columns.setChecked(prefs.getBoolean("launcher_folder_columns", false));

		CheckBox cb_disableon_workspace_icontitle = (CheckBox)findViewById(R.id.launcher_disable_icontitle);
		cb_disableon_workspace_icontitle.setChecked(prefs.getBoolean("launcher_disable_icontitle", false));

		CheckBox cb_disableon_hotseat_title = (CheckBox)findViewById(R.id.launcher_disable_hotseattitle);
		cb_disableon_hotseat_title.setChecked(prefs.getBoolean("launcher_disable_hotseattitle", false));

		CheckBox cb_close_folder = (CheckBox)findViewById(R.id.launcher_close_folder);
		cb_close_folder.setChecked(prefs.getBoolean("launcher_close_folder", false));

		CheckBox icon_size_5 = (CheckBox)findViewById(R.id.launcher_icon_size_5);
		icon_size_5.setChecked(prefs.getBoolean("launcher_icon_size_5", false));
		
		Spinner spinner_columns = (Spinner)findViewById(R.id.launcher_spinner_columns);
		Spinner spinner_rows = (Spinner)findViewById(R.id.launcher_spinner_rows);

		columns = prefs.getInt("launcher_spinner_columns", 0);
		rows = prefs.getInt("launcher_spinner_rows", 0);
		// Selection is set before the listeners attach, and each listener starts from the same
		// position, so restoring the screen writes nothing.
		spinner_columns.setSelection(columns);
		spinner_rows.setSelection(rows);
		
		spinner_columns.setOnItemSelectedListener(new ColumnsSelectListener(this));
		spinner_rows.setOnItemSelectedListener(new RowsSelectListener(this));
	}

	public void toggleCheckbox(View v)
	{
		// The view's tag supplies the preference key, so this one handler works for any checkbox
		// that carries one.
		boolean isChecked = ((CheckBox)v).isChecked();
		String setting = (String) v.getTag();
		
		prefsEditor.putBoolean(setting, isChecked);
		prefsEditor.commit();
	}

}
