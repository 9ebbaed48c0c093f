/*
 * Reads all power-tweak preferences once in the constructor, then installs hooks that consult
 * these fields. applyWarningLevels replaces two framework integer resources system-wide.
 * hookLoadedPackage hooks the "android" package for wake-on-plug and long-press shutdown, and
 * System UI for the charging sounds and low-battery dialog. Each hook object keeps this instance
 * as its owner, so the values stay as they were when it was built. The separate try blocks mean a
 * failed lookup disables only that group.
 */
package com.dalnenor.miuistatusbar.powertweaks;

import android.content.res.XResources;
import android.util.Log;

import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

public class PowerTweaksHook {
    /**
     * The settings activities write this same "prefs" file world-readable so this hooked process
     * can read it.
     */
    XSharedPreferences prefs = new XSharedPreferences("com.dalnenor.miuistatusbar", "prefs");
    boolean disableConnectSound;
    boolean disableDisconnectSound;
    boolean disableLowPowerSound;
    boolean disableLowPowerDialog;
    boolean disableUsbPlugging;
    boolean disableUsbUnplugging;
    boolean disableUsbPluggingUnlock;
    boolean disableUsbUnpluggingUnlock;
    /**
     * 999 is the sentinel for "no replacement", stored when the preference string is empty.
     */
    int lowBatteryWarningLevel;
    int criticalBatteryWarningLevel;
    boolean longPressPowerButton;

    public PowerTweaksHook() {
        prefs.makeWorldReadable();
        disableConnectSound = prefs.getBoolean("power_disable_connect_sound", false);
        disableDisconnectSound = prefs.getBoolean("power_disable_disconnect_sound", false);
        disableLowPowerSound = prefs.getBoolean("power_disable_lowpower_sound", false);
        disableLowPowerDialog = prefs.getBoolean("power_disable_lowpower_dialog", false);
        disableUsbPlugging = prefs.getBoolean("power_disable_usb_plugging", false);
        disableUsbUnplugging = prefs.getBoolean("power_disable_usb_unplugging", false);
        disableUsbPluggingUnlock = prefs.getBoolean("power_disable_usb_plugging_unlock", false);
        disableUsbUnpluggingUnlock = prefs.getBoolean("power_disable_usb_unplugging_unlock", false);

        longPressPowerButton = prefs.getBoolean("power_long_press_powerbutton", false);

        // 999 means no replacement
        String strLowBatteryWarningLevel = prefs.getString("power_config_lowBatteryWarningLevel", "");
        // Example: "" gives 999, leaving the system default untouched; "15" gives 15.
        if (strLowBatteryWarningLevel.equals("")) {
            lowBatteryWarningLevel = 999;
        }
        else {
            lowBatteryWarningLevel = Integer.valueOf(strLowBatteryWarningLevel);
        }
        String strCriticalBatteryWarningLevel = prefs.getString("power_config_criticalBatteryWarningLevel", "");
        if (strCriticalBatteryWarningLevel.equals("")) {
            criticalBatteryWarningLevel = 999;
        }
        else {
            criticalBatteryWarningLevel = Integer.valueOf(strCriticalBatteryWarningLevel);
        }
    }

    public void applyWarningLevels(IXposedHookZygoteInit.StartupParam startupParam) {
        try {
            // A level is replaced only when a value was entered; a NoSuchMethodError from
            // XResources is logged instead of propagating.
            if (lowBatteryWarningLevel != 999) {
                XResources.setSystemWideReplacement("android", "integer",
                        "config_lowBatteryWarningLevel", lowBatteryWarningLevel);
            }

            if (criticalBatteryWarningLevel != 999) {
                XResources.setSystemWideReplacement("android", "integer",
                        "config_criticalBatteryWarningLevel", criticalBatteryWarningLevel);
            }
        } catch (NoSuchMethodError e) { Log.d("TAG2", "err: " + e); }
    }

    public void hookLoadedPackage(XC_LoadPackage.LoadPackageParam lpparam) {
        // screen wake up on usb plugging/unplugging
        if (lpparam.packageName.equals("android")) {
            //PowerManagerService.shouldWakeUpWhenPluggedOrUnpluggedLocked()
            try {
                Class<?> clazz = XposedHelpers.findClass("com.android.server.power.PowerManagerService", lpparam.classLoader);
                // Hooks the (boolean, int, boolean) overload; WakeUpReplacement reads args[0] to
                // tell unplugging from plugging.
                XposedHelpers.findAndHookMethod(clazz, "shouldWakeUpWhenPluggedOrUnpluggedLocked", boolean.class, int.class, boolean.class, new WakeUpReplacement(this));
            } catch (Throwable e) {
                Log.d("TAG2", "err: " + e);
            }

            // power off dialog on power long press
            try {
                Class<?> clazz = XposedHelpers.findClass("com.android.internal.policy.impl.MiuiGlobalActions", lpparam.classLoader);
                // PRIORITY_HIGHEST makes this before-hook run ahead of lower-priority hooks on
                // showDialog.
                XposedHelpers.findAndHookMethod(clazz, "showDialog", boolean.class, boolean.class, new LongPressShutdownHook(this, XC_MethodHook.PRIORITY_HIGHEST));
            } catch (Throwable e) {
                Log.d("TAG2", "err: " + e);
            }
        }

        // power sounds
        if (lpparam.packageName.equals("com.android.systemui")) {
            //PowerUI.playChargingBatterySound/playDisconncetBatterySound/playLowBatterySound
            try {
                Class<?> clazz = XposedHelpers.findClass("com.android.systemui.power.PowerUI", lpparam.classLoader);
                // All four System UI hooks share one try block, so if any lookup throws, the hooks
                // after it are not installed.
                XposedHelpers.findAndHookMethod(clazz, "playChargingBatterySound", new ChargingSoundMute(this));
                XposedHelpers.findAndHookMethod(clazz, "playDisconncetBatterySound", new DisconnectSoundMute(this));
                XposedHelpers.findAndHookMethod(clazz, "playLowBatterySound", new LowBatterySoundMute(this));

                // No parameter types are given, so only a zero-argument showLowBatteryWarning
                // matches.
                XposedHelpers.findAndHookMethod(clazz, "showLowBatteryWarning", new LowBatteryDialogMute(this));
            } catch (Throwable e) {
                Log.d("TAG2", "err: " + e);
            }
        }
    }
}
