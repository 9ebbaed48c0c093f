/*
 * Handles a color chosen in the picker. It paints the settings row whose view id name equals the
 * preference key, then stores that color under the key as a hex string.
 */
package com.dalnenor.miuistatusbar.statusbar;

import android.widget.TextView;

import com.dalnenor.colorpicker.ColorSelectionListener;

class ColorPreferenceListener implements ColorSelectionListener {
    final SettingsActivity activity;

    ColorPreferenceListener(SettingsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onColorChosen(String colorKey, int color) {
        TextView view = (TextView) activity.findViewById(activity.getResources().getIdentifier(colorKey, "id", "com.dalnenor.miuistatusbar"));
        view.setBackgroundColor(color);
        // Integer.toHexString gives the ARGB bits, so 0xFF00BB00 is stored as "#ff00bb00".
        // commit() writes synchronously.
        activity.editor.putString(colorKey, "#" + Integer.toHexString(color));
        activity.editor.commit();
    }
}
