/*
 * After a shortcut icon inflates, hides its title when the hotseat-title option is on and the
 * icon's layout params are exactly ViewGroup.LayoutParams rather than a subclass.
 */
package com.dalnenor.miuistatusbar.launcher;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.robv.android.xposed.XC_MethodHook;

import java.lang.reflect.Method;

class ShortcutTitleHook extends XC_MethodHook
{
	final LauncherHook owner;

	ShortcutTitleHook(LauncherHook owner, int priority)
	{
		super(priority);
		this.owner = owner;
	}

	@Override
	protected void afterHookedMethod(MethodHookParam param) throws Throwable {
		if(owner.disableHotseatTitle)
		{
			FrameLayout icon = (FrameLayout)param.thisObject;
			Method getLayoutParams = icon.getClass().getMethod("getLayoutParams");
			
			if(getLayoutParams != null)
			{
				try
				{
					Object layoutParams = getLayoutParams.invoke(icon);
					// The exact class-name match excludes subclasses; INVISIBLE hides the title
					// while keeping its layout space.
					if(layoutParams.getClass().getName().equals("android.view.ViewGroup$LayoutParams"))
						((TextView)icon.findViewById(icon.getContext().getResources().getIdentifier("icon_title", "id", "com.miui.home"))).setVisibility(View.INVISIBLE);
				}
				catch(Exception e)
				{}
			}
		} 
	}
}
