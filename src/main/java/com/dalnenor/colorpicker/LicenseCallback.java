/*
 * Handles the three outcomes delivered through m, each ignored once the activity is finishing. a
 * saves the device hash when saveHashOnAllow is set and shows a thanks message once. b shows an
 * error for code 291 and a not-licensed message for any other code. c shows an error prefixed
 * "E:".
 */
package com.dalnenor.colorpicker;

import com.a.a.a.a.m;
import com.dalnenor.miuistatusbar.R;

class LicenseCallback implements m {

    final LicenseHelper owner;

    LicenseCallback(LicenseHelper owner) {
        this.owner = owner;
    }

    @Override
    public void a(int resp) {
        if (owner.activity.isFinishing()) {
            return;
        }
        if (owner.saveHashOnAllow) {
            LicenseManager manager = new LicenseManager(owner.activity);
            manager.computeHash();
            manager.saveHash();
        }
        // The flag is committed before the dialog is shown, so the thanks message appears only on
        // the first such callback.
        if (!owner.prefs.getBoolean("thanked", false)) {
            owner.prefsEditor.putBoolean("thanked", true);
            owner.prefsEditor.commit();

            owner.showDialog(owner.activity.getResources().getString(R.string.thanks_msg), new ThanksOkListener(this));

        }
    }

    @Override
    public void b(int resp) {
        if (owner.activity.isFinishing()) {
            return;
        }
        if (resp == 291) {
            owner.showError("P: " + resp);
        } else {
            owner.showNotLicensed("P: " + resp);
        }
    }

    @Override
    public void c(int resp) {
        if (owner.activity.isFinishing()) {
            return;
        }
        owner.showError("E: " + resp);
    }
}
