/*
 * Holds the module's status bar settings and applies them to SystemUI in two ways: resource
 * replacements for SystemUI dimens, layouts and a string, and method hooks on SystemUI classes,
 * each of which receives this object so it can read its flags. The constructor loads every flag
 * from the "prefs" file that SettingsActivity writes and records itself in the static instance
 * field. initZygote must run before replaceResources, because the module path it saves is needed
 * to create the forwarded module resources. Each hook is installed inside its own try block, so a
 * missing class or method skips only that hook.
 */
package com.dalnenor.miuistatusbar.statusbar;

import android.content.Context;
import android.content.res.XModuleResources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;

import com.dalnenor.miuistatusbar.R;

import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_InitPackageResources;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.lang.reflect.Method;

public class StatusBarHook {

    /**
     * Stays null until initZygote sets it; replaceResources needs it to build XModuleResources.
     */
    private static String modulePath = null;
    /**
     * Holds the most recently constructed StatusBarHook.
     */
    static StatusBarHook instance;

    /**
     * Static so that the static blacklightImage can read it. The constructor overwrites it with
     * the saved string, which must be a format Color.parseColor accepts.
     */
    static String blacklightColor = "#FF444444";

    XSharedPreferences prefs;
    /**
     * These initial values last only until the constructor runs, because it reassigns every one of
     * these fields from prefs. The defaults that take effect are the ones passed to getBoolean and
     * getString there; for example, colorSim1 ends up "#FF00BB00", not white.
     */
    boolean statusbarIcons = true;
    boolean statusbarHighlight = true;
    boolean statusbarBlacklight = false;
    boolean expandedStatusbarIcons = true;
    boolean increaseClock = true;
    boolean increaseIcons = true;
    boolean increaseBattery = true;
    boolean centerClock = false;
    boolean rightClock = false;
    boolean iosStyle = false;
    boolean toggles4x3 = false;
    boolean toggles4x4 = false;
    boolean colorSimEnable = false;
    String colorSim1 = "#FFFFFFFF";
    String colorSim2 = "#FFFFFFFF";
    boolean signalInvisible = false;
    boolean signalBig = false;
    boolean batteryInvisible = false;
    boolean btChargeInvisible = false;
    boolean batteryFont = false;
    boolean batteryHidePercent = false;
    boolean alwaysExpandedNoty = false;

    public StatusBarHook() {
        instance = this;

        prefs = new XSharedPreferences("com.dalnenor.miuistatusbar", "prefs");
        prefs.makeWorldReadable();
        // Keys and defaults match the ones SettingsActivity reads and writes. The "_30_encrease_*"
        // keys feed the three increase* fields.
        statusbarIcons = prefs.getBoolean("statusbar_icons", true);
        statusbarHighlight = prefs.getBoolean("statusbar_highlight", true);
        statusbarBlacklight = prefs.getBoolean("statusbar_blacklight", false);
        blacklightColor = prefs.getString("color_blacklight", "#FF444444");
        expandedStatusbarIcons = prefs.getBoolean("expanded_statusbar_icons", true);
        increaseClock = prefs.getBoolean("_30_encrease_clock", true);
        increaseIcons = prefs.getBoolean("_30_encrease_icons", true);
        increaseBattery = prefs.getBoolean("_30_encrease_battery", true);
        centerClock = prefs.getBoolean("center_clock", false);
        rightClock = prefs.getBoolean("right_clock", false);
        iosStyle = prefs.getBoolean("ios_style", false);
        toggles4x3 = prefs.getBoolean("toggles_4x3", false);
        toggles4x4 = prefs.getBoolean("toggles_4x4", false);
        colorSimEnable = prefs.getBoolean("color_sim_enable", false);
        colorSim1 = prefs.getString("color_sim1", "#FF00BB00");
        colorSim2 = prefs.getString("color_sim2", "#FFBB0000");
        signalBig = prefs.getBoolean("statusbar_signal_big", false);
        signalInvisible = prefs.getBoolean("statusbar_signal_invisible", false);
        batteryInvisible = prefs.getBoolean("statusbar_battery_invisible", false);
        btChargeInvisible = prefs.getBoolean("statusbar_bt_charge_invisible", false);
        batteryFont = prefs.getBoolean("statusbar_battery_font", false);
        batteryHidePercent = prefs.getBoolean("statusbar_battery_hidepercent", false);
        alwaysExpandedNoty = prefs.getBoolean("statusbar_allways_expanded_noty", false);
    }
	
