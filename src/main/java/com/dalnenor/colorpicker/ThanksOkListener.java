/*
 * OK handler for the thanks message shown by LicenseCallback; it takes no action, so pressing OK
 * only dismisses the dialog.
 */
package com.dalnenor.colorpicker;

import android.content.DialogInterface;

class ThanksOkListener implements android.content.DialogInterface.OnClickListener {

    final LicenseCallback owner;

    ThanksOkListener(LicenseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // do nothing
    }

}
