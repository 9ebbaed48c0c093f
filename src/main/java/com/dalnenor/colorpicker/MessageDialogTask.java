/*
 * Shows a non-cancelable message dialog on the LicenseHelper's activity, with a single OK button
 * wired to the given listener. As a Runnable it can be posted to the UI thread, where dialogs have
 * to be shown.
 */
package com.dalnenor.colorpicker;

import android.app.AlertDialog;
import android.content.DialogInterface;

class MessageDialogTask implements Runnable {

    final LicenseHelper owner;

    private final String message;
    private final DialogInterface.OnClickListener listener;

    MessageDialogTask(LicenseHelper owner, String message, DialogInterface.OnClickListener listener) {
        this.owner = owner;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(owner.activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", listener)
                .show();
    }

}
