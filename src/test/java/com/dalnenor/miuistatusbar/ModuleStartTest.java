/*
 * Boots the module with chosen settings and checks what it hooks and which resources it replaces.
 * Each test commits values through ModuleHost.settings before booting, then counts hooks with
 * hooks or reads replacements through ModuleHost.resources and forwardedTo. One test repeats the
 * framework's own start from the xposed_init asset, one hides a host class, and the rest map
 * status bar, launcher and battery level settings to the replacements they should produce.
 */
package com.dalnenor.miuistatusbar;

import android.content.res.XResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;

import de.robv.android.xposed.IXposedHookInitPackageResources;
import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import static com.dalnenor.miuistatusbar.ModuleHost.boot;
import static com.dalnenor.miuistatusbar.ModuleHost.forwardedTo;
import static com.dalnenor.miuistatusbar.ModuleHost.resources;
import static com.dalnenor.miuistatusbar.ModuleHost.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModuleStartTest {

    /**
     * Parameter types may be Class objects or class name strings. findMethodExact throws when the
     * method does not exist, so a returned 0 means the method exists but carries no hook.
     */
    static int hooks(String cls, String method, Object... types) {
        return XposedBridge.getHooks(XposedHelpers.findMethodExact(cls, null, method, types)).size();
    }

    @Test
    public void theClassInXposedInitStartsEveryFeature() throws Throwable {
        // Committed before the module is created, so initZygote sees the string "15" and the
        // system-wide value is the Integer 15 asserted below.
        settings().putString("power_config_lowBatteryWarningLevel", "15").commit();
        // Needed here because this test does not go through ModuleHost.boot, and the counts below
        // must start from zero.
        XposedBridge.unhookAll();
        String entry;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("xposed_init")) {
            entry = new String(in.readAllBytes()).trim();
        }
        Object module = Class.forName(entry).getDeclaredConstructor().newInstance();
        IXposedHookZygoteInit.StartupParam startup = new IXposedHookZygoteInit.StartupParam();
        startup.modulePath = new File("target/res/resources.ap_").getAbsolutePath();
        ((IXposedHookZygoteInit) module).initZygote(startup);
        assertEquals(15, XResources.getSystemWideReplacement("android", "integer", "config_lowBatteryWarningLevel"));
        for (String pkg : ModuleHost.PACKAGES) {
            XC_LoadPackage.LoadPackageParam load = new XC_LoadPackage.LoadPackageParam();
            load.packageName = pkg;
            load.classLoader = getClass().getClassLoader();
            ((IXposedHookLoadPackage) module).handleLoadPackage(load);
        }
        // The resources phase is not run in this test; only that the entry class takes part in it
        // is checked.
        assertTrue(module instanceof IXposedHookInitPackageResources);
        // Exactly one hook per method: a count of two would mean a method was hooked twice in one
        // boot.
        assertEquals(1, hooks("com.android.systemui.statusbar.BaseStatusBar", "getRowIcon",
                "android.content.Context", "android.app.Notification", "java.lang.String"));
        assertEquals(1, hooks("com.miui.home.launcher.Folder", "onItemClick",
                "android.widget.AdapterView", "android.view.View", int.class, long.class));
        assertEquals(1, hooks("com.android.systemui.statusbar.phone.PhoneStatusBarView", "onTouchEvent", "android.view.MotionEvent"));
        assertEquals(1, hooks("com.android.systemui.power.PowerUI", "playLowBatterySound"));
        assertEquals(1, hooks("de.robv.android.xposed.installer.PackageChangeReceiver", "onReceive",
                "android.content.Context", "android.content.Intent"));
    }

    @Test
    public void aMissingTargetClassLeavesTheOtherHooks() throws Throwable {
        ClassLoader parent = getClass().getClassLoader();
        // The loader refuses only BaseStatusBar and delegates every other name; the test expects
        // no hooks on that class while SimpleStatusBar and PowerUI are still hooked, so one
        // missing class does not stop the other features.
        boot(new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.equals("com.android.systemui.statusbar.BaseStatusBar")) throw new ClassNotFoundException(name);
                return parent.loadClass(name);
            }
        });
        assertEquals(0, hooks("com.android.systemui.statusbar.BaseStatusBar", "resetNotificationPile"));
        assertEquals(1, hooks("com.android.systemui.statusbar.phone.SimpleStatusBar", "onFinishInflate"));
        assertEquals(1, hooks("com.android.systemui.power.PowerUI", "showLowBatteryWarning"));
    }

    @Test
    public void statusBarResourcesFollowTheSettings() throws Throwable {
        // First boot: battery enlargement, iOS style, centre clock, 4x4 toggles and hidden battery
        // percent on, clock and icon enlargement off. Expected: the simple3 layout, no clock size
        // replacement, the battery dimens, toggle maximum height and battery meter format all
        // forwarded to the module.
        settings().putBoolean("_30_encrease_clock", false).putBoolean("_30_encrease_icons", false)
                .putBoolean("_30_encrease_battery", true).putBoolean("ios_style", true).putBoolean("center_clock", true)
                .putBoolean("toggles_4x4", true).putBoolean("statusbar_battery_hidepercent", true).commit();
        XResources res = resources(boot(), "com.android.systemui");
        String sysui = "com.android.systemui";
        assertEquals("statusbar_status_bar_simple3", forwardedTo(res, sysui, "layout", "status_bar_simple"));
        assertNull(res.getReplacement(sysui, "dimen", "statusbar_clock_size"));
        assertEquals("statusbar_battery_size", forwardedTo(res, sysui, "dimen", "statusbar_battery_size"));
        assertEquals("statusbar_battery_text_bottom_padding", forwardedTo(res, sysui, "dimen", "statusbar_battery_text_bottom_padding"));
        assertEquals("expanded_status_bar_toggle_max_height", forwardedTo(res, sysui, "dimen", "expanded_status_bar_toggle_max_height"));
        assertEquals("status_bar_settings_battery_meter_format", forwardedTo(res, sysui, "string", "status_bar_settings_battery_meter_format"));

        // Only these keys change; the rest keep their earlier values, e.g.
        // statusbar_battery_hidepercent stays true. Right clock instead of centre clock is
        // expected to give simple2, and 4x3 toggles forward the minimum width and drop the maximum
        // height.
        settings().putBoolean("_30_encrease_battery", false).putBoolean("ios_style", false).putBoolean("center_clock", false)
                .putBoolean("right_clock", true).putBoolean("toggles_4x4", false).putBoolean("toggles_4x3", true).commit();
        res = resources(boot(), sysui);
        assertEquals("statusbar_status_bar_simple2", forwardedTo(res, sysui, "layout", "status_bar_simple"));
        assertNull(res.getReplacement(sysui, "dimen", "statusbar_battery_text_bottom_padding"));
        assertEquals("expanded_status_bar_toggle_min_width", forwardedTo(res, sysui, "dimen", "expanded_status_bar_toggle_min_width"));
        assertNull(res.getReplacement(sysui, "dimen", "expanded_status_bar_toggle_max_height"));
        // The status bar settings give the launcher package no replacements at all.
        assertTrue(resources(boot(), "com.miui.home").getReplacements().isEmpty());
    }

    @Test
    public void launcherResourcesFollowTheSettings() throws Throwable {
        String home = "com.miui.home";
        // A value of -1 is expected to leave a size alone: columns 5 becomes config_cell_count_x =
        // 5, while rows -1 gives neither cell_count_y nor a cell height; launcher_folder_columns
        // true sets four folder columns.
        settings().putInt("launcher_grid_columns", 5).putInt("launcher_grid_rows", -1).putBoolean("launcher_folder_columns", true).commit();
        XResources res = resources(boot(), home);
        assertEquals(5, res.getReplacement(home, "integer", "config_cell_count_x"));
        assertNull(res.getReplacement(home, "integer", "config_cell_count_y"));
        assertNull(res.getReplacement(home, "dimen", "workspace_cell_height"));
        assertEquals(4, res.getReplacement(home, "integer", "config_folder_columns_count"));
        assertNull(res.getReplacement(home, "dimen", "hotseats_height"));

        // Columns -1 now removes the x replacement and rows 6 sets y to 6; icon size 5 forwards
        // the "_5" dimens, and disabling icon titles forwards the icon_title layout and
        // hotseats_height.
        settings().putInt("launcher_grid_columns", -1).putInt("launcher_grid_rows", 6).putBoolean("launcher_icon_size_5", true)
                .putBoolean("launcher_disable_icontitle", true).commit();
        res = resources(boot(), home);
        assertNull(res.getReplacement(home, "integer", "config_cell_count_x"));
        assertEquals(6, res.getReplacement(home, "integer", "config_cell_count_y"));
        assertEquals("workspace_cell_height_5", forwardedTo(res, home, "dimen", "workspace_cell_height"));
        assertEquals("config_icon_width_5", forwardedTo(res, home, "dimen", "config_icon_width"));
        assertEquals("launcher_icon_title", forwardedTo(res, home, "layout", "icon_title"));
        assertEquals("hotseats_height", forwardedTo(res, home, "dimen", "hotseats_height"));
        // Replacements belong to the package passed in, so the SystemUI resources hold no launcher
        // values.
        assertTrue(resources(boot(), "com.android.systemui").getReplacement(home, "integer", "config_cell_count_y") == null);
    }

    @Test
    public void warningLevelsReplaceTheFrameworkOnesUnlessEmpty() throws Throwable {
        // An empty string means no replacement at all, while "3" becomes the Integer 3.
        settings().putString("power_config_lowBatteryWarningLevel", "").putString("power_config_criticalBatteryWarningLevel", "3").commit();
        boot();
        assertNull(XResources.getSystemWideReplacement("android", "integer", "config_lowBatteryWarningLevel"));
        assertEquals(3, XResources.getSystemWideReplacement("android", "integer", "config_criticalBatteryWarningLevel"));
    }
}
