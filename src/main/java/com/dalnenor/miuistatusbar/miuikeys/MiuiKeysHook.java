/*
 * Xposed entry point that installs hooks according to the package being loaded. For the system
 * package it hooks boot completion and key queueing. For the launcher it hooks touch and long
 * click, for system UI the status bar touch, and for the keyguard the lock screen views. Each
 * package runs in its own process, so the hooks there report events by broadcast.
 * KeyEventReceiver, registered at boot in the system process, turns those broadcasts into calls on
 * the static dispatchers.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

public class MiuiKeysHook {
	
	/**
	 * One dispatcher per key, null until ScreenBootHook creates them; KeyEventReceiver calls them
	 * by tag.
	 */
	static KeyActionDispatcher keyEdge = null;
	static KeyActionDispatcher keyHome = null;
	static KeyActionDispatcher keySbar = null;
	static KeyActionDispatcher keyLock = null;
	
	static LockKeyGestureDetector gesture = null;
	
	/**
	 * Captured from the window manager by ScreenBootHook; KeyInterceptHook sends its broadcasts
	 * through it.
	 */
	Context context = null;
	/**
	 * Set by HomeLongClickHook and cleared by HomeTouchHook on up or cancel, so a release after a
	 * long press sends no tap.
	 */
	boolean longPressed = false;
	boolean handled = false;
	boolean pending = false;
	
	/**
	 * A single receiver instance, registered by ScreenBootHook in the system process.
	 */
	static BroadcastReceiver receiver = new KeyEventReceiver();
	
	public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
		if (lpparam.packageName.equals("android")) {
			// Each package's hooks sit in their own try block, so a missing class or method only
			// logs an error and leaves the other packages' hooks in place.
			try {
				Class<?> classBaseMiuiWm = XposedHelpers.findClass("com.android.internal.policy.impl.BaseMiuiPhoneWindowManager", lpparam.classLoader);
				//method to obtain the reference of context
				XposedHelpers.findAndHookMethod(classBaseMiuiWm, "enableScreenAfterBoot", new ScreenBootHook(this, 10000));

				// The hook needs this exact signature; if the method is missing, the error is
				// logged, but the boot hook above stays installed.
				XposedHelpers.findAndHookMethod(classBaseMiuiWm,
						"interceptKeyBeforeQueueingInternal",
						KeyEvent.class, int.class, boolean.class, new KeyInterceptHook(this, 10000, lpparam));
			} catch (Throwable t) {
				Log.d("TAG2", "err: "+t);
			}
		} else if (lpparam.packageName.equals("com.miui.home")) {
			try {
				XposedHelpers.findAndHookMethod(XposedHelpers.findClass("com.miui.home.launcher.Launcher", lpparam.classLoader),
						"dispatchTouchEvent",
						MotionEvent.class, new HomeTouchHook(this, 10000));
				XposedHelpers.findAndHookMethod(XposedHelpers.findClass("com.miui.home.launcher.Launcher", lpparam.classLoader),
						"onLongClick",
						View.class, new HomeLongClickHook(this, 10000));
			} catch (Throwable t) {
				Log.d("TAG2", "err: "+t);
			}
		} else if (lpparam.packageName.equals("com.android.systemui")) {
			try {
				XposedHelpers.findAndHookMethod(XposedHelpers.findClass("com.android.systemui.statusbar.phone.PhoneStatusBarView", lpparam.classLoader),
						"onTouchEvent",
						MotionEvent.class, new SbarShortPressHook(this, 10000));
			} catch (Throwable t) {
				Log.d("TAG2", "err: "+t);
			}
		} else if (lpparam.packageName.equals("com.android.keyguard")) {
			try {
				// All constructors of the nested MainLockView class are hooked, whatever their
				// parameters.
				Class<?> classLockScreenMainView = XposedHelpers.findClass("com.android.keyguard.MiuiDefaultLockScreen$MainLockView", lpparam.classLoader);
				XposedBridge.hookAllConstructors(classLockScreenMainView,
						new NotificationTouchHook(this));
			} catch (Throwable t) {
				Log.d("TAG2", "err: "+t);
			}
			
			try {
				XposedHelpers.findAndHookMethod(XposedHelpers.findClass("com.android.keyguard.MiuiDefaultLockScreen", lpparam.classLoader),
						"onTouchEvent",
						MotionEvent.class, new LockScreenTouchHook(this, 10000));
			} catch (Throwable t) {
				Log.d("TAG2", "err: "+t);
			}
			
		}
	}
}
