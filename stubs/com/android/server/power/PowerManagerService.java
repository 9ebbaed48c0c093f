// Stand-in for the system server (the "android" package), which can't be had here: decides
// whether plugging or unplugging the charger wakes the screen, which it always does.
package com.android.server.power;

import android.content.Context;

public class PowerManagerService {
    Context mContext;

    public PowerManagerService(Context context) {
        mContext = context;
    }

    boolean shouldWakeUpWhenPluggedOrUnpluggedLocked(boolean wasPowered, int oldPlugType, boolean dockedOnWirelessCharger) {
        return true;
    }
}
