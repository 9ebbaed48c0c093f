/*
 * Derives a hash from the device identifier and package name, stores it in the "prefs" shared
 * preferences under "prefHash", and compares a freshly computed hash with the stored one. Call
 * computeHash, and loadStoredHash before comparing, before matchesStoredHash: both hashes start
 * null, and equals on a null computedHash throws.
 */
package com.dalnenor.colorpicker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.a.a.a.a.a_2;

public class LicenseManager {

    private Activity act;

    private String storedHash;
    private String computedHash;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    public LicenseManager(Activity act) {
        this.act = act;

        prefs = this.act.getSharedPreferences("prefs", Context.MODE_WORLD_READABLE);
        prefsEditor = prefs.edit();
    }

    /**
     * Falls back to the secure setting android_id only if the telephony lookup throws; if that
     * also throws, the result is null.
     */
    String readDeviceId() {
        String deviceId;
        TelephonyManager manager;
        try {
            manager = (TelephonyManager) act.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = manager.getDeviceId();
        } catch (Exception e) {
            try {
                deviceId = Settings.Secure.getString(act.getContentResolver(), "android_id");
            } catch (Exception e2) {
                deviceId = null;
            }
        }
        return deviceId;
    }


    public void computeHash() {
        String deviceId = readDeviceId();

        if (deviceId == null) {
            computedHash = null;
        }

        a_2 salter = new a_2(LicenseHelper.SALT, act.getPackageName(),
                deviceId);

        computedHash = salter.a(deviceId, act.getPackageName());
    }

    public void loadStoredHash() {
        // fallback value in case nothing is stored, so that it won't match computedHash
        storedHash = prefs.getString("prefHash", "3213654654654");
    }

    public boolean matchesStoredHash() {
        return computedHash.equals(storedHash);
    }


    public void saveHash() {
        prefsEditor.putString("prefHash", computedHash);
        prefsEditor.commit();
    }
}
