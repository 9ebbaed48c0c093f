/*
 * Opens a color picker for the settings item whose view tag was clicked. The tag selects the
 * preference key, the dialog title and a fallback color. The chosen color goes to the activity's
 * colorListener. After the dialog is shown, its title is centered.
 */
package com.dalnenor.miuistatusbar.statusbar;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalnenor.colorpicker.ColorPickerDialog;

class ColorPickerClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    ColorPickerClickListener(SettingsActivity activity){
        this.activity = activity;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        // Tag "1" maps to key "color_sim1" (default opaque green, #FF00BB00) and tag "2" maps to
        // "color_sim2" (default opaque red, #FFBB0000). Tag "color_blacklight" is used as the key
        // itself.
        String key = (String) v.getTag();
        ColorPickerDialog builder = null;
        // Color.parseColor reads the stored "#AARRGGBB" string, so a value saved as "#ff00bb00"
        // reopens the picker on that color.
        if (key.equals("1")) {
            builder = new ColorPickerDialog(activity, activity, activity.colorListener, "color_sim" + key,
                "SIM " + key, Color.parseColor(activity.prefs.getString("color_sim" + key, "#FF00BB00")));
        }
        else if (key.equals("2")) {
            builder = new ColorPickerDialog(activity, activity, activity.colorListener, "color_sim" + key,
                "SIM " + key, Color.parseColor(activity.prefs.getString("color_sim" + key, "#FFBB0000")));
        }
        else if (key.equals("color_blacklight")) {
            builder = new ColorPickerDialog(activity, activity, activity.colorListener, key,
                "color", Color.parseColor(activity.prefs.getString(key, "#FF444444")));
        }
        AlertDialog dialog = builder.create();
        // show() must come before the title lookup, because the dialog's views only exist once it
        // has been shown.
        dialog.show();
        // The system alertTitle id is resolved by name at runtime, because the dialog uses the
        // platform's own title view.
        TextView titleTextView = (TextView) dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
        titleTextView.setGravity(Gravity.CENTER);
    }
}