    /**
     * Returns the image with a blurred black outline drawn behind it. Level and state lists come
     * back unchanged, an AnimationDrawable is rebuilt frame by frame through recursion, and any
     * other drawable is rasterised at its intrinsic size. Returns null if an Exception is thrown,
     * for example when the intrinsic width or height is 0 or -1 and Bitmap.createBitmap rejects
     * it. A null drawable throws at the log line, which sits before the try.
     */
    public static Drawable highlightImage(Context context, Drawable drawable) {
		Log.d("TAG2" , "class=" + drawable.getClass() );
        try {
			// Level and state lists are left untouched
			if (drawable instanceof LevelListDrawable || drawable instanceof StateListDrawable)
				return drawable;


			// Each frame keeps its own duration, so a 3-frame animation yields a new 3-frame
			// AnimationDrawable of highlighted frames.
			if (drawable instanceof AnimationDrawable) {
				// If so, cast it
				AnimationDrawable animation = (AnimationDrawable) drawable;

				// Container for the highlighted frames
				AnimationDrawable newAnimation = new AnimationDrawable();

				// Process each frame
				for (int i = 0; i < animation.getNumberOfFrames(); i++) {
					// Add to the highlighted AnimationDrawable
					newAnimation.addFrame(highlightImage(context, animation.getFrame(i)), animation.getDuration(i));
				}

				// Replace original drawable with the highlighted version
				drawable = newAnimation;
				return drawable;
			}

			{
				// Construct bitmap of the original image
				Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
						Bitmap.Config.ARGB_8888);
				// Draw original bitmap
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				// Bounds must be set before draw; a drawable's default bounds are empty, and it
				// would then paint nothing into the bitmap.
				drawable.draw(new Canvas(bitmap));

				// Create bitmap to paint the highlight into
				Bitmap newbitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(newbitmap);

				// Clear this bitmap
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				// Apply outline to shadow blur
				Paint shadowPaint = new Paint();
				// The 7 px blur spreads the alpha mask outward. extractAlpha returns a bitmap that
				// can be larger than the source and writes into offset where to draw it, negative
				// when the blur enlarges it, so the glow stays centered on the icon. Because
				// newbitmap keeps the original size, any glow beyond the icon's edges is clipped.
				shadowPaint.setMaskFilter(new BlurMaskFilter(7f, BlurMaskFilter.Blur.NORMAL));
				int[] offset = new int[2];
				Bitmap shadow = bitmap.extractAlpha(shadowPaint, offset);

				Paint shadowPainter = new Paint();
				shadowPainter.setColor(Color.BLACK);

				// The paint color gives the alpha-only shadow its black fill. The original is
				// drawn over it afterwards, so only the blurred rim shows around the shapes.
				canvas.drawBitmap(shadow, offset[0], offset[1], shadowPainter);
				// shadow is needed only for the draw above.
				shadow.recycle();
				
				// Paint original image
				canvas.drawBitmap(bitmap, 0, 0, null);

				// Original image with a blurred black outline behind it
				drawable = new BitmapDrawable(context.getResources(), newbitmap);

			}

		} catch (Exception e) {
			Log.d("TAG2", "highlightImage exception:" + "\n" + e);
			return null;
		}

