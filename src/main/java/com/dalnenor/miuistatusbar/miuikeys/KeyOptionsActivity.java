/*
 * Provides the settings screen shared by the edge, home, sbar and lock subclasses; each subclass
 * sets keyName and slotEnabled before onCreate. Each enabled slot i has a checkbox stored as
 * "<key>Schema<i>" and three buttons. The buttons show the dash-separated codes stored as
 * "<key>Scheme<i>". A code is "0" for empty, a number from R.array.values, or
 * "9990_<package>_<activity>" for an app. Button clicks open askCommand, whose listeners may chain
 * into showAppPicker. Every change commits to the "prefs" file and broadcasts MIUIKEYUPDATE with
 * keyName.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalnenor.miuistatusbar.R;

import java.util.ArrayList;
import java.util.List;

public class KeyOptionsActivity extends Activity {
	
	/**
	 * Builds the layout name, view ids and preference keys, so it must be set before onCreate.
	 */
	String keyName;
	/**
	 * One flag per slot, index 0–3; onCreate skips disabled slots.
	 */
	boolean[] slotEnabled;
	
    SharedPreferences prefs;
    Editor prefsEditor;
	
    /**
     * Parallel arrays, loaded in onCreate, that give the numeric code and display name for each
     * dialog row. They are static so the click listeners can read them.
     */
    static int[] entryValues;
    static String[] entryNames;
    
	/**
	 * Shows a stored code on a button in one of three ways: "+" with no icon for "0", the app icon
	 * for "9990_" codes, or the command name for numeric codes.
	 */
	final void bindButton(String key, Button b) {
		PackageManager pm = getPackageManager();
		
		if (key.equals("0")) {
			b.setText("+");
			b.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else if (key.startsWith("9990_")) {
			b.setText("");
			// In "9990_com.foo_com.foo.Main", element 1 after splitting on "_" is the package
			// name.
			String pkgName = key.split("_")[1];
			try {
				Drawable d = pm.getApplicationIcon(pkgName);
				
				// Draw it at 38 x 38 dp, whatever kind of drawable the icon is
				int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());
				Bitmap scaled = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				d.setBounds(0, 0, size, size);
				d.draw(new Canvas(scaled));
				d = new BitmapDrawable(getResources(), scaled);
				b.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
			} catch (NameNotFoundException e) {
				b.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				try {
					b.setText(pm.getApplicationLabel(pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)));
				} catch (NameNotFoundException e1) {
					b.setText(pkgName);
				}
			}
		} else {
			// Looks the numeric code up in entryValues, starting at index 1, and shows the name at
			// the same index.
			int i = 1;
			while (i < entryValues.length) {
				if (entryValues[i] != Integer.valueOf(key)) {
					i++;
				} else {
					break;
				}
			}
			b.setText(entryNames[i]);
			b.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}
	
    public void setKeyName(String keyName) {
    	this.keyName = keyName;
    }
    
    /**
     * Lists only installed apps that have a launch intent. Labels and intents are added side by
     * side, so a dialog row index picks the matching intent in AppClickListener.
     */
    public void showAppPicker(final String mainTag, final String key, final String template, final View buttonView) {
    	PackageManager pm = this.getPackageManager();
		List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		ArrayList<String> appLabels = new ArrayList<String>();
		final ArrayList<Intent> appIntents = new ArrayList<Intent>();
		for (int i = 0; i < apps.size(); i++) {
			Intent appIntent = pm.getLaunchIntentForPackage(apps.get(i).packageName);
			if (appIntent != null) {
				appLabels.add((String)pm.getApplicationLabel(apps.get(i)));
				appIntents.add(appIntent);
			}
		}
		
		CharSequence[] entries = new CharSequence[appLabels.size()];
		for (int i = 0; i < appLabels.size(); i++) {
			entries[i] = appLabels.get(i);
		}
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getString(R.string.title2));
		
		alertDialogBuilder.setItems(entries, new AppClickListener(this, appIntents, template, key, buttonView));

		alertDialogBuilder.setCancelable(true);
		AlertDialog dialog = alertDialogBuilder.create();
		dialog.show();
		TextView textView = (TextView) dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }
    
    public void setSlotEnabled(boolean params[]) {
    	slotEnabled = params;
    }
    
	/**
	 * The view tag has the form "<scheme>-<position>". The template copies the stored codes and
	 * puts "{:}" at the clicked position. For example, a stored "4-0-7" with tag "1-2" gives
	 * "4-0-{:}".
	 */
	public void askCommand(final View v) {
		String mainTag = (String)v.getTag();
		String[] sequence = prefs.getString(keyName+"Scheme"+mainTag.split("-")[0], "0-0-0").split("-");
		String template = "";
		for (int i = 0; i < 3; i++) {
			if (i == Integer.valueOf(mainTag.split("-")[1])) {
				if (i > 0) template = template+"-";
				template = template+"{:}";
			} else {
				if (i > 0) template = template+"-";
				template = template+sequence[i];
			}
		}
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getString(R.string.title1));
		alertDialogBuilder.setItems(entryNames, new CommandClickListener(this, mainTag, template, v));

		alertDialogBuilder.setCancelable(true);
		AlertDialog dialog = alertDialogBuilder.create();
		dialog.show();
		TextView textView = (TextView) dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * Here the tag is only the scheme index. That index serves directly in the preference key and
	 * in the button ids "<key><scheme>but<j>" of all three buttons, which reset to "+".
	 */
	public void clearCommands(View v) {
		String mainTag = (String)v.getTag();
		prefsEditor.putString(keyName+"Scheme"+mainTag, "0-0-0");
		prefsEditor.commit();
		for (int i = 0; i < 3; i++) {
			bindButton("0", (Button) findViewById(this.getResources().getIdentifier(keyName+mainTag+"but"+i, "id", getPackageName())));
		}
		
		Intent intent = new Intent("com.dalnenor.miuikeys.MIUIKEYUPDATE");
		intent.putExtra("mainTag", keyName);
		sendBroadcast(intent);
	}
	
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, SettingsActivity.class));
		super.onBackPressed();
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is resolved by name, for example "miuikeys_home_options_activity".
		int layoutId = this.getResources().getIdentifier("miuikeys_"+keyName+"_options_activity", "layout", getPackageName());
		setContentView(layoutId);
		
		prefs = getSharedPreferences("prefs", Context.MODE_WORLD_READABLE);
		prefsEditor = prefs.edit();
		entryNames = getResources().getStringArray(R.array.entries);
		entryValues = getResources().getIntArray(R.array.values);
		// The checkbox id and its preference key are both "<key>Schema<i>". Button j of slot i has
		// the id "<key><i>but<j>" and shows element j of the stored scheme, which defaults to
		// "0-0-0".
		for (int i = 0; i < 4; i++) {
			if (slotEnabled[i]) {
				((CheckBox)findViewById(this.getResources().getIdentifier(keyName+"Schema"+i, "id", getPackageName()))).setChecked(prefs.getBoolean(keyName+"Schema"+i, false));

				String[] parsedKeys = prefs.getString(keyName+"Scheme"+i, "0-0-0").split("-");
				for (int j = 0; j < 3; j++) {
					Button b = (Button) findViewById(this.getResources().getIdentifier(keyName+i+"but"+j, "id", getPackageName()));
					bindButton(parsedKeys[j], b);
				}
			}
		}
	}
	
	/**
	 * The view tag is used as the preference key as-is, so it must match the "<key>Schema<i>" key
	 * that onCreate reads back.
	 */
	public void toggleCheckbox(View v) {
		String mainTag = (String)v.getTag();
		boolean isOn = ((CheckBox) v).isChecked();
		prefsEditor.putBoolean(mainTag, isOn);
		prefsEditor.commit();
		
		Intent intent = new Intent("com.dalnenor.miuikeys.MIUIKEYUPDATE");
		intent.putExtra("mainTag", keyName);
		sendBroadcast(intent);
	}
}
