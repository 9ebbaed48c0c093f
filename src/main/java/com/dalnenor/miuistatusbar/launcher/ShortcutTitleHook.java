package com.dalnenor.miuistatusbar.launcher;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.robv.android.xposed.XC_MethodHook;

import java.lang.reflect.Method;

/**
 * Hides icon titles only on icons whose layout params are exactly
 * android.view.ViewGroup$LayoutParams.
 */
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
			FrameLayout _this = (FrameLayout)param.thisObject;
			Method getLayoutParams = _this.getClass().getMethod("getLayoutParams");
			
			if(getLayoutParams != null)
			{
				try
				{
					Object getLayoutParamsClass = getLayoutParams.invoke(_this);
					// The exact class-name match excludes subclasses of ViewGroup.LayoutParams.
					// INVISIBLE keeps the title's space in the layout.
					if(getLayoutParamsClass.getClass().getName().equals("android.view.ViewGroup$LayoutParams"))
						((TextView)_this.findViewById(_this.getContext().getResources().getIdentifier("icon_title", "id", "com.miui.home"))).setVisibility(View.INVISIBLE);
				}
				catch(Exception e)
				{}
			}
		} 
	}
}
