/*
 * Central state and entry points for the launcher tweaks. The constructor reads every option once
 * from the module's world-readable preferences, and initZygote must run first to record the module
 * path used for resource replacement. handleInitPackageResources swaps launcher layout, integer
 * and dimension resources according to the options, while handleLoadPackage installs method hooks
 * in the launcher and system processes. The hook objects keep a reference to this instance and
 * read its option fields, and ActivityTracker and HomeKeyHook fill in the shared activity and
 * context fields.
 */
package com.dalnenor.miuistatusbar.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.res.XModuleResources;
import android.util.Log;

import com.dalnenor.miuistatusbar.R;

import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_InitPackageResources;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

public class LauncherHook
{
	/**
	 * Static so the path recorded at zygote start is still available when resources are handled
	 * later.
	 */
	private static String modulePath = null;
	/**
	 * Filled lazily by HomeKeyHook from the window manager; null until the first short home press.
	 */
	Context context = null;
	/**
	 * Set by ActivityTracker whenever a launcher activity is constructed; FolderCloseHook calls
	 * back on it.
	 */
	Activity activity = null;

	XSharedPreferences prefs = new XSharedPreferences("com.dalnenor.miuistatusbar", "prefs");
	boolean longClickMenu;
	boolean homeFull;
	boolean disableIconTitle;
	/**
	 * -1 means keep the launcher's own grid size; the settings screen writes -1 for its default
	 * entry.
	 */
	int gridColumns;
	int gridRows;
	boolean folderColumns;
	boolean disableHotseatTitle;
	boolean closeFolder;
	boolean iconSize5;
	
	public LauncherHook()
	{
		// Options are read only here, so later changes in the settings screen are not seen by this
		// instance.
		prefs.makeWorldReadable();
		longClickMenu = prefs.getBoolean("launcher_longclick_menu", false);
		homeFull = prefs.getBoolean("launcher_home_full", false);
		disableIconTitle = prefs.getBoolean("launcher_disable_icontitle", false);
		gridColumns = prefs.getInt("launcher_grid_columns", -1);
		gridRows = prefs.getInt("launcher_grid_rows", -1);
		folderColumns = prefs.getBoolean("launcher_folder_columns", false);
		disableHotseatTitle = prefs.getBoolean("launcher_disable_hotseattitle", false);
		closeFolder = prefs.getBoolean("launcher_close_folder", false);
		iconSize5 = prefs.getBoolean("launcher_icon_size_5", false);
	}

	public void initZygote(IXposedHookZygoteInit.StartupParam startupParam) {
		modulePath = startupParam.modulePath;
	}

