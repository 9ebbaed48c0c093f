/*
 * Cancel button handler for ColorPickerDialog; it does nothing, so the dialog closes without
 * notifying the ColorSelectionListener.
 */
package com.dalnenor.colorpicker;

import android.content.DialogInterface;

class NegativeClickListener implements android.content.DialogInterface.OnClickListener {

    final ColorPickerDialog dialog;

    NegativeClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }

}
