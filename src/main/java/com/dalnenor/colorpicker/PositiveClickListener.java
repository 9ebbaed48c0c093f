/*
 * OK button handler that passes the dialog's colorKey and its last chosen color, as updated by
 * ColorTouchListener, to the dialog's ColorSelectionListener.
 */
package com.dalnenor.colorpicker;

import android.content.DialogInterface;

class PositiveClickListener implements android.content.DialogInterface.OnClickListener {

    final ColorPickerDialog dialog;

    PositiveClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        this.dialog.listener.onColorChosen(this.dialog.colorKey, this.dialog.color);

    }

}