	public void handleInitPackageResources(XC_InitPackageResources.InitPackageResourcesParam resparam)
	{

		// Only the com.miui.home package's resources are replaced; other packages return at once.
		if (!resparam.packageName.equals("com.miui.home"))
		return;

		// Replacement values are forwarded from this module's own resource files.
		final XModuleResources modRes = XModuleResources.createInstance(modulePath, resparam.res);

		// Each option sits in its own try block, so a NoSuchMethodError in one replacement only
		// logs and does not skip the remaining options.
		try
		{
			if (disableIconTitle)
			{
				resparam.res.setReplacement("com.miui.home", "layout", "icon_title", modRes.fwd(R.layout.launcher_icon_title));
			}
		}
		catch(NoSuchMethodError e1)
		{
			Log.d("TAG2", "err: " + e1);
		}
		
		try
		{
			// Columns and rows are independent: with columns 5 and rows -1, only
			// config_cell_count_x is replaced.
			if (gridColumns != -1 || gridRows != -1)
			{
				if (gridColumns != -1)
				{
					resparam.res.setReplacement("com.miui.home", "integer", "config_cell_count_x", gridColumns);
				}

				if (gridRows != -1)
				{
					resparam.res.setReplacement("com.miui.home", "integer", "config_cell_count_y", gridRows);

					// Fix hard coded vertical sizes for each row of workspace
					resparam.res.setReplacement("com.miui.home", "dimen", "workspace_cell_height", modRes.fwd(R.dimen.workspace_cell_height));
					resparam.res.setReplacement("com.miui.home", "dimen", "workspace_cell_padding_bottom_min", modRes.fwd(R.dimen.workspace_cell_padding_bottom_min));
					resparam.res.setReplacement("com.miui.home", "dimen", "icon_title_padding_bottom", modRes.fwd(R.dimen.icon_title_padding_bottom));
					resparam.res.setReplacement("com.miui.home", "dimen", "workspace_cell_padding_top", modRes.fwd(R.dimen.workspace_cell_padding_top));
					resparam.res.setReplacement("com.miui.home", "dimen", "workspace_indicator_margin_bottom", modRes.fwd(R.dimen.workspace_indicator_margin_bottom));
					resparam.res.setReplacement("com.miui.home", "dimen", "workspace_cell_padding_bottom", modRes.fwd(R.dimen.workspace_cell_padding_bottom));
				}
			}
		}
		catch(NoSuchMethodError e1)
		{
			Log.d("TAG2", "err: " + e1);
		}
		
		try
		{
			if (folderColumns)
			{
				// A fixed count of 4 columns replaces the launcher's folder setting whenever the
				// option is on.
				resparam.res.setReplacement("com.miui.home", "integer", "config_folder_columns_count", 4);

				// Wider folders - set the outside padding
				resparam.res.setReplacement("com.miui.home", "dimen", "folder_content_padding_left", modRes.fwd(R.dimen.folder_content_padding_left));
				// And reduce horizontal spacing between icons
				resparam.res.setReplacement("com.miui.home", "dimen", "folder_item_horizontal_spacing", modRes.fwd(R.dimen.folder_item_horizontal_spacing));
				// Folder content width to fit the additional icon
				resparam.res.setReplacement("com.miui.home", "dimen", "folder_content_width", modRes.fwd(R.dimen.folder_content_width));
			}
		}
		catch(NoSuchMethodError e1)
		{
			Log.d("TAG2", "err: " + e1);
		}
		
		try
		{
			// Either title option on its own triggers the hotseat height replacement.
			if (disableHotseatTitle || disableIconTitle)
			{
				resparam.res.setReplacement("com.miui.home", "dimen", "hotseats_height", modRes.fwd(R.dimen.hotseats_height));
			}
		}
		catch(NoSuchMethodError e1)
		{
			Log.d("TAG2", "err: " + e1);
		}
		
		try
		{
			if (iconSize5)
			{
				// Uses the module's _5 size variants; this also writes workspace_cell_height,
				// which the grid-rows block sets as well when rows are customised.
				resparam.res.setReplacement("com.miui.home", "dimen", "config_icon_width", modRes.fwd(R.dimen.config_icon_width_5));
				resparam.res.setReplacement("com.miui.home", "dimen", "config_icon_height", modRes.fwd(R.dimen.config_icon_height_5));
				resparam.res.setReplacement("com.miui.home", "dimen", "workspace_cell_height", modRes.fwd(R.dimen.workspace_cell_height_5));

				// folder margin
				resparam.res.setReplacement("com.miui.home", "dimen", "folder_preview_top_margin", modRes.fwd(R.dimen.folder_preview_top_margin_5));
				// padding in folder preview box
				resparam.res.setReplacement("com.miui.home", "dimen", "folder_preview_item_padding", modRes.fwd(R.dimen.folder_preview_item_padding_5));
			}
		}
		catch(NoSuchMethodError e1)
		{
			Log.d("TAG2", "err: " + e1);
		}
	}


	/**
	 * Installs the launcher hooks in com.miui.home and the home-key hook in the android system
	 * process, each in its own try block so a missing class or method only logs.
	 */
	public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam)
	{
		if (lpparam.packageName.equals("com.miui.home"))
		{
			try
			{
				// Hooking every constructor lets ActivityTracker capture the launcher activity
				// that FolderCloseHook later needs.
				XposedBridge.hookAllConstructors(XposedHelpers.findClass("com.miui.home.launcher.Launcher", lpparam.classLoader), new ActivityTracker(this));
			}
			catch (Throwable e){
				Log.d("TAG2", "err: " + e);
			}

			try
			{
				XposedHelpers.findAndHookMethod(XposedHelpers.findClass("com.miui.home.launcher.Folder", lpparam.classLoader), "onItemClick", "android.widget.AdapterView", "android.view.View", int.class, long.class,
					new FolderCloseHook(this, 10000));
			}
			catch (Throwable e){
				Log.d("TAG2", "err: " + e);
			}

			try
			{
				XposedHelpers.findAndHookMethod(XposedHelpers.findClass("com.miui.home.launcher.ShortcutIcon", lpparam.classLoader), "onFinishInflate", new ShortcutTitleHook(this, 10000));

			}
			catch (Throwable e){
				Log.d("TAG2", "err: " + e);
			}

			try
			{
				XposedHelpers.findAndHookMethod(XposedHelpers.findClass("com.miui.home.launcher.Launcher", lpparam.classLoader), "onLongClick", "android.view.View", new LongClickMenuHook(this, 10000));
			}
			catch (Throwable e){
				Log.d("TAG2", "err: " + e);
			}
		}
		
		if (lpparam.packageName.equals("android"))
		{
			try
			{
				// Key handling happens in the system window manager, so this hook goes into the
				// android package rather than the launcher.
				XposedHelpers.findAndHookMethod(XposedHelpers.findClass("com.android.internal.policy.impl.BaseMiuiPhoneWindowManager", lpparam.classLoader), "interceptKeyBeforeQueueingInternal", "android.view.KeyEvent", int.class, boolean.class,
				new HomeKeyHook(this, 10000));
			}
			catch (Throwable e){
				Log.d("TAG2", "err: " + e);
			}
		}
		
	}
}