		return drawable;
	}
    
    /**
     * Uses the same dispatch as highlightImage: lists come back unchanged, animations are
     * processed per frame, and null is returned on Exception. Other drawables are rasterised and
     * tinted with blacklightColor in MULTIPLY mode, which multiplies each color channel and keeps
     * the image's alpha when the tint is opaque. Example: with the default #FF444444, a white
     * pixel goes from 255 to 0x44 = 68 on each channel.
     */
    public static Drawable blacklightImage(Context context, Drawable drawable) {
		Log.d("TAG2" , "class=" + drawable.getClass() );
        try {
			// Level and state lists are left untouched
			if (drawable instanceof LevelListDrawable || drawable instanceof StateListDrawable)
				return drawable;


			if (drawable instanceof AnimationDrawable) {
				// If so, cast it
				AnimationDrawable animation = (AnimationDrawable) drawable;

				// Container for the tinted frames
				AnimationDrawable newAnimation = new AnimationDrawable();

				// Process each frame
				for (int i = 0; i < animation.getNumberOfFrames(); i++) {
					// Add to the tinted AnimationDrawable
					newAnimation.addFrame(blacklightImage(context, animation.getFrame(i)), animation.getDuration(i));
				}

				// Replace original drawable with the tinted version
				drawable = newAnimation;
				return drawable;
			}

			{
				// Construct bitmap of the original image
				Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
						Bitmap.Config.ARGB_8888);
				// Draw original bitmap
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				drawable.draw(new Canvas(bitmap));

				// Tint the copy with the configured blacklight color
				drawable = new BitmapDrawable(context.getResources(), bitmap);
				// blacklightColor is read on each call, so the tint follows the value the last
				// constructed StatusBarHook loaded. An unparseable string makes parseColor throw
				// IllegalArgumentException, which the catch turns into a null result.
				drawable.setColorFilter(Color.parseColor(blacklightColor), PorterDuff.Mode.MULTIPLY);
			}

		} catch (Exception e) {
			Log.d("TAG2", "blacklightImage exception:" + "\n" + e);
			return null;
		}

		return drawable;
	}

    public void initZygote(IXposedHookZygoteInit.StartupParam startupParam) {
        modulePath = startupParam.modulePath;
    }

    /**
     * Acts only on SystemUI's resources. Each enabled flag points one SystemUI resource at the
     * module's resource of the same name, through XModuleResources.fwd.
     */
    public void replaceResources(XC_InitPackageResources.InitPackageResourcesParam resParam) {
        if (resParam.packageName.equals("com.android.systemui")) {
            // Needs the modulePath saved by initZygote.
            XModuleResources modRes = XModuleResources.createInstance(modulePath, resParam.res);

            if (increaseClock) {
                resParam.res.setReplacement("com.android.systemui", "dimen", "statusbar_clock_size",
                        modRes.fwd(R.dimen.statusbar_clock_size));
            }

            if (increaseIcons) {
                resParam.res.setReplacement("com.android.systemui", "dimen", "status_bar_notification_icon_size",
                        modRes.fwd(R.dimen.status_bar_notification_icon_size));
            }

            if (increaseBattery) {
                resParam.res.setReplacement("com.android.systemui", "dimen", "statusbar_battery_size",
                        modRes.fwd(R.dimen.statusbar_battery_size));
            }

            // The battery text padding is replaced when any one of the three size options is on,
            // even if the battery size itself is not.
            if (increaseClock || increaseIcons || increaseBattery) {
                resParam.res.setReplacement("com.android.systemui", "dimen", "statusbar_battery_text_bottom_padding",
                        modRes.fwd(R.dimen.statusbar_battery_text_bottom_padding));
            }

            // The iOS-style layout takes precedence, and the clock-position layouts are considered
            // only when it is off.
            if (iosStyle) {
                resParam.res.setReplacement("com.android.systemui", "layout", "status_bar_simple",
                        modRes.fwd(R.layout.statusbar_status_bar_simple3));
            }

            if (!iosStyle) {
                if (centerClock) {
                    resParam.res.setReplacement("com.android.systemui", "layout", "status_bar_simple",
                            modRes.fwd(R.layout.statusbar_status_bar_simple1));
                }
                // If both clock flags were set, rightClock's replacement would be registered
                // second for the same layout; SettingsActivity only ever saves one of them as
                // true.
                if (rightClock) {
                    resParam.res.setReplacement("com.android.systemui", "layout", "status_bar_simple",
                            modRes.fwd(R.layout.statusbar_status_bar_simple2));
                }
            }

            // The 4x4 grid replaces five dimens, while 4x3 replaces only the two width dimens.
            // Both forward those widths to the same module resources, so the width values are
            // identical in the two modes.
            if (toggles4x4) {
                resParam.res.setReplacement("com.android.systemui", "dimen", "expanded_status_bar_brightness_panel_padding_bottom",
                        modRes.fwd(R.dimen.expanded_status_bar_brightness_panel_padding_bottom));
                resParam.res.setReplacement("com.android.systemui", "dimen", "expanded_status_bar_toggles_brightness_panel_height",
                        modRes.fwd(R.dimen.expanded_status_bar_toggles_brightness_panel_height));
                resParam.res.setReplacement("com.android.systemui", "dimen", "expanded_status_bar_toggle_min_width",
                        modRes.fwd(R.dimen.expanded_status_bar_toggle_min_width));
                resParam.res.setReplacement("com.android.systemui", "dimen", "expanded_status_bar_toggle_max_width",
                        modRes.fwd(R.dimen.expanded_status_bar_toggle_max_width));
                resParam.res.setReplacement("com.android.systemui", "dimen", "expanded_status_bar_toggle_max_height",
                        modRes.fwd(R.dimen.expanded_status_bar_toggle_max_height));
            }

            if (toggles4x3) {
                resParam.res.setReplacement("com.android.systemui", "dimen", "expanded_status_bar_toggle_min_width",
                        modRes.fwd(R.dimen.expanded_status_bar_toggle_min_width));
                resParam.res.setReplacement("com.android.systemui", "dimen", "expanded_status_bar_toggle_max_width",
                        modRes.fwd(R.dimen.expanded_status_bar_toggle_max_width));
            }

            // Replaces the battery meter format string.
            if (batteryHidePercent) {
                resParam.res.setReplacement("com.android.systemui", "string", "status_bar_settings_battery_meter_format",
                        modRes.fwd(R.string.status_bar_settings_battery_meter_format));
            }
        }
    }

    /**
     * Hooks are installed only in the SystemUI process. Every hook receives this object and reads
     * the flags loaded at construction, so settings saved afterwards are not seen by a hook built
     * from an earlier instance. Each failure is logged under "TAG2" and skips only that hook.
     */
    public void hookSystemUi(XC_LoadPackage.LoadPackageParam lpparam) {
        if (lpparam.packageName.equals("com.android.systemui")) {

            try {
                // The hooked parameter order (Context, Notification, String) is the order
                // IconReplacement reads from param.args.
                XposedHelpers.findAndHookMethod(
                        XposedHelpers.findClass("com.android.systemui.statusbar.BaseStatusBar", lpparam.classLoader),
                        "getRowIcon",
                        "android.content.Context",
                        "android.app.Notification",
                        "java.lang.String",
                        new IconReplacement(this));
            } catch (Throwable e) {
                Log.d("TAG2", "err: " + e);
            }

            try {
                XposedHelpers.findAndHookMethod(
                        XposedHelpers.findClass("com.android.systemui.statusbar.BaseStatusBar", lpparam.classLoader),
                        "applyLegacyRowIcon",
                        "com.android.systemui.statusbar.ExpandedNotification",
                        "android.view.View",
                        new NotificationIconReplacement(this, lpparam));
            } catch (Throwable e) {
                Log.d("TAG2", "err: " + e);
            }

            try {
                XposedHelpers.findAndHookMethod(
                        XposedHelpers.findClass("com.android.systemui.statusbar.StatusBarIconView", lpparam.classLoader),
                        "getDarkModeIcon",
                        "com.android.systemui.statusbar.ExpandedIcon",
                        new NotificationIconHook(this));
            } catch (Throwable e) {
                Log.d("TAG2", "err: " + e);
            }

            try {
                XposedHelpers.findAndHookMethod(
                        XposedHelpers.findClass("com.android.systemui.statusbar.phone.SimpleStatusBar", lpparam.classLoader),
                        "updateDarkMode",
                        new DarkModeUpdateHook(this));
            } catch (Throwable e) {
                Log.d("TAG2", "err: " + e);
            }

            try {
                // Attaches SupportDarkModeHook to every constructor of StatusBarIconView, whatever
                // its parameters.
                XposedBridge.hookAllConstructors(
                        XposedHelpers.findClass("com.android.systemui.statusbar.StatusBarIconView", lpparam.classLoader),
                        new SupportDarkModeHook(this));
            } catch (Throwable e) {
                Log.d("TAG2", "err: " + e);
            }

            try {
                // A primitive parameter is given as boolean.class, while class parameters are
                // given as names that Xposed resolves through lpparam.classLoader.
                XposedHelpers.findAndHookMethod(
                        XposedHelpers.findClass("com.android.systemui.statusbar.phone.SimpleStatusBar", lpparam.classLoader),
                        "updateNotificationIcons",
                        boolean.class,
                        "java.util.ArrayList",
                        "android.widget.LinearLayout.LayoutParams", 
                        new DarkModeUpdateBeforeHook(this));
            } catch (Throwable e) {
                Log.d("TAG2", "err: " + e);
            }

            try {
                XposedHelpers.findAndHookMethod(
                        XposedHelpers.findClass("com.android.systemui.statusbar.BaseStatusBar", lpparam.classLoader),
                        "addNotificationViews",
                        "android.os.IBinder",
                        "com.android.systemui.statusbar.ExpandedNotification",
                        new ExpandNotificationHook(this));
            } catch (Throwable e) {
                Log.d("TAG2", "err: " + e);
            }

            try {
                XposedHelpers.findAndHookMethod(
                        XposedHelpers.findClass("com.android.systemui.statusbar.BaseStatusBar", lpparam.classLoader),
                        "resetNotificationPile",
                        new SkipMethodHook(this));
            } catch (Throwable e) {
                Log.d("TAG2", "err: " + e);
            }

            try {
                XposedHelpers.findAndHookMethod(
                        XposedHelpers.findClass("com.android.systemui.statusbar.phone.PhoneStatusBarPolicy", lpparam.classLoader),
                        "updateBluetoothHandsfreeBattery",
                        "android.content.Intent",
                        new ForceTrueHook(this));
            } catch (Throwable e) {
                Log.d("TAG2", "err: " + e);
            }

            try {
                // SignalClusterView.onFinishInflate is hooked here, and
                // SimpleStatusBar.onFinishInflate separately below; each has its own hook object.
                XposedHelpers.findAndHookMethod(
                        XposedHelpers.findClass("com.android.systemui.statusbar.SignalClusterView", lpparam.classLoader),
                        "onFinishInflate",
                        new SignalViewHook(this));
            } catch (Throwable e) {
                Log.d("TAG2", "err: " + e);
            }

            try {
                XposedHelpers.findAndHookMethod(
                        XposedHelpers.findClass("com.android.systemui.statusbar.phone.SimpleStatusBar", lpparam.classLoader),
                        "onFinishInflate",
                        new BatteryIconHook(this));
            } catch (Throwable e) {
                Log.d("TAG2", "err: " + e);
            }

            try {
                // The hooked setSlotId takes a primitive int.
                XposedHelpers.findAndHookMethod(
                        XposedHelpers.findClass("com.android.systemui.statusbar.SignalClusterView", lpparam.classLoader),
                        "setSlotId",
                        int.class,
                        new SignalIconColorHook(this));
            } catch (Throwable e) {
                Log.d("TAG2", "err: " + e);
            }

            try {
                Class<?> statusBarToggles = XposedHelpers.findClass("com.android.systemui.statusbar.phone.StatusBarToggles", lpparam.classLoader);

                Method inflateToggles;
                // inflateToggles exists with four or five parameters depending on the system version
                try {
                    inflateToggles = XposedHelpers.findMethodExact(statusBarToggles,
                            "inflateToggles",
                            "java.util.ArrayList",
                            "android.widget.LinearLayout",
                            int.class,
                            int.class
                    );
                } catch (NoSuchMethodError e) {
                    // Reached only when the two-int form is absent. If this three-int lookup also
                    // fails, its NoSuchMethodError goes to the outer catch and no toggle hook is
                    // installed, so the log line below runs only after the fallback succeeded.
                    inflateToggles = XposedHelpers.findMethodExact(statusBarToggles,
                            "inflateToggles",
                            "java.util.ArrayList",
                            "android.widget.LinearLayout",
                            int.class,
                            int.class,
                            int.class
                    );
                    Log.d("TAG2", "err: " + e);
                }

                // hookMethod is used because the exact Method has already been resolved above.
                XposedBridge.hookMethod(inflateToggles, new StatusIconLevelReplacement(this));

            } catch (Throwable e) {
                Log.d("TAG2", "err: " + e);
            }
        }
    }
}
