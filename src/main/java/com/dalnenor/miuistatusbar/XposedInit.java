/*
 * Hands each of the framework's three calls to the feature objects held in its fields, in the
 * order they are written. StatusBarHook and LauncherHook take part in all three phases.
 * PowerTweaksHook acts at zygote start and on package load, while MiuiKeysHook and ModuleReenabler
 * act only on package load. Every feature gets every package name and resource parameter.
 */
package com.dalnenor.miuistatusbar;

import com.dalnenor.miuistatusbar.launcher.LauncherHook;
import com.dalnenor.miuistatusbar.miuikeys.MiuiKeysHook;
import com.dalnenor.miuistatusbar.other.ModuleReenabler;
import com.dalnenor.miuistatusbar.powertweaks.PowerTweaksHook;
import com.dalnenor.miuistatusbar.statusbar.StatusBarHook;

import de.robv.android.xposed.IXposedHookInitPackageResources;
import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.callbacks.XC_InitPackageResources;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

/**
 * The module's entry, named in assets/xposed_init. The framework creates it once at boot, so each
 * feature reads its settings then, and hands every call on to each feature.
 */
public class XposedInit implements IXposedHookZygoteInit, IXposedHookInitPackageResources, IXposedHookLoadPackage {
    final StatusBarHook statusBarHook = new StatusBarHook();
    final LauncherHook launcherHook = new LauncherHook();
    final MiuiKeysHook miuiKeysHook = new MiuiKeysHook();
    final PowerTweaksHook powerTweaksHook = new PowerTweaksHook();
    final ModuleReenabler moduleReenabler = new ModuleReenabler();

    @Override
    public void initZygote(StartupParam startupParam) {
        statusBarHook.initZygote(startupParam);
        launcherHook.initZygote(startupParam);
        // The warning levels are set at zygote start, so they apply system-wide; ModuleStartTest
        // expects a saved level as a system-wide replacement right after initZygote.
        powerTweaksHook.applyWarningLevels(startupParam);
    }

    @Override
    public void handleInitPackageResources(XC_InitPackageResources.InitPackageResourcesParam resparam) {
        statusBarHook.replaceResources(resparam);
        launcherHook.handleInitPackageResources(resparam);
    }

    @Override
    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
        statusBarHook.hookSystemUi(lpparam);
        launcherHook.handleLoadPackage(lpparam);
        miuiKeysHook.handleLoadPackage(lpparam);
        powerTweaksHook.hookLoadedPackage(lpparam);
        // ModuleStartTest expects exactly one hook on the installer's
        // PackageChangeReceiver.onReceive once every package has been passed here.
        moduleReenabler.hookInstaller(lpparam);
    }
}
