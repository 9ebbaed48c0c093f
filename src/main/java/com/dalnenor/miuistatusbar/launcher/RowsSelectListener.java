/*
 * Saves the grid-row spinner choice, storing the position under the spinner's tag key and the row
 * count under launcher_grid_rows.
 */
package com.dalnenor.miuistatusbar.launcher;

import android.view.View;
import android.widget.AdapterView;

class RowsSelectListener implements AdapterView.OnItemSelectedListener
{
	final SettingsActivity activity;
	int currentRow;

	RowsSelectListener(SettingsActivity settingsActivity)
	{
		this.activity = settingsActivity;		
		// Matching the saved position turns the spinner's first selection callback into a no-op.
		currentRow = activity.rows;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
	{
		String setting = (String) parent.getTag();

		if(pos != currentRow)
		{
			currentRow = pos;
			activity.prefsEditor.putInt(setting, pos);
			// Position 0 stands for the default and becomes -1, which LauncherHook treats as
			// leaving the rows unchanged.
			if(pos == 0)
				activity.prefsEditor.putInt("launcher_grid_rows", -1);
			else
				activity.prefsEditor.putInt("launcher_grid_rows", Integer.valueOf(parent.getItemAtPosition(pos).toString()));
			activity.prefsEditor.commit();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{}
}
