/*
 * Drives each settings screen under Robolectric and checks both the committed "prefs" values and
 * what the screen shows. The helpers start an activity through setup, tap views by tag and idle
 * the main looper so dialogs and posted work have run, and read the latest dialog, the last
 * broadcast or the next started activity. Several tests reopen a screen to check that saved values
 * come back, and the keys used match the ones ModuleStartTest feeds to the module.
 */
package com.dalnenor.miuistatusbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Mode 0 opens the same "prefs" file the screens and ModuleHost use.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
    }

    static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * An unknown tag gives a NullPointerException; idling after the click lets dialogs and posted
     * work finish before the asserts.
     */
    static void tap(Activity activity, String tag) {
        activity.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static Intent lastBroadcast() {
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Throws IndexOutOfBoundsException when nothing has been broadcast yet.
        return sent.get(sent.size() - 1);
    }

    static String nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call reports the next
        // start; with none left, the call on null throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainScreenRefusesTheLicenceAndItsButtonsOpenEachScreen() {
        MainSettingsActivity main = start(MainSettingsActivity.class);
        // Here the licence check refuses, so a not-licensed dialog sits over the screen from the
        // start, while its buttons still open their screens.
        AlertDialog refused = dialog();
        assertTrue(((TextView) refused.findViewById(android.R.id.message)).getText().toString().startsWith(
                main.getString(R.string.not_licensed_msg)));

        tap(main, "launcher.SettingsActivity");
        assertEquals(com.dalnenor.miuistatusbar.launcher.SettingsActivity.class.getName(), nextStarted(main));
        tap(main, "miuikeys.SettingsActivity");
        assertEquals(com.dalnenor.miuistatusbar.miuikeys.SettingsActivity.class.getName(), nextStarted(main));

        // Only OK on the refusal finishes the main screen, and no prefHash is stored because the
        // licence was never allowed.
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        assertNull(prefs().getString("prefHash", null));
    }

    @Test
    public void statusBarScreenSavesEachCheckboxAndClearsItsCounterpart() {
        com.dalnenor.miuistatusbar.statusbar.SettingsActivity screen = start(com.dalnenor.miuistatusbar.statusbar.SettingsActivity.class);
        // a fresh screen shows blacklight as the module reads it: off
        assertFalse(((CheckBox) screen.findViewById(R.id.statusbar_blacklight)).isChecked());
        // Each tag is the preference key the checkbox commits when tapped.
        tap(screen, "center_clock");
        tap(screen, "toggles_4x4");
        tap(screen, "statusbar_signal_big");
        assertTrue(prefs().getBoolean("center_clock", false));
        assertTrue(prefs().getBoolean("statusbar_signal_big", false));

        // Each of these has a counterpart it clears in prefs and on screen: right_clock clears
        // center_clock, toggles_4x3 clears toggles_4x4, statusbar_blacklight clears
        // statusbar_highlight.
        tap(screen, "right_clock");
        tap(screen, "toggles_4x3");
        tap(screen, "statusbar_blacklight");
        assertFalse(prefs().getBoolean("center_clock", true));
        assertFalse(((CheckBox) screen.findViewById(R.id.center_clock)).isChecked());
        assertFalse(prefs().getBoolean("toggles_4x4", true));
        assertTrue(prefs().getBoolean("toggles_4x3", false));

        assertTrue(prefs().getBoolean("statusbar_blacklight", false));
        assertFalse(prefs().getBoolean("statusbar_highlight", true));
        assertFalse(((CheckBox) screen.findViewById(R.id.statusbar_highlight)).isChecked());

        // unchecking leaves the counterpart as it is
        tap(screen, "toggles_4x3");
        assertFalse(prefs().getBoolean("toggles_4x4", true));

        // Back on a settings screen starts MainSettingsActivity, which nextStarted reports.
        screen.onBackPressed();
        assertEquals(MainSettingsActivity.class.getName(), nextStarted(screen));
    }

    /**
     * Only ACTION_DOWN is sent, with coordinates relative to the view; the picker is expected to
     * sample a colour on it.
     */
    static void touch(View v, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    static int background(View v) {
        // Assumes a ColorDrawable background; any other drawable throws ClassCastException.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void colourPickerPaintsTheTouchedColourAndOkSavesIt() {
        com.dalnenor.miuistatusbar.statusbar.SettingsActivity screen = start(com.dalnenor.miuistatusbar.statusbar.SettingsActivity.class);
        // Tag "1" opens the picker for SIM 1; with no colour_sim1 saved, its initial area shows
        // 0xFF00BB00.
        tap(screen, "1");
        AlertDialog picker = dialog();
        TextView title = picker.findViewById(screen.getResources().getIdentifier("android:id/alertTitle", null, null));
        assertEquals("SIM 1", title.getText().toString());
        // Masking with CENTER checks that both centre bits are set.
        assertEquals(Gravity.CENTER, title.getGravity() & Gravity.CENTER);
        assertEquals(0xFF00BB00, background(picker.findViewById(R.id.init_area)));

        // touches beyond the palette take its edge pixels: red on the left, grey on the right
        touch(picker.findViewById(R.id.palette), -500, -500);
        assertEquals(0xFFFF0000, background(picker.findViewById(R.id.test_area)));
        touch(picker.findViewById(R.id.palette), 100000, 100000);
        assertEquals(0xFF444444, background(picker.findViewById(R.id.test_area)));

        // touches inside the 80x20 palette's 10 px stripes, at their middles: yellow, then blue
        ImageView palette = picker.findViewById(R.id.palette);
        ImageView signal = picker.findViewById(R.id.signal_test);
        // The palette image is 80x20 px fitted into the view, so scale turns image pixels into
        // view pixels. From the centre at image x 40, -25 lands on x 15, the middle of the 10–20
        // stripe, and +5 on x 45, the middle of the 40–50 stripe.
        float scale = Math.min(palette.getWidth() / 80f, palette.getHeight() / 20f);
        touch(palette, palette.getWidth() / 2f - 25 * scale, palette.getHeight() / 2f);
        assertEquals(0xFFFFFF00, background(picker.findViewById(R.id.test_area)));
        // SRC_ATOP tints only the preview's opaque pixels with the picked colour.
        assertEquals(new PorterDuffColorFilter(0xFFFFFF00, PorterDuff.Mode.SRC_ATOP), signal.getColorFilter());
        touch(palette, palette.getWidth() / 2f + 5 * scale, palette.getHeight() / 2f);
        assertEquals(0xFF0000FF, background(picker.findViewById(R.id.test_area)));
        assertEquals(new PorterDuffColorFilter(0xFF0000FF, PorterDuff.Mode.SRC_ATOP), signal.getColorFilter());

        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // OK saves lower-case "#aarrggbb", e.g. 0xFF0000FF as "#ff0000ff", and repaints the
        // screen's swatch.
        assertEquals("#ff0000ff", prefs().getString("color_sim1", null));
        assertEquals(0xFF0000FF, background(screen.findViewById(R.id.color_sim1)));

        tap(screen, "color_blacklight");
        touch(dialog().findViewById(R.id.palette), -500, 0);
        // Cancel drops the touched colour: nothing is saved and the swatch keeps 0xFF444444.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(prefs().getString("color_blacklight", null));
        assertEquals(0xFF444444, background(screen.findViewById(R.id.color_blacklight)));
    }

    @Test
    public void launcherScreenSavesPositionsAndGridSizes() {
        com.dalnenor.miuistatusbar.launcher.SettingsActivity screen = start(com.dalnenor.miuistatusbar.launcher.SettingsActivity.class);
        tap(screen, "launcher_close_folder");
        Spinner columns = screen.findViewById(R.id.launcher_spinner_columns);
        Spinner rows = screen.findViewById(R.id.launcher_spinner_rows);
        // Column position 3 is expected to store both the position and 5 grid columns; row
        // position 2 also gives 5 rows.
        columns.setSelection(3);
        rows.setSelection(2);
        idle();
        assertTrue(prefs().getBoolean("launcher_close_folder", false));
        assertEquals(3, prefs().getInt("launcher_spinner_columns", 0));
        assertEquals(5, prefs().getInt("launcher_grid_columns", 0));
        assertEquals(5, prefs().getInt("launcher_grid_rows", 0));

        // Row position 0 stores -1, the value ModuleStartTest shows leaves the launcher's row
        // count unreplaced.
        rows.setSelection(0);
        idle();
        assertEquals(-1, prefs().getInt("launcher_grid_rows", 0));

        // A new screen must bring back the saved spinner positions.
        com.dalnenor.miuistatusbar.launcher.SettingsActivity again = start(com.dalnenor.miuistatusbar.launcher.SettingsActivity.class);
        assertEquals(3, ((Spinner) again.findViewById(R.id.launcher_spinner_columns)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) again.findViewById(R.id.launcher_spinner_rows)).getSelectedItemPosition());
    }

    @Test
    public void powerScreenPairsUsbOptionsAndSavesLevelsAsTyped() {
        com.dalnenor.miuistatusbar.powertweaks.SettingsActivity screen = start(com.dalnenor.miuistatusbar.powertweaks.SettingsActivity.class);
        // Each USB pair excludes itself: checking the unlock option clears the plain one and the
        // reverse, while the plugging and unplugging pairs do not touch each other.
        tap(screen, "power_disable_usb_plugging");
        tap(screen, "power_disable_usb_plugging_unlock");
        assertFalse(prefs().getBoolean("power_disable_usb_plugging", true));
        assertFalse(((CheckBox) screen.findViewById(R.id.power_disable_usb_plugging)).isChecked());
        tap(screen, "power_disable_usb_unplugging_unlock");
        tap(screen, "power_disable_usb_unplugging");
        assertFalse(prefs().getBoolean("power_disable_usb_unplugging_unlock", true));
        assertTrue(prefs().getBoolean("power_disable_usb_plugging_unlock", false));

        ((EditText) screen.findViewById(R.id.power_config_lowBatteryWarningLevel)).setText("15");
        ((EditText) screen.findViewById(R.id.power_config_criticalBatteryWarningLevel)).setText("4");
        ((EditText) screen.findViewById(R.id.power_config_criticalBatteryWarningLevel)).setText("");
        assertEquals("15", prefs().getString("power_config_lowBatteryWarningLevel", null));
        assertEquals("", prefs().getString("power_config_criticalBatteryWarningLevel", null));
    }

    @Test
    public void keysScreenSavesSwitchesAndOpensOptions() {
        com.dalnenor.miuistatusbar.miuikeys.SettingsActivity screen = start(com.dalnenor.miuistatusbar.miuikeys.SettingsActivity.class);
        // A switch commits "<tag>isOn" and broadcasts MIUIKEYUPDATE with the tapped tag as
        // mainTag.
        tap(screen, "sbar");
        assertTrue(prefs().getBoolean("sbarisOn", false));
        assertEquals("com.dalnenor.miuikeys.MIUIKEYUPDATE", lastBroadcast().getAction());
        assertEquals("sbar", lastBroadcast().getStringExtra("mainTag"));
        tap(screen, "vibro");
        assertFalse(prefs().getBoolean("vibroisOn", true));

        // The tag names the options screen to open.
        tap(screen, "LockSettingsActivity");
        assertEquals(com.dalnenor.miuistatusbar.miuikeys.LockSettingsActivity.class.getName(), nextStarted(screen));
    }

    /**
     * Registers a package with one launcher activity, the label "Notes" and an adaptive icon, so
     * the app list shows it and the button must still end up with a BitmapDrawable.
     */
    static void installApp(String pkg, String activity) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = "Notes";
        pm.installPackage(info);
        ComponentName component = new ComponentName(pkg, activity);
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
        // an adaptive icon, as most apps have, is no BitmapDrawable
        pm.setApplicationIcon(pkg, new AdaptiveIconDrawable(new ColorDrawable(Color.BLUE), new ColorDrawable(Color.BLUE)));
    }

    @Test
    public void keyOptionsSaveActionsAppsAndClear() throws Exception {
        Activity screen = start(com.dalnenor.miuistatusbar.miuikeys.HomeSettingsActivity.class);
        // homeSchema2 turns on scheme 2, whose buttons have the tags "2-1" and "2-2".
        tap(screen, "homeSchema2");
        assertTrue(prefs().getBoolean("homeSchema2", false));

        // a dismissed action list saves nothing
        tap(screen, "2-1");
        dialog().cancel();
        idle();
        assertNull(prefs().getString("homeScheme2", null));

        tap(screen, "2-1");
        AlertDialog actions = dialog();
        TextView title = actions.findViewById(screen.getResources().getIdentifier("android:id/alertTitle", null, null));
        // Only the horizontal gravity bits are checked.
        assertEquals(Gravity.CENTER_HORIZONTAL, title.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // Item 3 fills the second '-'-separated field of homeScheme2, giving "0-9998-0", labels
        // the button "Recent apps" and broadcasts mainTag "home".
        shadowOf(actions).clickOnItem(3);
        assertEquals("0-9998-0", prefs().getString("homeScheme2", null));
        Button button = screen.findViewById(R.id.home2but1);
        assertEquals("Recent apps", button.getText().toString());
        assertEquals("home", lastBroadcast().getStringExtra("mainTag"));

        installApp("com.example.notes", "com.example.notes.Main");
        tap(screen, "2-2");
        // Item 6 opens an app list instead of saving; its two entries have no fixed order, so the
        // Notes row is found by its label.
        shadowOf(dialog()).clickOnItem(6);
        AlertDialog apps = dialog();
        assertEquals(2, apps.getListView().getAdapter().getCount());
        int notes = apps.getListView().getAdapter().getItem(0).toString().equals("Notes") ? 0 : 1;
        shadowOf(apps).clickOnItem(notes);
        assertEquals("0-9998-9990_com.example.notes_com.example.notes.Main", prefs().getString("homeScheme2", null));
        // An app button has no text, only the app's icon as its top compound drawable (index 1),
        // scaled to 38 dp, e.g. 38 px at density 1.0.
        assertEquals("", ((Button) screen.findViewById(R.id.home2but2)).getText().toString());
        Bitmap icon = ((BitmapDrawable) ((Button) screen.findViewById(R.id.home2but2)).getCompoundDrawables()[1]).getBitmap();
        assertEquals(Math.round(38 * screen.getResources().getDisplayMetrics().density), icon.getWidth());

        // A new screen must read homeScheme2 and homeSchema2 back.
        Activity reopened = start(com.dalnenor.miuistatusbar.miuikeys.HomeSettingsActivity.class);
        assertEquals("Recent apps", ((Button) reopened.findViewById(R.id.home2but1)).getText().toString());
        assertTrue(((CheckBox) reopened.findViewById(R.id.homeSchema2)).isChecked());

        // Tag "2" resets scheme 2 to "0-0-0" and every button label to "+".
        tap(reopened, "2");
        assertEquals("0-0-0", prefs().getString("homeScheme2", null));
        assertEquals("+", ((Button) reopened.findViewById(R.id.home2but1)).getText().toString());
    }

    @Test
    public void otherScreenHidesTheLauncherEntry() {
        com.dalnenor.miuistatusbar.other.SettingsActivity screen = start(com.dalnenor.miuistatusbar.other.SettingsActivity.class);
        // The same launcher alias that StartApp targets.
        ComponentName alias = new ComponentName(screen, "com.dalnenor.miuistatusbar.MainSettingsActivity-Alias");
        // other_hide_moule_icon is the key as the screen spells it; checking it disables the
        // alias, and unchecking sets it to ENABLED, not back to DEFAULT.
        tap(screen, "other_modify_xposed");
        tap(screen, "other_hide_moule_icon");
        assertTrue(prefs().getBoolean("other_modify_xposed", false));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, screen.getPackageManager().getComponentEnabledSetting(alias));
        tap(screen, "other_hide_moule_icon");
        assertFalse(prefs().getBoolean("other_hide_moule_icon", true));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, screen.getPackageManager().getComponentEnabledSetting(alias));
    }
}
