/*
 * Robolectric tests that drive the module's power hooks through host classes: the screen wake on
 * USB plug changes, a power-button long press on the global actions menu, the battery sounds and
 * low-battery warning, and the installer's handling of a package change. Each block commits
 * options through settings(), calls boot() and only then calls host methods by name through
 * call(). Results are read from return values, from fields the host classes record, and from the
 * broadcasts that shadowApp collects for app.
 */
package com.dalnenor.miuistatusbar.powertweaks;

import android.app.Application;
import android.content.Intent;

import com.android.internal.policy.impl.MiuiGlobalActions;
import com.android.server.power.PowerManagerService;
import com.android.systemui.power.PowerUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.Arrays;

import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.installer.ModuleUtil;
import de.robv.android.xposed.installer.PackageChangeReceiver;

import static com.dalnenor.miuistatusbar.ModuleHost.boot;
import static com.dalnenor.miuistatusbar.ModuleHost.call;
import static com.dalnenor.miuistatusbar.ModuleHost.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PowerHooksTest {
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowApplication shadowApp = shadowOf(app);

    /**
     * Returns the raw boxed result, so callers compare with assertEquals(true, ...), where a null
     * would fail the test instead of throwing; only wasPowered varies, and the other two arguments
     * stay 1 and false.
     */
    Object wakes(PowerManagerService power, boolean wasPowered) throws Throwable {
        return call(power, "shouldWakeUpWhenPluggedOrUnpluggedLocked", wasPowered, 1, false);
    }

    /** The system server's own service, set up as far as this decision needs: it wakes on plug changes. */
    PowerManagerService powerManagerService() throws Exception {
        // Unsafe.allocateInstance makes the object without running any constructor, so every field
        // starts at its default and only the two set below have values; Unsafe is looked up by
        // name and called reflectively.
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        PowerManagerService power = (PowerManagerService) unsafe.getClass().getMethod("allocateInstance", Class.class)
                .invoke(unsafe, PowerManagerService.class);
        // mContext is the Robolectric app, so a broadcast sent through it lands in shadowApp's
        // list.
        XposedHelpers.setObjectField(power, "mContext", app);
        XposedHelpers.setObjectField(power, "mWakeUpWhenPluggedOrUnpluggedConfig", true);
        return power;
    }

    @Test
    public void usbPluggingOptionsDecideTheScreenWake() throws Throwable {
        PowerManagerService power = powerManagerService();
        boot();
        assertEquals(true, wakes(power, false));
        assertEquals(true, wakes(power, true));

        settings().putBoolean("power_disable_usb_plugging", true).putBoolean("power_disable_usb_unplugging_unlock", true).commit();
        boot();
        assertEquals(false, wakes(power, false));
        // Checked before the unplug call, so the keyguard intent read at index 0 below can only
        // come from unplugging, and plugging sent nothing.
        assertTrue(shadowApp.getBroadcastIntents().isEmpty());
        assertEquals(true, wakes(power, true));
        assertEquals("xiaomi.intent.action.SHOW_SECURE_KEYGUARD", shadowApp.getBroadcastIntents().get(0).getAction());

        // with both on, no wake wins over the keyguard
        settings().putBoolean("power_disable_usb_unplugging", true).commit();
        // power_disable_usb_plugging and power_disable_usb_unplugging_unlock stay set from the
        // earlier commit; this commit only adds power_disable_usb_unplugging.
        boot();
        // Clearing drops the earlier keyguard intent, which would otherwise make the emptiness
        // check below fail.
        shadowApp.clearBroadcastIntents();
        assertEquals(false, wakes(power, true));
        assertTrue(shadowApp.getBroadcastIntents().isEmpty());
    }

    @Test
    public void powerLongPressShutsDownOnceTheMenuExists() throws Throwable {
        settings().putBoolean("power_long_press_powerbutton", true).commit();
        boot();
        MiuiGlobalActions actions = new MiuiGlobalActions(app);
        // getPowerManager is package-private, so it is reached reflectively through
        // XposedHelpers.callMethod.
        MiuiGlobalActions.Power power = (MiuiGlobalActions.Power) XposedHelpers.callMethod(actions, "getPowerManager");
        // The first showDialog creates the menu's root view (mRoot was null), and no shutdown is
        // asked for yet.
        call(actions, "showDialog", false, true);
        assertFalse(power.shutdownRequested);
        assertTrue(actions.mShowing);
        call(actions, "showDialog", false, true);
        // The second call finds the menu already made; the host's showDialog never calls shutdown,
        // so the flag can only be set by the hook.
        assertTrue(power.shutdownRequested);
    }

    @Test
    public void batterySoundsAndWarningMutedByTheirOptions() throws Throwable {
        PowerUI ui = new PowerUI();
        boot();
        // The strings are the host's method names exactly as spelled there; with no options each
        // call records its entry in played.
        for (String m : new String[]{"playChargingBatterySound", "playDisconncetBatterySound", "playLowBatterySound", "showLowBatteryWarning"}) {
            call(ui, m);
        }
        assertEquals(Arrays.asList("charging", "disconnect", "lowBattery", "lowBatteryWarning"), ui.played);

        settings().putBoolean("power_disable_connect_sound", true).putBoolean("power_disable_lowpower_sound", true)
                .putBoolean("power_disable_lowpower_dialog", true).commit();
        boot();
        ui.played.clear();
        for (String m : new String[]{"playChargingBatterySound", "playDisconncetBatterySound", "playLowBatterySound", "showLowBatteryWarning"}) {
            call(ui, m);
        }
        // The disconnect sound is the only one not covered by the three options, so it alone still
        // plays.
        assertEquals(Arrays.asList("disconnect"), ui.played);
    }

    @Test
    public void installerKeepsAnEnabledModuleEnabled() throws Throwable {
        ModuleUtil modules = new ModuleUtil();
        PackageChangeReceiver receiver = new PackageChangeReceiver(modules);
        Intent changed = new Intent(Intent.ACTION_PACKAGE_CHANGED);
        boot();
        modules.setModuleEnabled("com.dalnenor.miuistatusbar", true);
        call(receiver, "onReceive", app, changed);
        // With other_modify_xposed off, a package change leaves listUpdates at 0 even for an
        // enabled module.
        assertEquals(0, modules.listUpdates);

        settings().putBoolean("other_modify_xposed", true).commit();
        boot();
        call(receiver, "onReceive", app, changed);
        assertEquals(1, modules.listUpdates);
        assertTrue(modules.isModuleEnabled("com.dalnenor.miuistatusbar"));
        // PACKAGE_ADDED leaves the count at 1; of the intents used here, only PACKAGE_CHANGED is
        // acted on.
        call(receiver, "onReceive", app, new Intent(Intent.ACTION_PACKAGE_ADDED));
        assertEquals(1, modules.listUpdates);

        modules.setModuleEnabled("com.dalnenor.miuistatusbar", false);
        // A disabled module is neither re-enabled nor counted.
        call(receiver, "onReceive", app, changed);
        assertEquals(1, modules.listUpdates);
        assertFalse(modules.isModuleEnabled("com.dalnenor.miuistatusbar"));
    }
}
