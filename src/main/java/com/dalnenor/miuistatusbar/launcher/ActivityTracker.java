/*
 * Records each constructed launcher activity into the shared LauncherHook so the other hooks can
 * act on it.
 */
package com.dalnenor.miuistatusbar.launcher;

import android.app.Activity;

import de.robv.android.xposed.XC_MethodHook;

class ActivityTracker extends XC_MethodHook
{
	final LauncherHook owner;

	ActivityTracker(LauncherHook owner)
	{
		this.owner = owner;
	}

	@Override
	protected void afterHookedMethod(MethodHookParam param) {
		owner.activity = (Activity)param.thisObject;
	}
}
