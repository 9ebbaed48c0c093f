// Stand-in for MIUI's SystemUI, which can't be had here: the battery sounds and the low-battery
// warning, each noted when it plays or shows.
package com.android.systemui.power;

import java.util.ArrayList;
import java.util.List;

public class PowerUI {
    public final List<String> played = new ArrayList<>();

    void playChargingBatterySound() {
        played.add("charging");
    }

    void playDisconncetBatterySound() {
        played.add("disconnect");
    }

    void playLowBatterySound() {
        played.add("lowBattery");
    }

    void showLowBatteryWarning() {
        played.add("lowBatteryWarning");
    }
}
