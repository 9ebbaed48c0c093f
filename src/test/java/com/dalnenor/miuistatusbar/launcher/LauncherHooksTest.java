/*
 * Tests hooks on the launcher and on the phone window manager by running each hooked method and
 * checking what it visibly does. Each scenario first commits a preference through settings() and
 * then calls boot(), so the scenario runs with that setting in force. It then builds the host
 * object and invokes the hooked method by name through call(). Results are read from Robolectric
 * shadows or from plain fields on the host objects. When a test changes a preference partway
 * through, it calls boot() again and builds fresh objects before checking the new behaviour.
 */
package com.dalnenor.miuistatusbar.launcher;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.android.internal.policy.impl.BaseMiuiPhoneWindowManager;
import com.miui.home.launcher.Folder;
import com.miui.home.launcher.Launcher;
import com.miui.home.launcher.ShortcutIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;

import standin.HostContext;

import static com.dalnenor.miuistatusbar.ModuleHost.boot;
import static com.dalnenor.miuistatusbar.ModuleHost.call;
import static com.dalnenor.miuistatusbar.ModuleHost.construct;
import static com.dalnenor.miuistatusbar.ModuleHost.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherHooksTest {

    /**
     * Builds the Launcher through construct() and then runs it through the activity lifecycle with
     * a MAIN intent. This gives it a live context that can start activities, which the folder and
     * menu hooks rely on.
     */
    static Launcher launcher() throws Throwable {
        Launcher launcher = construct(Launcher.class);
        ActivityController.of(launcher, new Intent(Intent.ACTION_MAIN)).setup();
        return launcher;
    }

    @Test
    public void folderClosesAfterItsItemIsClicked() throws Throwable {
        settings().putBoolean("launcher_close_folder", true).commit();
        boot();
        Launcher launcher = launcher();
        // Marks a folder as open; the close-folder hook is judged only by whether this flag is
        // reset.
        launcher.folderOpen = true;
        ListView items = new ListView(launcher);
        // Position 0 in the onItemClick call below selects this single Intent, and the started
        // activity is read back from the launcher's shadow.
        items.setAdapter(new ArrayAdapter<>(launcher, 0, Collections.singletonList(new Intent("com.example.OPEN"))));
        call(new Folder(launcher), "onItemClick", items, new View(launcher), 0, 0L);
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // started activity is checked only once.
        assertEquals("com.example.OPEN", shadowOf(launcher).getNextStartedActivity().getAction());
        assertFalse(launcher.folderOpen);

        // With the preference off, a new boot and a new launcher must leave the folder open after
        // the same click; the ListView from the first half is reused.
        settings().putBoolean("launcher_close_folder", false).commit();
        boot();
        Launcher other = launcher();
        other.folderOpen = true;
        call(new Folder(other), "onItemClick", items, new View(other), 0, 0L);
        assertTrue(other.folderOpen);
    }

    @Test
    public void hotseatTitlesHiddenOnlyWithPlainLayoutParams() throws Throwable {
        settings().putBoolean("launcher_disable_hotseattitle", true).commit();
        boot();
        // The icons get a HostContext built on the application with the launcher package string,
        // not the bare application.
        Context home = new HostContext(RuntimeEnvironment.getApplication(), "com.miui.home");
        ShortcutIcon hotseat = new ShortcutIcon(home);
        // Only plain ViewGroup.LayoutParams lead to child 0 being set INVISIBLE; the
        // FrameLayout.LayoutParams icon below keeps it VISIBLE.
        hotseat.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
        call(hotseat, "onFinishInflate");
        assertEquals(View.INVISIBLE, hotseat.getChildAt(0).getVisibility());

        ShortcutIcon workspace = new ShortcutIcon(home);
        workspace.setLayoutParams(new FrameLayout.LayoutParams(10, 10));
        call(workspace, "onFinishInflate");
        assertEquals(View.VISIBLE, workspace.getChildAt(0).getVisibility());
    }

    @Test
    public void longClickOnEmptyWorkspaceOpensTheMenu() throws Throwable {
        settings().putBoolean("launcher_longclick_menu", true).commit();
        boot();
        Launcher launcher = launcher();
        View icon = new View(launcher);
        // The tag text is what tells the hook apart: "view=5" leaves menuShown false, while
        // "view=null" below sets it.
        icon.setTag("ItemInfo(view=5)");
        call(launcher, "onLongClick", icon);
        assertFalse(launcher.menuShown);
        View workspace = new View(launcher);
        workspace.setTag("ItemInfo(view=null)");
        call(launcher, "onLongClick", workspace);
        assertTrue(launcher.menuShown);
    }

    /**
     * Builds a HOME key event whose down and event times are both the current uptime, with repeat
     * count 0.
     */
    static KeyEvent home(int action) {
        long now = SystemClock.uptimeMillis();
        return new KeyEvent(now, now, action, KeyEvent.KEYCODE_HOME, 0);
    }

    @Test
    public void shortHomePressSendsHomeIntents() throws Throwable {
        settings().putBoolean("launcher_home_full", true).commit();
        boot();
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        BaseMiuiPhoneWindowManager wm = new BaseMiuiPhoneWindowManager(app);
        call(wm, "interceptKeyBeforeQueueingInternal", home(KeyEvent.ACTION_DOWN), 0, true);
        call(wm, "interceptKeyBeforeQueueingInternal", home(KeyEvent.ACTION_UP), 0, true);
        // A quick down and up must start exactly four activities, each with CATEGORY_HOME; the
        // null check that follows rules out a fifth.
        for (int i = 0; i < 4; i++) {
            assertTrue(shadow.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        }
        assertNull(shadow.getNextStartedActivity());

        call(wm, "interceptKeyBeforeQueueingInternal", home(KeyEvent.ACTION_DOWN), 0, true);
        // The hold is made by sleeping the thread for 100 ms more than the long-press timeout,
        // rather than by idling the looper. After such a hold, the release must start nothing.
        Thread.sleep(ViewConfiguration.getLongPressTimeout() + 100);
        call(wm, "interceptKeyBeforeQueueingInternal", home(KeyEvent.ACTION_UP), 0, true);
        assertNull(shadow.getNextStartedActivity());
    }
}
