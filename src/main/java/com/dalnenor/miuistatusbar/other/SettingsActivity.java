/*
 * Settings screen for the miscellaneous options. onCreate binds two checkboxes to the "prefs"
 * file, and toggleCheckbox, the click handler named in the layout, writes each change back under
 * the clicked view's tag. Hiding the icon also enables or disables the launcher alias component,
 * and Back returns to MainSettingsActivity.
 */
package com.dalnenor.miuistatusbar.other;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.dalnenor.miuistatusbar.MainSettingsActivity;
import com.dalnenor.miuistatusbar.R;

public class SettingsActivity extends Activity {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainSettingsActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.other_settings_activity);
        // MODE_WORLD_READABLE plus the name "prefs" match what ModuleReenabler opens through
        // XSharedPreferences from another process.
        prefs = getSharedPreferences("prefs", Context.MODE_WORLD_READABLE);
        editor = prefs.edit();

        CheckBox curView = (CheckBox) findViewById(R.id.other_modify_xposed);
        curView.setChecked(prefs.getBoolean("other_modify_xposed", false));
        curView = (CheckBox) findViewById(R.id.other_hide_moule_icon);
        curView.setChecked(prefs.getBoolean("other_hide_moule_icon", false));
    }

    public void toggleCheckbox(View v)
    {
        boolean checked = ((CheckBox) v).isChecked();
        // The tag is the preference key, so layout tags must equal the keys read in onCreate and
        // by the hooks.
        String tag = (String) v.getTag();

        editor.putBoolean(tag, checked);
        // commit writes synchronously, so the file is current before any hooked process next reads
        // it.
        editor.commit();

        if (tag.equals("other_hide_moule_icon")) {
            // hiding the icon disables the launcher alias
            int status = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            if (checked) {
                status = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            }

            // Checked gives DISABLED and unchecked gives ENABLED for the alias; DONT_KILL_APP
            // keeps this process alive through the change.
            getPackageManager().setComponentEnabledSetting(
                    new ComponentName(this, "com.dalnenor.miuistatusbar.MainSettingsActivity-Alias"),
                    status, PackageManager.DONT_KILL_APP);
        }
    }
}
