/*
 * Drives KeyActionDispatcher.executeAction with numeric action codes and checks the effect of each
 * one. An effect is either a started activity, a broadcast, or a changed ringer, radio or system
 * setting, read back through Robolectric shadows and system services. Every test uses one
 * dispatcher that is built per test instance. The two helpers turn a code into the single
 * observable result the asserts compare against.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.MiuiSettings;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowApplication shadowApp = shadowOf(app);
    /**
     * Built with the tag "edge", a four-flag array and 500L; none of the asserts below depend on
     * these values.
     */
    final KeyActionDispatcher dispatcher = new KeyActionDispatcher(app, "edge", new boolean[]{true, true, true, false}, 500L);

    /**
     * Returns the component class name for explicit intents and the action otherwise, so one
     * helper covers both kinds. If nothing was started, the intent is null and the dereference
     * fails the test.
     */
    String started(String code) {
        dispatcher.executeAction(code);
        Intent intent = shadowApp.getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    String broadcast(String code) {
        // Clearing first makes get(0) the first broadcast this code sends. If the code sends
        // nothing, get(0) throws.
        shadowApp.clearBroadcastIntents();
        dispatcher.executeAction(code);
        return shadowApp.getBroadcastIntents().get(0).getAction();
    }

    @Test
    public void actionsStartScreensAndSendBroadcasts() {
        assertEquals(Intent.ACTION_MAIN, started("9999"));
        assertEquals(Settings.ACTION_SETTINGS, started("9969"));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started("9967"));
        assertEquals("com.dalnenor.miuistatusbar.MainSettingsActivity", started("9968"));
        assertEquals("com.miui.powercenter.BATTERY_HISTORY_DETAIL", started("9930"));
        assertEquals("android.media.action.VIDEO_CAPTURE", started("9985"));
        // This code carries the package and the class after underscores, and the started
        // component's class is the last segment.
        assertEquals("com.example.notes.Main", started("9990_com.example.notes_com.example.notes.Main"));

        assertEquals("android.intent.action.CAPTURE_SCREENSHOT", broadcast("9986"));
        assertEquals("com.android.systemui.taskmanager.Clear", broadcast("9988"));
        assertEquals("xiaomi.intent.action.SHOW_SECURE_KEYGUARD", broadcast("9984"));
        assertEquals(Intent.ACTION_CAMERA_BUTTON, broadcast("9993"));
        // With torch_state at 0, the toggle must announce turning the torch on; the extra below
        // defaults to false, so only an explicit true passes.
        Settings.System.putInt(app.getContentResolver(), "torch_state", 0);
        assertEquals("miui.intent.action.TOGGLE_TORCH", broadcast("9957"));
        assertTrue(shadowApp.getBroadcastIntents().get(0).getBooleanExtra("miui.intent.extra.IS_ENABLE", false));
    }

    @Test
    public void actionsToggleSettingsAndRadios() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Starting from normal, two runs of 9995 step the ringer to vibrate and back to normal.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        dispatcher.executeAction("9995");
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        dispatcher.executeAction("9995");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        WifiManager wifi = (WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        dispatcher.executeAction("9980");
        assertTrue(wifi.isWifiEnabled());
        // mobile data off also turns Wi-Fi off
        dispatcher.executeAction("9940");
        assertFalse(wifi.isWifiEnabled());
        // Besides opening the Wi-Fi settings screen, 9959 also leaves Wi-Fi enabled again after
        // 9940 turned it off.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started("9959"));
        assertTrue(wifi.isWifiEnabled());

        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth and paper mode are compared against their starting state, so the toggle is
        // checked whatever the emulated default is.
        boolean wasOn = bluetooth.isEnabled();
        dispatcher.executeAction("9979");
        assertEquals(!wasOn, bluetooth.isEnabled());

        // airplane mode: nothing while the setting is absent, then it flips and is announced
        shadowApp.clearBroadcastIntents();
        dispatcher.executeAction("9976");
        assertTrue(shadowApp.getBroadcastIntents().isEmpty());
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        assertEquals("miui.intent.action.AIRPLANE_MODE", broadcast("9976"));
        // The -1 default would expose a missing value, so reading 1 proves the setting was written
        // and not just broadcast.
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, -1));

        // Two runs of 9987 write 0 and then 1 to ACCELEROMETER_ROTATION.
        dispatcher.executeAction("9987");
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        dispatcher.executeAction("9987");
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));

        boolean paper = MiuiSettings.System.isScreenPaperMode();
        dispatcher.executeAction("9939");
        assertEquals(!paper, MiuiSettings.System.isScreenPaperMode());

        dispatcher.executeAction("9958");
        // 9958 asks the PowerManager to reboot, and the recorded reason is the string "null".
        assertEquals("null", shadowOf(app.getSystemService(PowerManager.class)).getRebootReasons().get(0));
    }
}
