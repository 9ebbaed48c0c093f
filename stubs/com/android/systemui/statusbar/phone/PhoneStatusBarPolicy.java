// Stand-in for MIUI's SystemUI, which can't be had here: shows the battery of a Bluetooth
// hands-free device.
package com.android.systemui.statusbar.phone;

import android.content.Intent;

public class PhoneStatusBarPolicy {
    public boolean mBluetoothBatteryVisible;

    public boolean updateBluetoothHandsfreeBattery(Intent intent) {
        mBluetoothBatteryVisible = intent.getIntExtra("level", -1) >= 0;
        return mBluetoothBatteryVisible;
    }
}
