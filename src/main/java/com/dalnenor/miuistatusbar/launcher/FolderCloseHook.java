/*
 * After a folder item is clicked, and if the option is on, presses back on the launcher activity
 * recorded by ActivityTracker to close the folder.
 */
package com.dalnenor.miuistatusbar.launcher;

import de.robv.android.xposed.XC_MethodHook;

class FolderCloseHook extends XC_MethodHook
{
	final LauncherHook owner;

	FolderCloseHook(LauncherHook owner, int priority)
	{
		super(priority);
		this.owner = owner;
	}

	@Override
	protected void afterHookedMethod(MethodHookParam param) {
		if(owner.closeFolder) 
			owner.activity.onBackPressed();
	}
}
