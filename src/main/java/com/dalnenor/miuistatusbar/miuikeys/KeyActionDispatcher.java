/*
 * Turns configured press sequences and gestures into device actions. reloadSettings reads the
 * preferences for one prefix into schemes and maxPresses. registerPress counts presses and
 * schedules resetTask on the main-looper handler, and ResetPressTask then runs the scheme chosen
 * by the press count through executeAction. onGesture runs the slot-3 scheme directly.
 * executeAction decodes an action string and toggles a setting, sends a broadcast or starts an
 * activity, and any code it does not recognize goes to sendKey as a plain key press.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.Vibrator;
import android.provider.Settings;
import android.provider.Settings.Global;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

public class KeyActionDispatcher {
	/**
	 * Action codes, matched against the number before the first underscore of an action string. A
	 * number equal to none of them is injected as a key code, so KeyEvent constants such as
	 * KEYCODE_HOME travel the same path.
	 */
	static int homeThenCycleCode = 99991;
	static int homeCode = 9999;
	static int recentAppsCode = 9998;
	static int ringerModeCode = 9995;
	static int cameraButtonCode = 9993;
	static int launchAppCode = 9990;
	static int powerKeyCode = 9989;
	static int clearTasksCode = 9988;
	static int autoRotateCode = 9987;
	static int screenshotCode = 9986;
	static int videoCaptureCode = 9985;
	static int secureKeyguardCode = 9984;
	static int wifiToggleCode = 9980;
	static int bluetoothToggleCode = 9979;
	static int screenPaperDataCode = 9978;
	static int gpsToggleCode = 9977;
	static int airplaneModeCode = 9976;
	static int settingsCode = 9969;
	static int mainSettingsCode = 9968;
	static int wifiSettingsCode = 9967;
	static int wifiConnectCode = 9959;
	static int rebootCode = 9958;
	static int torchCode = 9957;
	static int mobileDataCode = 9940;
	static int screenPaperModeCode = 9939;
	static int batteryHistoryCode = 9930;
	Context context;
	/**
	 * Bound to the main looper, so resetTask and the actions it runs execute on the main thread,
	 * whichever thread calls registerPress.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	Runnable resetTask = new ResetPressTask(this);
	long lastPressTime = 0;
	/**
	 * Presses in the current sequence. ResetPressTask uses it to pick a scheme and then sets it
	 * back to 0, and onGesture also clears it.
	 */
	int pressCount = 0;
	/**
	 * Highest press count that has a scheme, as set by reloadSettings. Reaching it ends the
	 * sequence at once instead of waiting intervalMs.
	 */
	int maxPresses = 2;
	boolean vibrate = true;
	String prefix;
	/** Максимальное время между нажатиями
	 */
	long intervalMs;
	/** Включенные слоты действий
	 */
	boolean[] enabledSlots;
	/** Настройки пользователя
	 */
	XSharedPreferences prefs;
	/**
	 * Indexes 0 to 2 hold the actions for one to three presses and index 3 the gesture actions.
	 * Each entry is an "a-b-c" string split on dashes, and it is null when that slot is off.
	 */
	String[][] schemes;

	@SuppressLint("WorldReadableFiles")
	@SuppressWarnings("deprecation")
	KeyActionDispatcher(Context context, String prefix,
			boolean[] enabledSlots, long intervalMs) {
		this.context = context;
		this.prefix = prefix;
		this.enabledSlots = enabledSlots;
		this.intervalMs = intervalMs;
		// Reads the "prefs" file of com.dalnenor.miuistatusbar. reloadSettings fills schemes, so the
		// array is non-null after construction.
		prefs = new XSharedPreferences("com.dalnenor.miuistatusbar", "prefs");
		prefs.makeWorldReadable();
		reloadSettings();
	}

	/**
	 * Runs a bare numeric code through executeAction. A key code such as KEYCODE_POWER matches no
	 * action constant, so it becomes a key press through sendKey.
	 */
	private void executeCode(int code) {
		executeAction("" + code);
	}

	/**
	 * Performs an action string of the form code or code_package_class. Branches are tested in
	 * turn against the code, and a code matching none of them is sent as a short key press.
	 * Several branches catch their own failures, but a non-numeric code throws
	 * NumberFormatException from the parse.
	 */
	@SuppressLint("NewApi") final void executeAction(String action) {
		// For "9990_pkg_cls" this gives {"9990", "pkg", "cls"}, and a plain "9986" gives a single
		// element.
		String[] actionType = action.split("_");
		int actionCode = Integer.valueOf(actionType[0]);
		//Отключение мобильных данных и wi-fi
		if (actionCode == mobileDataCode) {
			// Reads the data state through the hidden getMobileDataEnabled and reaches ITelephony
			// through getITelephony, both by reflection. Any failure here is only logged.
			try {
				ConnectivityManager dataManager;
				dataManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				Method getDataEnabled;
				getDataEnabled = dataManager.getClass().getDeclaredMethod(
						"getMobileDataEnabled");
				getDataEnabled.setAccessible(true);
				boolean mobileDataEnabled = (Boolean) getDataEnabled
						.invoke(dataManager);
				TelephonyManager telephonyService;
				telephonyService = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				Method getITelephony = Class.forName(
						telephonyService.getClass().getName()).getDeclaredMethod(
								"getITelephony");
				getITelephony.setAccessible(true);
				Object iTelephony = getITelephony.invoke(telephonyService);
				Class cls = Class.forName(iTelephony.getClass().getName());
				if (mobileDataEnabled) {
					Method mt = cls.getDeclaredMethod("disableDataConnectivity");
					mt.setAccessible(true);
					mt.invoke(iTelephony);

				} 
			} catch (Exception e) {
				Log.d("TAG2", "err: " + e);
			}

			// This step is outside the try, so Wi-Fi is still switched off when the data
			// reflection above fails.
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			int wifiState = wifiManager.getWifiState();
			if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
				wifiManager.setWifiEnabled(false);

			} 
		}   

		else if (actionCode == screenPaperModeCode) {
			try {

				Class<?> miuiSettingsSystem = XposedHelpers.findClass(
						"android.provider.MiuiSettings$System", null);
				if (((Boolean) XposedHelpers.callStaticMethod(miuiSettingsSystem,
						"isScreenPaperModeSupported", new Object[0]))) {

					// Sets paper mode to the inverse of its current value, and only when the
					// device reports support for it.
					XposedHelpers.callStaticMethod(miuiSettingsSystem,
							"setScreenPaperMode", new Object[] { !((Boolean)(XposedHelpers.callStaticMethod(miuiSettingsSystem,
							"isScreenPaperMode", new Object[0]))) });
				}
			} catch (Exception e) {
				Log.d("TAG2", "err: " + e);
			}
		}  

		else if (actionCode == torchCode) {
			// A missing torch_state reads as 999, so only an explicit 0 turns the torch on. A
			// value of 1, 999 or anything else asks for it to be turned off.
			int torchState = Settings.System.getInt(context.getContentResolver(), "torch_state", 999);

			Intent intent = new Intent("miui.intent.action.TOGGLE_TORCH");
			if (torchState == 0) {
				intent.putExtra("miui.intent.extra.IS_ENABLE", true);

			} else {
				intent.putExtra("miui.intent.extra.IS_ENABLE", false);
			}

			context.sendBroadcast(intent);
		}

		else {


			if (actionCode == secureKeyguardCode) {
				Intent intent = new Intent("xiaomi.intent.action.SHOW_SECURE_KEYGUARD");
				context.sendBroadcast(intent);
			}

			else if (actionCode == rebootCode) {
				PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				pm.reboot("null");

			} else if (actionCode == settingsCode) {
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
				// Activity. The other activity launches below set it for the same reason.
				Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			} else if (actionCode == wifiSettingsCode) {
				Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
				intent.addCategory("com.android.settings.SHORTCUT");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} 

			else if (actionCode == mainSettingsCode) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClassName("com.dalnenor.miuistatusbar","com.dalnenor.miuistatusbar.MainSettingsActivity"); 
				context.startActivity(intent);
			} 


			//Переключение мобильных данных с записью состояния в screen_paper_mode
			else if (actionCode == screenPaperDataCode) {
				try {

					ConnectivityManager dataManager;
					TelephonyManager telephonyService;
					Method getITelephony,
					getDataEnabled;
					Object iTelephony;
					Class<?> cls;
					boolean mobileDataEnabled;

					dataManager = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					getDataEnabled = dataManager.getClass().getDeclaredMethod(
							"getMobileDataEnabled");
					getDataEnabled.setAccessible(true);
					mobileDataEnabled = (Boolean) getDataEnabled
							.invoke(dataManager);

					telephonyService = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);

					getITelephony = Class.forName(
							telephonyService.getClass().getName()).getDeclaredMethod(
									"getITelephony");
					getITelephony.setAccessible(true);
					iTelephony = getITelephony.invoke(telephonyService);

					cls = Class.forName(iTelephony.getClass().getName());

					if (mobileDataEnabled) {
						// The value is written before the data call, so screen_paper_mode holds 1
						// when data is being switched off, or 2 in the else branch when it is
						// being switched on, even if the invoke that follows throws.
						Settings.System.putInt(context.getContentResolver(), "screen_paper_mode", 1);


						Method mt = cls.getDeclaredMethod("disableDataConnectivity");
						mt.setAccessible(true);
						mt.invoke(iTelephony);
					} else {
						Settings.System.putInt(context.getContentResolver(), "screen_paper_mode", 2);

						Method mt = cls.getDeclaredMethod("enableDataConnectivity");
						mt.setAccessible(true);
						mt.invoke(iTelephony);
					}
				} catch (Exception e) {
					Log.d("TAG2", "err: " + e);
				}
			}   


			else if (actionCode == gpsToggleCode) {

				if (Settings.Secure.isLocationProviderEnabled(
						context.getContentResolver(), LocationManager.GPS_PROVIDER)) {


					Settings.Secure.setLocationProviderEnabled(
							context.getContentResolver(), LocationManager.GPS_PROVIDER, false);
				} else {

					Settings.Secure.setLocationProviderEnabled(
							context.getContentResolver(), LocationManager.GPS_PROVIDER, true);

				}
			}




			//Включение и отключение аэроплана
			else if (actionCode == airplaneModeCode) {

				try {

					// No default is given, so a missing setting throws SettingNotFoundException,
					// and the empty catch then leaves airplane mode unchanged.
					int airplaneModeCurr = Settings.Global.getInt(context.getContentResolver(),
							Global.AIRPLANE_MODE_ON);

					Intent intent = new Intent("miui.intent.action.AIRPLANE_MODE");
					Intent intent2 = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
					if (airplaneModeCurr == 1) {
						Settings.Global.putInt(context.getContentResolver(), Global.AIRPLANE_MODE_ON, 0);
						intent.putExtra("state", false);
						intent2.putExtra("state", false);
					} else {
						Settings.Global.putInt(context.getContentResolver(), Global.AIRPLANE_MODE_ON, 1);
						intent.putExtra("state", true);
						intent2.putExtra("state", true);
					}
					context.sendBroadcast(intent);
					context.sendBroadcast(intent2);

				} 
				catch (Exception e) {}}   


			else if (actionCode == batteryHistoryCode) {
				Intent intent = new Intent("com.miui.powercenter.BATTERY_HISTORY_DETAIL");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} 






			//Включение и отключение bluetooth
			else if (actionCode == bluetoothToggleCode) {
				BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				// getDefaultAdapter returns null on hardware without Bluetooth, and in that case
				// nothing happens.
				if (bluetoothAdapter != null) {
					if (bluetoothAdapter.isEnabled()) {
						bluetoothAdapter.disable();
					} else {
						bluetoothAdapter.enable();
					}

				}  }




			//Включение и отключение wi-fi
			else if (actionCode == wifiToggleCode) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

				int wifiState = wifiManager.getWifiState();
				// Only the two settled states act. While Wi-Fi is enabling, disabling or in an
				// unknown state, this does nothing.
				if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
					wifiManager.setWifiEnabled(true);
				} else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
					wifiManager.setWifiEnabled(false);
				}
			}

			//Включение wi-fi с открытием настроек wi-fi или отключение wi-fi
			else if (actionCode == wifiConnectCode) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

				int wifiState = wifiManager.getWifiState();
				if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
					wifiManager.setWifiEnabled(true);
					// Re-enters executeAction with wifiSettingsCode, so the settings screen opens
					// right after the enable request, not after Wi-Fi is up.
					executeCode(wifiSettingsCode);
				} else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
					wifiManager.setWifiEnabled(false);

				} }


			//переход на домашний экран
			else if (actionCode == homeCode) {
				Intent homeIntent = new Intent(Intent.ACTION_MAIN);
				homeIntent.addCategory(Intent.CATEGORY_HOME);
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(homeIntent);
			}

			//переход на домашний экран и четыре нажатия клавиши Home
			else if (actionCode == homeThenCycleCode) {
				Intent homeIntent = new Intent(Intent.ACTION_MAIN);
				homeIntent.addCategory(Intent.CATEGORY_HOME);
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(homeIntent);
				// Each send runs on its own thread, so these four presses have no fixed order
				// relative to each other or to the activity start.
				for (int i = 0; i < 4; i++) executeCode(KeyEvent.KEYCODE_HOME);		
			}   

			//Запуск видеозаписи
			else if (actionCode==videoCaptureCode){ 
				Intent intent = new Intent("android.media.action.VIDEO_CAPTURE"); 
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP); 
				context.startActivity(intent);
			}

			//Создание скриншота
			else if (actionCode == screenshotCode) {

				Intent intent = new Intent("android.intent.action.CAPTURE_SCREENSHOT");
				context.sendBroadcast(intent);

			}

			//авторотация (вкл/выкл)
			else if (actionCode==autoRotateCode){
				int rotationSettings = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1);
				// XOR with 1 flips 0 to 1 and 1 to 0. A missing setting (-1) is written as 0,
				// which turns auto-rotate off.
				if (rotationSettings!=-1) rotationSettings=1^rotationSettings;
				else rotationSettings=0;
				Settings.System.putInt(context.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, rotationSettings);
			}

			//Очистить список задач
			else if (actionCode==clearTasksCode){ 
				Intent intent = new Intent("com.android.systemui.taskmanager.Clear"); 
				context.sendBroadcast(intent); 
			}

			//Вызвать питание
			else if (actionCode==powerKeyCode){ 
				executeCode(KeyEvent.KEYCODE_POWER); 
			}
			//Открыть меню task manager-а
			else if (actionCode == recentAppsCode) {
				try {
					// Gets the status bar binder from the hidden ServiceManager and loads the
					// interface named by its descriptor. It takes getClasses()[0] as the class
					// declaring asInterface, builds a proxy and calls toggleRecentApps. Each
					// failure only prints a stack trace.
					Class<?> serviceManager = Class.forName("android.os.ServiceManager");
					IBinder binder = (IBinder) serviceManager.getMethod(
							"getService", String.class).invoke(serviceManager, "statusbar");
					Class<?> statusBarInterface = Class.forName(binder
							.getInterfaceDescriptor());
					Object statusBarService = statusBarInterface.getClasses()[0].getMethod(
							"asInterface", IBinder.class)
							.invoke(null, binder);
					Method toggleRecentApps = statusBarInterface.getMethod(
							"toggleRecentApps");
					toggleRecentApps.setAccessible(true);
					toggleRecentApps.invoke(statusBarService);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}   

			//переключить MODE_VIBRATE/MODE_NORMAL
			else if (actionCode == ringerModeCode) {
				AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				// Normal switches to vibrate, and both vibrate and silent switch to normal.
				if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
					am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				} else {
					am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				}
			}   



			//фотокамера(1)
			else if (actionCode == cameraButtonCode) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CAMERA_BUTTON);
				intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_CAMERA));
				context.sendOrderedBroadcast(intent, null);
			} 
			//запуск приложения
			else if (actionCode == launchAppCode) {
				// The string must carry a package and a class after the code, as in 9990_pkg_cls.
				// An empty part, as in 9990__cls, makes this do nothing.
				if (actionType[1].isEmpty() || actionType[2].isEmpty())
					return;
				else {
					try {
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClassName(actionType[1], actionType[2]);
						context.startActivity(intent);
					} catch (Exception e) {
						// Any failure to start the activity, such as an unknown component, ends in
						// a short toast instead of a thrown exception.
						Toast.makeText(context,
								"Вызываемая программа не установлена",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else
				sendKey(actionCode, false);}
	}

	/**
	 * Rereads preferences and rebuilds schemes and maxPresses from scratch, so presses after this
	 * call use the current settings.
	 */
	public void reloadSettings() {
		prefs.reload();
		vibrate = prefs.getBoolean("vibroisOn", true);

		maxPresses = 0;
		schemes = new String[4][];
		// With prefix + "isOn" false, every slot stays null and maxPresses stays 0.
		if (prefs.getBoolean(prefix + "isOn", false)) {
			for (int i = 0; i < 3; i++) {
				//если клик включен и он не равен 3 
				if (enabledSlots[i]) {
					if (prefs.getBoolean(prefix + "Schema" + i, false)) {
						String taps = prefs.getString(prefix + "Scheme" + i, "0-0-0");
						// "0-0-0", which is also the default, means no actions, so the slot stays
						// null and does not raise maxPresses.
						if (taps.equals("0-0-0")) {
							continue;
						} else {
							schemes[i] = taps.split("-");
						}
					}
					if (schemes[i] != null) {
						// Keeps the highest configured slot. With slots 0 and 2 set, maxPresses
						// ends at 3, so only the third press skips the wait.
						maxPresses = i + 1;
					}
				}
			}

			// enabledSlots needs at least four entries. Slot 3 has no "0-0-0" check and does not
			// affect maxPresses, and its default yields three "0" entries.
			if (enabledSlots[3])
				if (prefs.getBoolean(prefix + "Schema" + 3, false)) {
					schemes[3] = prefs.getString(prefix + "Scheme" + 3, "0-0-0").split("-");

				}
		}
	}

	/** Отправить код клавишы
	 * 
	 * @param keyCode код
	 * @param isLong долгое нажатие
	 */
	public void sendKey(final int keyCode, final boolean isLong) {
		// Each call starts its own thread, so several calls in a row can deliver their keys in any
		// order.
		new Thread(new KeySenderTask(this, isLong, keyCode)).start();
	}

	 /**
	  * Runs the slot-3 scheme for a gesture, and type is compared only with "lock". Each of the
	  * three entries goes to executeAction, including "0" entries.
	  */
	 public void onGesture(String type) {
		 
		 // No gesture scheme is configured, so only the press count is cleared.
		 if (schemes[3]== null) { pressCount=0; return; }
		 
		 if (vibrate) {
				Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(50);}
		 
		 
			for(int i=0;i<3;i+=1) 
			{  
				// contains matches the secure-keyguard code anywhere in the entry. For a lock
				// gesture that entry runs 250 ms later through LongPressCountdown, after the
				// entries that run directly here.
				if (schemes[3][i].contains(""+secureKeyguardCode) && type.equals("lock")) {		
					
					new LongPressCountdown(this, 250, 250,i).start(); 
				}  else 	{		
					executeAction(schemes[3][i]); }
			}
		 // Clearing the count here means a reset still pending from registerPress finds 0 and runs
		 // nothing.
		 pressCount=0;
	 }

	/**
	 * Counts one press and schedules resetTask. Take maxPresses 2 and intervalMs 300: a first
	 * press posts the reset 300 ms ahead. A second press 200 ms later reaches 2, cancels that
	 * reset and runs it at once with pressCount 2, so schemes[1] runs. Without the second press,
	 * the reset fires at 300 ms and runs schemes[0].
	 */
	public void registerPress() {
		pressCount++;
		// With maxPresses 0, as when no slot is configured, every press lands here, and
		// ResetPressTask finds schemes[0] null, so nothing runs.
		if (pressCount >= maxPresses) {
			handler.removeCallbacks(resetTask);
			handler.postDelayed(resetTask, 0);
		} else {
			long currentTime = new Date().getTime();
			// A press within intervalMs of the previous one cancels the pending reset so the count
			// carries on. In either case a reset is then posted intervalMs from now.
			if (currentTime - lastPressTime < intervalMs) {
				handler.removeCallbacks(resetTask);
			}
			handler.postDelayed(resetTask, intervalMs);
			lastPressTime = currentTime;
		}
	}
}
