/*
 * Connects a screen's licence check to the shared "prefs" file and to message dialogs.
 * checkLicense computes this device's hash, loads the stored one and, only when they differ, sets
 * saveHashOnAllow and hands a LicenseCallback pointing back at this helper to the checker. The
 * show methods build the dialog text and put it up on the activity's UI thread. Both refusal
 * messages carry a FinishOnClickListener for their button.
 */
package com.dalnenor.colorpicker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.a.a.a.a.i;
import com.dalnenor.miuistatusbar.R;

/**
 * Runs the licence check for a screen. A device whose stored hash matches is not checked again;
 * otherwise the licensing checker answers through LicenseCallback.
 */
public class LicenseHelper {

    static final byte[] SALT = new byte[]{
            -46, 65, 30, -128, -103, -57, 74, -64, 51, 88, -95, -45, 77, -117, -36, -113, -11, 32, -64, 89};

    final Activity activity;

    /**
     * Package-private so LicenseCallback and the tests in this package can reach them;
     * LicenseCallbackTest reads prefHash through prefs.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /** Set when the checker is asked, so that an allowed answer stores this device's hash. */
    boolean saveHashOnAllow;

    public LicenseHelper(Activity activity) {
        this.activity = activity;

        prefs = activity.getSharedPreferences("prefs", Context.MODE_WORLD_READABLE);
        prefsEditor = prefs.edit();
    }

    public void checkLicense() {
        LicenseManager manager = new LicenseManager(activity);
        manager.computeHash();
        manager.loadStoredHash();
        // A matching stored hash skips the checker, so a device seen before gets no dialog at all.
        if (!manager.matchesStoredHash()) {
            saveHashOnAllow = true;
            new i().a(new LicenseCallback(this));
        }
    }

    void showDialog(String message, DialogInterface.OnClickListener listener) {
        // runOnUiThread lets a caller on another thread show the dialog; on the main thread it
        // runs at once.
        activity.runOnUiThread(new MessageDialogTask(this, message, listener));
    }

    void showNotLicensed(String code) {
        // The code is appended in parentheses, e.g. "P: 561" gives the not-licensed text followed
        // by " (P: 561)", which is what LicenseCallbackTest compares.
        showDialog(activity.getString(R.string.not_licensed_msg) + " (" + code + ")", new FinishOnClickListener(this));
    }

    void showError(String code) {
        showDialog(activity.getString(R.string.error_msg) + " (" + code + ")", new FinishOnClickListener(this));
    }
}
