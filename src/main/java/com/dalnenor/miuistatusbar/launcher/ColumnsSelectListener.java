/*
 * Saves the grid-column spinner choice to preferences, storing both the chosen position and the
 * column count that LauncherHook reads.
 */
package com.dalnenor.miuistatusbar.launcher;

import android.view.View;
import android.widget.AdapterView;

class ColumnsSelectListener implements AdapterView.OnItemSelectedListener
{
	final SettingsActivity activity;
	int currentColumn;
	
	ColumnsSelectListener(SettingsActivity settingsActivity)
	{
		this.activity = settingsActivity;
		// Starting from the saved position keeps the spinner's first selection callback from
		// rewriting unchanged preferences.
		currentColumn = activity.columns;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
	{
		String setting = (String) parent.getTag();
		
		if(pos != currentColumn)
		{
			currentColumn = pos;
			activity.prefsEditor.putInt(setting, pos);
			// Position 0 stands for the default and is stored as -1; otherwise the item text, such
			// as "5", is parsed and stored as 5.
			if(pos == 0)
				activity.prefsEditor.putInt("launcher_grid_columns", -1);
			else
				activity.prefsEditor.putInt("launcher_grid_columns", Integer.valueOf(parent.getItemAtPosition(pos).toString()));
			activity.prefsEditor.commit();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{}
}
