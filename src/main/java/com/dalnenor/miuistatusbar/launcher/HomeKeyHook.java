/*
 * Watches home key events in the system window manager and, when the option is on, turns a short
 * home press into home intents. The time of the press is kept in this hook's field and compared
 * when the key is released.
 */
package com.dalnenor.miuistatusbar.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

import java.util.Date;

class HomeKeyHook extends XC_MethodHook
{
	final LauncherHook owner;
	/**
	 * Presses released sooner than this many milliseconds count as short; longer presses are left
	 * alone.
	 */
	int longPressTimeout = ViewConfiguration.getLongPressTimeout();
	long lastDownTime = 0;

	HomeKeyHook(LauncherHook owner, int priority)
	{
		super(priority);
		this.owner = owner;
	}

	@Override
	protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
		if(owner.homeFull)
		{
			KeyEvent event = (KeyEvent) param.args[0];

			if (event.getKeyCode() == KeyEvent.KEYCODE_HOME && event.getAction() == KeyEvent.ACTION_DOWN)
			{
				lastDownTime = new Date().getTime();
			}
			else if(event.getKeyCode() == KeyEvent.KEYCODE_HOME && event.getAction() == KeyEvent.ACTION_UP)
			{
				if((new Date().getTime() - lastDownTime) < longPressTimeout)
				{
					for (int i = 0; i < 4; i++)
					{
						// The window manager's context is fetched once by reflection and cached on
						// the shared owner.
						if(owner.context == null)
							owner.context = (Context)XposedHelpers.getObjectField(param.thisObject, "mContext");

						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						owner.context.startActivity(intent);
					}
				}
			}
		}
	}
}
