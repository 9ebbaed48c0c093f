/*
 * Tests the gesture pipeline in MiuiKeysHook. Hooked key and touch handlers in the window manager,
 * launcher, status bar and lock screen broadcast a key-event intent carrying mainTag and type. A
 * receiver counts presses per tag and runs the actions of the scheme chosen for the count. The
 * hook keeps its state in static fields, so @Before clears them, commits the schemes, boots, and
 * clears the broadcasts that boot sent. Time moves only through idle(), which advances the paused
 * main looper. Because of this, long-press timeouts and scheme delays run in step with the test.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MiuiSettings;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.internal.policy.impl.BaseMiuiPhoneWindowManager;
import com.android.keyguard.MiuiDefaultLockScreen;
import com.android.systemui.statusbar.phone.PhoneStatusBarView;
import com.miui.home.launcher.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInputDevice;

import java.time.Duration;
import java.util.List;

import static com.dalnenor.miuistatusbar.ModuleHost.boot;
import static com.dalnenor.miuistatusbar.ModuleHost.call;
import static com.dalnenor.miuistatusbar.ModuleHost.construct;
import static com.dalnenor.miuistatusbar.ModuleHost.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeysTest {
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowApplication shadowApp = shadowOf(app);
    BaseMiuiPhoneWindowManager wm;

    @Before
    public void bootSystemServer() throws Throwable {
        // The static key objects and gesture would otherwise carry over from an earlier test and
        // hide whether boot rebuilt them.
        MiuiKeysHook.keyEdge = MiuiKeysHook.keyHome = MiuiKeysHook.keySbar = MiuiKeysHook.keyLock = null;
        MiuiKeysHook.gesture = null;
        // Home gets schemes 1 and 3 and lock gets scheme 3. Each scheme is three action codes
        // joined by '-', and 0 fills a slot.
        settings().putBoolean("homeisOn", true).putBoolean("homeSchema1", true).putString("homeScheme1", "9999-0-9987")
                .putBoolean("homeSchema3", true).putString("homeScheme3", "9984-0-0")
                .putBoolean("lockisOn", true).putBoolean("lockSchema3", true).putString("lockScheme3", "9984-9957-9986").commit();
        boot();
        wm = new BaseMiuiPhoneWindowManager(app);
        // enableScreenAfterBoot runs before any key or touch, and after it the keyEdge, keyHome
        // and keySbar fields the tests use are set.
        call(wm, "enableScreenAfterBoot");
        shadowApp.clearBroadcastIntents();
    }

    static void idle(long ms) {
        // Advances the main looper clock by ms and runs the tasks that fall due; idle(0) runs only
        // tasks that are already pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    List<Intent> keyEvents() {
        List<Intent> sent = shadowApp.getBroadcastIntents();
        // Only intents whose action is the key-event action count; other broadcasts, such as those
        // sent by actions, are dropped.
        sent.removeIf(i -> !"com.dalnenor.miuikeys.MIUIKEYEVENT".equals(i.getAction()));
        return sent;
    }

    String lastKeyEvent() {
        List<Intent> sent = keyEvents();
        if (sent.isEmpty()) return null;
        Intent last = sent.get(sent.size() - 1);
        // Clearing after a read means the next call reports only newer events; null means no key
        // event was sent at all.
        shadowApp.clearBroadcastIntents();
        return last.getStringExtra("mainTag") + " " + last.getStringExtra("type");
    }

    static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void bootRegistersTheReceiverAndUpdatesReloadSettings() {
        // Right after boot, home reports two presses, while sbar, which is disabled, reports 0 and
        // has no scheme 3.
        assertNotNull(MiuiKeysHook.keyEdge);
        assertEquals(2, MiuiKeysHook.keyHome.maxPresses);
        assertEquals(0, MiuiKeysHook.keySbar.maxPresses);
        assertNull(MiuiKeysHook.keySbar.schemes[3]);

        settings().putBoolean("sbarisOn", true).putBoolean("sbarSchema2", true).putString("sbarScheme2", "9998-0-0")
                .putBoolean("homeisOn", false).commit();
        // An update tagged sbar reloads only sbar, to three presses; home keeps 2 even though
        // homeisOn is now false.
        app.sendBroadcast(new Intent("com.dalnenor.miuikeys.MIUIKEYUPDATE").putExtra("mainTag", "sbar"));
        idle(0);
        assertEquals(3, MiuiKeysHook.keySbar.maxPresses);
        assertEquals(2, MiuiKeysHook.keyHome.maxPresses);
        // An update tagged vibro does reload home, which drops to 0 presses and loses scheme 3.
        app.sendBroadcast(new Intent("com.dalnenor.miuikeys.MIUIKEYUPDATE").putExtra("mainTag", "vibro"));
        idle(0);
        assertEquals(0, MiuiKeysHook.keyHome.maxPresses);
        assertNull(MiuiKeysHook.keyHome.schemes[3]);
    }

    @Test
    public void edgeBackKeyIsAShortPressHandedOnWithFlag9() throws Throwable {
        // The device name decides the path. From "atmel-maxtouch-edge", the back key returns 1,
        // leaves flags 9 and sends "edge short". From "touchscreen" it leaves flags 0 and sends
        // nothing.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(back).setDevice(ShadowInputDevice.makeInputDeviceNamed("atmel-maxtouch-edge"));
        assertEquals(1, call(wm, "interceptKeyBeforeQueueingInternal", back, 0, true));
        assertEquals(9, wm.mLastInterceptFlags);
        assertEquals("edge short", lastKeyEvent());

        KeyEvent screenBack = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(screenBack).setDevice(ShadowInputDevice.makeInputDeviceNamed("touchscreen"));
        call(wm, "interceptKeyBeforeQueueingInternal", screenBack, 0, true);
        assertEquals(0, wm.mLastInterceptFlags);
        assertNull(lastKeyEvent());
    }

    @Test
    public void homeScreenTapsAndLongClicksBecomeKeyEvents() throws Throwable {
        Launcher launcher = construct(Launcher.class);
        ActivityController.of(launcher, new Intent(Intent.ACTION_MAIN)).setup();
        call(launcher, "dispatchTouchEvent", touch(MotionEvent.ACTION_DOWN, 100, 100));
        // A move of (3,4) is 5 px and counts as a tap.
        call(launcher, "dispatchTouchEvent", touch(MotionEvent.ACTION_UP, 103, 104));
        assertEquals("home short", lastKeyEvent());

        // exactly 10 px away is no tap
        call(launcher, "dispatchTouchEvent", touch(MotionEvent.ACTION_DOWN, 100, 100));
        // A move of (6,8) is sqrt(36+64) = 10 px, so only distances under 10 count as a tap.
        call(launcher, "dispatchTouchEvent", touch(MotionEvent.ACTION_UP, 106, 108));
        assertNull(lastKeyEvent());

        View workspace = new View(launcher);
        workspace.setTag("ItemInfo(view=null)");
        call(launcher, "dispatchTouchEvent", touch(MotionEvent.ACTION_DOWN, 100, 100));
        // A long click between down and up sends "home long" alone; the release adds no short
        // event, so the count is 1.
        call(launcher, "onLongClick", workspace);
        call(launcher, "dispatchTouchEvent", touch(MotionEvent.ACTION_UP, 100, 100));
        assertEquals(1, keyEvents().size());
        assertEquals("home long", lastKeyEvent());
    }

    @Test
    public void statusBarHoldIsALongPressAndAMoveCancelsIt() throws Throwable {
        PhoneStatusBarView bar = new PhoneStatusBarView(app);
        long timeout = ViewConfiguration.getLongPressTimeout();
        call(bar, "onTouchEvent", touch(MotionEvent.ACTION_DOWN, 10, 10));
        // A 2 px move still counts as a short press on the status bar.
        call(bar, "onTouchEvent", touch(MotionEvent.ACTION_UP, 12, 10));
        assertEquals("sbar short", lastKeyEvent());

        call(bar, "onTouchEvent", touch(MotionEvent.ACTION_DOWN, 10, 10));
        // Idling 10 ms past the long-press timeout lets the pending long-press task run before the
        // release.
        idle(timeout + 10);
        call(bar, "onTouchEvent", touch(MotionEvent.ACTION_UP, 10, 10));
        assertEquals(1, keyEvents().size());
        assertEquals("sbar long", lastKeyEvent());

        call(bar, "onTouchEvent", touch(MotionEvent.ACTION_DOWN, 10, 10));
        // A 20 px move cancels the pending long press, so idling past the timeout and releasing
        // sends nothing.
        call(bar, "onTouchEvent", touch(MotionEvent.ACTION_MOVE, 30, 10));
        idle(timeout + 10);
        call(bar, "onTouchEvent", touch(MotionEvent.ACTION_UP, 30, 10));
        assertNull(lastKeyEvent());
    }

    @Test
    public void lockScreenAndItsNotificationsShareOneDetector() throws Throwable {
        Context keyguard = app;
        MiuiDefaultLockScreen lockScreen = new MiuiDefaultLockScreen(keyguard);
        call(lockScreen, "onTouchEvent", touch(MotionEvent.ACTION_DOWN, 50, 50));
        call(lockScreen, "onTouchEvent", touch(MotionEvent.ACTION_UP, 50, 55));
        assertEquals("lock short", lastKeyEvent());

        // Child 0 of the notification container reports through the same lock detector, so a hold
        // there sends exactly one "lock long".
        MiuiDefaultLockScreen.MainLockView main = construct(MiuiDefaultLockScreen.MainLockView.class, keyguard);
        View notifications = main.mNotificationAndMusicControlContainer.getChildAt(0);
        notifications.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        idle(ViewConfiguration.getLongPressTimeout() + 10);
        notifications.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        assertEquals(1, keyEvents().size());
        assertEquals("lock long", lastKeyEvent());
    }

    @Test
    public void pressesRunTheSchemeForTheirCount() {
        // A single short press leaves nothing started even after 300 ms.
        MiuiKeysHook.receiver.onReceive(app, new Intent("com.dalnenor.miuikeys.MIUIKEYEVENT").putExtra("mainTag", "home").putExtra("type", "short"));
        idle(300);
        assertNull(shadowApp.getNextStartedActivity());

        // Rotation starts at 1 so that the toggle to 0 can be seen.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        for (int i = 0; i < 2; i++) {
            MiuiKeysHook.receiver.onReceive(app, new Intent("com.dalnenor.miuikeys.MIUIKEYEVENT").putExtra("mainTag", "home").putExtra("type", "short"));
        }
        idle(0);
        // Two quick presses start the home screen and turn rotation off, which matches codes 9999
        // and 9987 in homeScheme1. The press count then returns to 0 and the vibrator is running.
        assertTrue(shadowApp.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals(0, MiuiKeysHook.keyHome.pressCount);
        assertTrue(shadowOf(app.getSystemService(android.os.Vibrator.class)).isVibrating());
    }

    @Test
    public void lockGestureDelaysTheSecureKeyguard() {
        // A lock long press runs lockScheme3. The torch and screenshot broadcasts go out at once
        // and in order, while the secure-keyguard broadcast 9984 waits.
        MiuiKeysHook.receiver.onReceive(app, new Intent("com.dalnenor.miuikeys.MIUIKEYEVENT").putExtra("mainTag", "lock").putExtra("type", "long"));
        List<Intent> sent = shadowApp.getBroadcastIntents();
        assertEquals("miui.intent.action.TOGGLE_TORCH", sent.get(0).getAction());
        assertEquals("android.intent.action.CAPTURE_SCREENSHOT", sent.get(1).getAction());
        assertEquals(2, sent.size());
        idle(300);
        // After 300 ms of idling, the delayed secure-keyguard broadcast arrives as the third one.
        assertEquals("xiaomi.intent.action.SHOW_SECURE_KEYGUARD", shadowApp.getBroadcastIntents().get(2).getAction());

        // on the home screen the same action runs at once
        shadowApp.clearBroadcastIntents();
        // Through keyHome the secure-keyguard broadcast is the first one and is sent without any
        // idling.
        MiuiKeysHook.keyHome.onGesture("home");
        assertEquals("xiaomi.intent.action.SHOW_SECURE_KEYGUARD", shadowApp.getBroadcastIntents().get(0).getAction());
    }
}
