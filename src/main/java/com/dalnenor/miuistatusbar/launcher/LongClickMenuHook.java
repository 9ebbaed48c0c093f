/*
 * Before the launcher handles a long click, opens its options menu if the option is on and the
 * clicked view's tag text contains "view=null"; the original handler still runs afterwards.
 */
package com.dalnenor.miuistatusbar.launcher;

import android.app.Activity;
import android.view.View;

import de.robv.android.xposed.XC_MethodHook;

class LongClickMenuHook extends XC_MethodHook
{
	final LauncherHook owner;

	LongClickMenuHook(LauncherHook owner, int priority)
	{
		super(priority);
		this.owner = owner;
	}

	@Override
	protected void beforeHookedMethod(MethodHookParam param) {
		if(owner.longClickMenu && ((View)param.args[0]).getTag().toString().contains("view=null")) 
			((Activity)param.thisObject).openOptionsMenu();
	}
}
