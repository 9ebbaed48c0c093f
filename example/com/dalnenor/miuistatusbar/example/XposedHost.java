/*
 * Does the framework's work at boot for the module named in the xposed_init asset and prints what
 * it changed. boot first installs an optional saved prefs file, then creates the entry class and
 * calls initZygote, handleInitPackageResources for SystemUI and the launcher, and
 * handleLoadPackage for each name in PACKAGES, in that order. It prints the system-wide battery
 * level replacements, each package's resource replacements sorted by key, and every hook found on
 * a fixed list of host classes. The prefs file has to be in place before the module is created,
 * because its features read their settings at that point.
 */
package com.dalnenor.miuistatusbar.example;

import android.content.res.XResForwarder;
import android.content.res.XResources;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Member;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.TreeMap;

import de.robv.android.xposed.IXposedHookInitPackageResources;
import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_InitPackageResources;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

/**
 * Does the Xposed framework's part at boot: loads the class that assets/xposed_init names, calls
 * initZygote, the resources call for SystemUI and the launcher and the load call for each hooked
 * package, then prints what was replaced and hooked. -Dprefs=file puts a "prefs" file saved by the
 * settings screens (StartApp -Dsave=file) in place first.
 */
@RunWith(RobolectricTestRunner.class)
public class XposedHost {
    /**
     * Each name is passed once to handleLoadPackage, in this order; ModuleHost keeps the same
     * list.
     */
    static final String[] PACKAGES = {"android", "com.android.systemui", "com.miui.home", "com.android.keyguard",
            "de.robv.android.xposed.installer"};
    static final Map<String, String> HOOKED = new TreeMap<>();

    @Test
    public void boot() throws Throwable {
        String prefs = System.getProperty("prefs", "");
        if (!prefs.isEmpty()) {
            // Same path StartApp reads, so a file saved there with -Dsave lands where
            // getSharedPreferences("prefs") looks; mkdirs covers an app data directory that has no
            // shared_prefs folder yet.
            File target = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "shared_prefs/prefs.xml");
            target.getParentFile().mkdirs();
            Files.copy(new File(prefs).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        String entry;
        // The asset holds the entry class name, possibly followed by a line break, hence the trim.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("xposed_init")) {
            entry = new String(in.readAllBytes()).trim();
        }
        Object module = Class.forName(entry).getDeclaredConstructor().newInstance();
        System.out.println("== module " + entry);

        IXposedHookZygoteInit.StartupParam startup = new IXposedHookZygoteInit.StartupParam();
        // The relative path resolves against the working directory, so the run must start from the
        // project root for the built resource package to be found.
        startup.modulePath = new File("target/res/resources.ap_").getAbsolutePath();
        ((IXposedHookZygoteInit) module).initZygote(startup);
        // Only these two framework integers are queried; null means no replacement was set, so
        // that line is left out.
        for (String name : new String[]{"config_lowBatteryWarningLevel", "config_criticalBatteryWarningLevel"}) {
            Object level = XResources.getSystemWideReplacement("android", "integer", name);
            if (level != null) System.out.println("system-wide android:integer/" + name + " = " + level);
        }

        for (String pkg : new String[]{"com.android.systemui", "com.miui.home"}) {
            XC_InitPackageResources.InitPackageResourcesParam res = new XC_InitPackageResources.InitPackageResourcesParam();
            res.packageName = pkg;
            // A new XResources for each package makes each printout hold only that package's
            // replacements; copying into a TreeMap sorts the keys so the output is stable.
            res.res = new XResources();
            ((IXposedHookInitPackageResources) module).handleInitPackageResources(res);
            System.out.println("== resources of " + pkg);
            for (Map.Entry<String, Object> r : new TreeMap<>(res.res.getReplacements()).entrySet()) {
                System.out.println(r.getKey() + " = " + describe(r.getValue()));
            }
        }

        System.out.println("== hooks");
        for (String pkg : PACKAGES) {
            XC_LoadPackage.LoadPackageParam load = new XC_LoadPackage.LoadPackageParam();
            load.packageName = pkg;
            // Every package gets this class's loader, so hooks resolve the host classes from the
            // same classpath that findClass uses below.
            load.classLoader = XposedHost.class.getClassLoader();
            ((IXposedHookLoadPackage) module).handleLoadPackage(load);
        }
        for (String cls : new String[]{"com.android.systemui.statusbar.BaseStatusBar",
                "com.android.systemui.statusbar.StatusBarIconView", "com.android.systemui.statusbar.SignalClusterView",
                "com.android.systemui.statusbar.phone.SimpleStatusBar", "com.android.systemui.statusbar.phone.PhoneStatusBarPolicy",
                "com.android.systemui.statusbar.phone.StatusBarToggles", "com.android.systemui.statusbar.phone.PhoneStatusBarView",
                "com.android.systemui.power.PowerUI", "com.miui.home.launcher.Launcher", "com.miui.home.launcher.Folder",
                "com.miui.home.launcher.ShortcutIcon", "com.android.internal.policy.impl.BaseMiuiPhoneWindowManager",
                "com.android.internal.policy.impl.MiuiGlobalActions", "com.android.server.power.PowerManagerService",
                "com.android.keyguard.MiuiDefaultLockScreen", "com.android.keyguard.MiuiDefaultLockScreen$MainLockView",
                "de.robv.android.xposed.installer.PackageChangeReceiver"}) {
            // findClass with a null loader throws when a listed class is absent, which ends the
            // printout; otherwise every declared method and constructor is checked for hooks.
            Class<?> c = XposedHelpers.findClass(cls, null);
            for (Member m : c.getDeclaredMethods()) print(m);
            for (Member m : c.getDeclaredConstructors()) print(m);
        }
    }

    /**
     * One line per hook callback, e.g. "com.miui.home.launcher.Folder.onItemClick <- " followed by
     * the callback's simple class name; an unhooked member prints nothing. Constructor.getName
     * returns the full class name, so a constructor line repeats the class name.
     */
    static void print(Member member) {
        for (Object hook : XposedBridge.getHooks(member)) {
            System.out.println(member.getDeclaringClass().getName() + "." + member.getName() + " <- " + hook.getClass().getSimpleName());
        }
    }

    /**
     * Plain replacement values print as they are, e.g. an Integer as its number. For a forwarder,
     * getValue with resolveRefs true follows references inside the module's resources; a file
     * resource such as a layout resolves to a string path ending in ".xml", so only its name is
     * printed, while a dimension adds its value, e.g. " = 12.0dip".
     */
    static String describe(Object value) {
        if (!(value instanceof XResForwarder)) return String.valueOf(value);
        XResForwarder fwd = (XResForwarder) value;
        TypedValue v = new TypedValue();
        fwd.getResources().getValue(fwd.getId(), v, true);
        String name = fwd.getResources().getResourceName(fwd.getId());
        return "module " + name + (v.type == TypedValue.TYPE_STRING && v.string.toString().endsWith(".xml") ? "" : " = " + v.coerceToString());
    }
}
