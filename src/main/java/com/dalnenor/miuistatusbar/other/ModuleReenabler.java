/*
 * Reads the "other_modify_xposed" preference once at construction. When the Xposed installer
 * package loads, it hooks that app's PackageChangeReceiver.onReceive with a ReenableHook that
 * holds this instance. The hook is installed whatever the flag's value, and the flag is checked on
 * each broadcast instead.
 */
package com.dalnenor.miuistatusbar.other;

import android.util.Log;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

 public class ModuleReenabler {
    XSharedPreferences prefs = new XSharedPreferences("com.dalnenor.miuistatusbar", "prefs");
    boolean modifyXposedEnabled;

    public ModuleReenabler() {
        prefs.makeWorldReadable();
        modifyXposedEnabled = prefs.getBoolean("other_modify_xposed", false);
    }

    public void hookInstaller(XC_LoadPackage.LoadPackageParam lpparam) {
        if (lpparam.packageName.equals("de.robv.android.xposed.installer")) {
            //PackageChangeReceiver.onReceive()
            try {
                // Any failure here, such as the class or method being absent in this installer
                // build, is caught by the Throwable handler below, logged, and swallowed so the
                // host app keeps running.
                Class<?> clazz = XposedHelpers.findClass("de.robv.android.xposed.installer.PackageChangeReceiver", lpparam.classLoader);
                XposedHelpers.findAndHookMethod(clazz, "onReceive", "android.content.Context", "android.content.Intent", new ReenableHook(this, XC_MethodHook.PRIORITY_HIGHEST));

            } catch (Throwable e) {
                Log.d("TAG2", "err: " + e);
            }
        }
    }
}
