/*
 * Robolectric tests of the module's status bar hooks on SystemUI host classes, run under a
 * HostContext built from the Robolectric app with the package name com.android.systemui. They
 * cover the notification row icon, dark-mode recolouring of icons (highlight or blacklight), the
 * StatusBarHook image helpers called directly, always-expanded notifications, the Bluetooth
 * battery icon, the signal icon, the battery view and the toggles level. Hooked tests keep one
 * order: commit options with settings(), call boot(), then reach host methods by name through
 * call() or construct() and check the fields the host classes expose.
 */
package com.dalnenor.miuistatusbar.statusbar;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Binder;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.systemui.statusbar.BaseStatusBar;
import com.android.systemui.statusbar.ExpandedIcon;
import com.android.systemui.statusbar.ExpandedNotification;
import com.android.systemui.statusbar.NotificationData;
import com.android.systemui.statusbar.SignalClusterView;
import com.android.systemui.statusbar.StatusBarIconView;
import com.android.systemui.statusbar.phone.PhoneStatusBarPolicy;
import com.android.systemui.statusbar.phone.SimpleStatusBar;
import com.android.systemui.statusbar.phone.StatusBarToggles;
import com.dalnenor.miuistatusbar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import standin.HostContext;

import static com.dalnenor.miuistatusbar.ModuleHost.boot;
import static com.dalnenor.miuistatusbar.ModuleHost.call;
import static com.dalnenor.miuistatusbar.ModuleHost.construct;
import static com.dalnenor.miuistatusbar.ModuleHost.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatusBarHooksTest {
    final Context systemUi = new HostContext(RuntimeEnvironment.getApplication(), "com.android.systemui");

    static Notification notification(int icon) {
        Notification n = new Notification();
        n.icon = icon;
        return n;
    }

    /**
     * An 8 by 8 bitmap drawable has an intrinsic size, which the image helpers need to draw into a
     * new bitmap; its width 8 is checked after highlighting.
     */
    Drawable square() {
        return new BitmapDrawable(systemUi.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void rowIconComesFromThePostingAppUnlessOffOrUnknown() throws Throwable {
        boot();
        BaseStatusBar bar = new BaseStatusBar(systemUi);
        // The posting package is the module itself, whose R.drawable.signal resolves;
        // GradientDrawable is how the test tells that drawable apart from the host's default app
        // icon.
        Object fromApp = call(bar, "getRowIcon", systemUi, notification(R.drawable.signal), "com.dalnenor.miuistatusbar");
        assertTrue(fromApp instanceof GradientDrawable);
        Object unknown = call(bar, "getRowIcon", systemUi, notification(R.drawable.signal), "com.example.gone");
        assertFalse(unknown instanceof GradientDrawable);

        // With statusbar_icons off, the known package no longer gets its own drawable.
        settings().putBoolean("statusbar_icons", false).commit();
        boot();
        assertFalse(call(bar, "getRowIcon", systemUi, notification(R.drawable.signal), "com.dalnenor.miuistatusbar") instanceof GradientDrawable);
    }

    @Test
    public void rowIconViewShowsTheLargeIconExceptForPhonePackages() throws Throwable {
        boot();
        BaseStatusBar bar = new BaseStatusBar(systemUi);
        Notification n = notification(0);
        // largeIcon is a 30 by 30 bitmap; the row holds the ImageView under android.R.id.icon that
        // applyLegacyRowIcon looks up.
        n.largeIcon = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        FrameLayout row = new FrameLayout(systemUi);
        ImageView icon = new ImageView(systemUi);
        icon.setId(android.R.id.icon);
        row.addView(icon);

        call(bar, "applyLegacyRowIcon", new ExpandedNotification("com.example.chat", n), row);
        // The very bitmap is shown, not a copy, and the left padding equals the 4 that
        // BaseStatusBar holds in mNotificationPaddingLeft.
        assertSame(n.largeIcon, ((BitmapDrawable) icon.getDrawable()).getBitmap());
        assertEquals(4, icon.getPaddingLeft());

        // The row still shows the large icon from the call above, so each phone package passes
        // only if the hook replaces it; the assertion message names the failing package.
        for (String phone : new String[]{"com.android.incallui", "com.android.phone", "com.android.server.telecom"}) {
            call(bar, "applyLegacyRowIcon", new ExpandedNotification(phone, n), row);
            Drawable shown = icon.getDrawable();
            assertFalse(phone, shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() == n.largeIcon);
        }
    }

    @Test
    public void darkModeIconIsHighlightedOrBlacklit() throws Throwable {
        settings().putBoolean("statusbar_highlight", true).putBoolean("statusbar_blacklight", true).commit();
        boot();
        StatusBarIconView view = construct(StatusBarIconView.class, systemUi, notification(1));
        Drawable icon = square();
        Drawable highlighted = (Drawable) call(view, "getDarkModeIcon", new ExpandedIcon(icon));
        // Highlighting draws a new bitmap drawable instead of filtering the given one, so there is
        // no colour filter and the 8 pixel width of square() carries over.
        assertTrue(highlighted instanceof BitmapDrawable && highlighted != icon);
        assertNull(highlighted.getColorFilter());
        assertEquals(8, highlighted.getIntrinsicWidth());

        // The view made above is reused; only the options change, and the colour string is
        // expected back as 0xFF112233.
        settings().putBoolean("statusbar_highlight", false).putString("color_blacklight", "#FF112233").commit();
        boot();
        Drawable blacklit = (Drawable) call(view, "getDarkModeIcon", new ExpandedIcon(icon));
        // PorterDuffColorFilter.equals compares colour and mode, so this checks for a MULTIPLY
        // filter of exactly that colour.
        assertEquals(new PorterDuffColorFilter(0xFF112233, PorterDuff.Mode.MULTIPLY), blacklit.getColorFilter());

        // An icon view with a null notification gets the given icon back untouched.
        StatusBarIconView system = construct(StatusBarIconView.class, systemUi, null);
        assertSame(icon, call(system, "getDarkModeIcon", new ExpandedIcon(icon)));
    }

    @Test
    public void imagesKeepListsProcessAnimationsAndFailToNull() {
        // The static helpers are called directly, with no settings or boot().
        Context context = systemUi;
        LevelListDrawable levels = new LevelListDrawable();
        // A LevelListDrawable comes back as the same object from both helpers, unchanged.
        assertSame(levels, StatusBarHook.highlightImage(context, levels));
        assertSame(levels, StatusBarHook.blacklightImage(context, levels));

        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(square(), 100);
        animation.addFrame(square(), 200);
        // An animation is rebuilt frame by frame: the same frame count and durations (200 ms for
        // frame 1), but each frame is a new drawable.
        AnimationDrawable lit = (AnimationDrawable) StatusBarHook.highlightImage(context, animation);
        assertEquals(2, lit.getNumberOfFrames());
        assertEquals(200, lit.getDuration(1));
        assertTrue(lit.getFrame(0) != animation.getFrame(0));

        // no intrinsic size: no bitmap can be made
        assertNull(StatusBarHook.highlightImage(context, new ColorDrawable(Color.RED)));
        assertNull(StatusBarHook.blacklightImage(context, new ColorDrawable(Color.RED)));
    }

    @Test
    public void everyNotificationIconFollowsDarkMode() throws Throwable {
        boot();
        SimpleStatusBar bar = new SimpleStatusBar(systemUi);
        StatusBarIconView withNotification = construct(StatusBarIconView.class, systemUi, notification(1));
        StatusBarIconView system = construct(StatusBarIconView.class, systemUi, null);
        bar.mNotificationIcons.addView(withNotification);
        bar.mNotificationIcons.addView(system);
        bar.mDarkMode = true;
        call(bar, "updateDarkMode");
        assertTrue(withNotification.mDarkMode);
        assertFalse(system.mDarkMode);

        // mDarkMode is cleared before the update, so the notification icon has to follow the bar's
        // current flag back to false.
        bar.mDarkMode = false;
        // The arguments are false, an empty view list and 1 by 1 layout params; with an empty list
        // no icons remain, as the child count shows.
        call(bar, "updateNotificationIcons", false, new ArrayList<View>(Arrays.asList(new View[0])), new LinearLayout.LayoutParams(1, 1));
        assertFalse(withNotification.mDarkMode);
        assertEquals(0, bar.mNotificationIcons.getChildCount());
    }

    @Test
    public void alwaysExpandedNotificationsSkipThePileReset() throws Throwable {
        // findByKey compares keys by identity, so the same Binder objects must be used to find the
        // entries again.
        IBinder key = new Binder();
        settings().putBoolean("statusbar_allways_expanded_noty", true).commit();
        boot();
        BaseStatusBar bar = new BaseStatusBar(systemUi);
        call(bar, "addNotificationViews", key, new ExpandedNotification("com.example.chat", notification(1)));
        // mNotificationData is protected, so it is read by name; the same object is checked in
        // both halves.
        NotificationData data = (NotificationData) de.robv.android.xposed.XposedHelpers.getObjectField(bar, "mNotificationData");
        // The host's addNotificationViews only stores the entry, so expanded and userExpanded
        // being true come from the hook.
        assertTrue(data.findByKey(key).expanded);
        assertTrue(data.findByKey(key).userExpanded);
        call(bar, "resetNotificationPile");
        // With the option on, resetNotificationPile is skipped and pileReset stays false.
        assertFalse(bar.pileReset);

        settings().putBoolean("statusbar_allways_expanded_noty", false).commit();
        boot();
        IBinder other = new Binder();
        call(bar, "addNotificationViews", other, new ExpandedNotification("com.example.chat", notification(1)));
        assertFalse(data.findByKey(other).expanded);
        call(bar, "resetNotificationPile");
        assertTrue(bar.pileReset);
    }

    @Test
    public void hiddenBluetoothChargeSkipsTheIcon() throws Throwable {
        PhoneStatusBarPolicy policy = new PhoneStatusBarPolicy();
        Intent battery = new Intent().putExtra("level", 3);
        boot();
        assertEquals(true, call(policy, "updateBluetoothHandsfreeBattery", battery));
        assertTrue(policy.mBluetoothBatteryVisible);

        settings().putBoolean("statusbar_bt_charge_invisible", true).commit();
        // Reset to false before the second round, so the check below shows that the hook kept the
        // icon hidden, not the true left over from the first call.
        policy.mBluetoothBatteryVisible = false;
        boot();
        assertEquals(true, call(policy, "updateBluetoothHandsfreeBattery", battery));
        assertFalse(policy.mBluetoothBatteryVisible);
    }

    @Test
    public void signalIsHiddenOrBigAndColouredPerSim() throws Throwable {
        settings().putBoolean("statusbar_signal_big", true).putBoolean("color_sim_enable", true)
                .putString("color_sim1", "#ff00ff00").putString("color_sim2", "#ff0000ff").commit();
        boot();
        SignalClusterView cluster = new SignalClusterView(systemUi);
        call(cluster, "onFinishInflate");
        // The expected size is worked out with the same display metrics, so it holds at any
        // density; for example 28 dp is 28 px at density 1.0.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, systemUi.getResources().getDisplayMetrics());
        assertEquals(size, cluster.mMobile.getLayoutParams().width);
        assertEquals(size, cluster.mMobile.getLayoutParams().height);
        assertEquals(View.VISIBLE, cluster.mMobile.getVisibility());

        call(cluster, "setSlotId", 0);
        // Slot 0 takes color_sim1 and slot 1 takes color_sim2, each as a SRC_ATOP filter on
        // mMobile.
        assertEquals(new PorterDuffColorFilter(0xff00ff00, PorterDuff.Mode.SRC_ATOP), cluster.mMobile.getColorFilter());
        call(cluster, "setSlotId", 1);
        assertEquals(new PorterDuffColorFilter(0xff0000ff, PorterDuff.Mode.SRC_ATOP), cluster.mMobile.getColorFilter());

        // With statusbar_signal_big still committed from above, the hidden icon keeps the width 16
        // it was given when the cluster was built, so hiding wins over enlarging.
        settings().putBoolean("statusbar_signal_invisible", true).commit();
        boot();
        SignalClusterView hidden = new SignalClusterView(systemUi);
        call(hidden, "onFinishInflate");
        assertEquals(View.GONE, hidden.mMobile.getVisibility());
        assertEquals(16, hidden.mMobile.getLayoutParams().width);
    }

    @Test
    public void batteryImageHiddenAndNumberBold() throws Throwable {
        settings().putBoolean("statusbar_battery_invisible", true).putBoolean("statusbar_battery_font", true)
                .putBoolean("_30_encrease_battery", false).commit();
        boot();
        SimpleStatusBar bar = new SimpleStatusBar(systemUi);
        call(bar, "onFinishInflate");
        // The test takes the battery image as child 0 and the number as child 1 of
        // mStatusBarIcons.
        View battery = bar.mStatusBarIcons.getChildAt(0);
        TextView number = (TextView) bar.mStatusBarIcons.getChildAt(1);
        assertEquals(View.GONE, battery.getVisibility());
        assertEquals(android.graphics.Typeface.BOLD, number.getTypeface().getStyle());
    }

    @Test
    public void togglesLevelBecomesFourWithEitherGrid() throws Throwable {
        StatusBarToggles toggles = new StatusBarToggles();
        LinearLayout parent = new LinearLayout(systemUi);
        boot();
        // The list, the parent and the numbers 3, 5 and 0 are the same in both calls; only
        // toggles_4x3 changes the level, from 3 to 4.
        assertEquals(true, call(toggles, "inflateToggles", new ArrayList<>(), parent, 3, 5, 0));
        assertEquals(3, toggles.mLevel);

        settings().putBoolean("toggles_4x3", true).commit();
        boot();
        call(toggles, "inflateToggles", new ArrayList<>(), parent, 3, 5, 0);
        assertEquals(4, toggles.mLevel);
    }
}
