/*
 * Dialog button handler that finishes the activity held by the LicenseHelper, closing the screen
 * once the user presses the button.
 */
package com.dalnenor.colorpicker;

import android.content.DialogInterface;

class FinishOnClickListener implements android.content.DialogInterface.OnClickListener {

    final LicenseHelper owner;

    FinishOnClickListener(LicenseHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.activity.finish();
    }

}
