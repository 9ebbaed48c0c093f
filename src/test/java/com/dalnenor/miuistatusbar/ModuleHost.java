/*
 * Does the Xposed framework's work for the tests. boot clears all hooks and system-wide
 * replacements, creates XposedInit, runs initZygote and then handleLoadPackage for every name in
 * PACKAGES; resources runs the resources phase for one package on a new XResources. Settings must
 * be committed through settings before boot, because the module reads them when it starts. call
 * and construct then run host code through XposedBridge.call, so the registered hooks fire around
 * it.
 */
package com.dalnenor.miuistatusbar;

import android.content.SharedPreferences;
import android.content.res.XResForwarder;
import android.content.res.XResources;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_InitPackageResources;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

/** Does the framework's part for the tests: a boot with the saved settings, then calls into the host. */
public class ModuleHost {
    /**
     * Same list and order as in the example XposedHost, so both boot the same packages.
     */
    public static final String[] PACKAGES = {"android", "com.android.systemui", "com.miui.home", "com.android.keyguard",
            "de.robv.android.xposed.installer"};

    /** The "prefs" file, as the settings screens save it. */
    public static SharedPreferences.Editor settings() {
        // Mode 0 is MODE_PRIVATE; the name "prefs" is what the screens and LicenseHelper open, and
        // callers must commit before boot for the values to count.
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit();
    }

    /** A new boot: hooks and system-wide replacements forgotten, the module created and started. */
    public static XposedInit boot(ClassLoader classLoader) throws Throwable {
        // Without these resets, hooks and system-wide values from an earlier boot in the same run
        // would add up, and a method hooked once per boot would report two hooks.
        XposedBridge.unhookAll();
        XResources.resetSystemWide();
        XposedInit module = new XposedInit();
        IXposedHookZygoteInit.StartupParam startup = new IXposedHookZygoteInit.StartupParam();
        // Relative to the working directory, so the tests must run from the project root.
        startup.modulePath = new File("target/res/resources.ap_").getAbsolutePath();
        module.initZygote(startup);
        for (String pkg : PACKAGES) {
            XC_LoadPackage.LoadPackageParam load = new XC_LoadPackage.LoadPackageParam();
            load.packageName = pkg;
            // The caller's loader lets a test hide a host class, as ModuleStartTest does with
            // BaseStatusBar.
            load.classLoader = classLoader;
            module.handleLoadPackage(load);
        }
        return module;
    }

    public static XposedInit boot() throws Throwable {
        return boot(ModuleHost.class.getClassLoader());
    }

    /**
     * Kept apart from boot: each call starts from an empty XResources and returns only the
     * replacements made for pkg.
     */
    public static XResources resources(XposedInit module, String pkg) throws Throwable {
        XC_InitPackageResources.InitPackageResourcesParam res = new XC_InitPackageResources.InitPackageResourcesParam();
        res.packageName = pkg;
        res.res = new XResources();
        module.handleInitPackageResources(res);
        return res.res;
    }

    /** The name of the module resource that a replacement forwards to, or the value itself. */
    public static Object forwardedTo(XResources res, String pkg, String type, String name) {
        Object value = res.getReplacement(pkg, type, name);
        if (!(value instanceof XResForwarder)) return value;
        XResForwarder fwd = (XResForwarder) value;
        // A forwarder yields the module resource's entry name without package or type, e.g.
        // "statusbar_status_bar_simple3"; any other value, such as the Integer 5, comes back as it
        // is, and null when nothing is replaced.
        return fwd.getResources().getResourceEntryName(fwd.getId());
    }

    /** Calls a method of the host's object by name, as the host's own code would: through its hooks. */
    public static Object call(Object obj, String name, Object... args) throws Throwable {
        // Searches the object's class and then each superclass for a declared method with this
        // name and argument count; parameter types are not compared, so the first match in
        // getDeclaredMethods order is called.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    return XposedBridge.call(m, obj, args);
                }
            }
        }
        // Reached only when no class in the chain declares a method that matches.
        throw new NoSuchMethodException(name);
    }

    /** Creates a host object through its hooked constructor. */
    @SuppressWarnings("unchecked")
    public static <T> T construct(Class<T> cls, Object... args) throws Throwable {
        for (Constructor<?> c : cls.getDeclaredConstructors()) {
            // Chosen by argument count alone; the receiver is null because the call itself creates
            // the object.
            if (c.getParameterTypes().length == args.length) return (T) XposedBridge.call(c, null, args);
        }
        throw new NoSuchMethodException(cls.getName());
    }
}
