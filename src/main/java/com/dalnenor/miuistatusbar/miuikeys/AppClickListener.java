/*
 * Turns a row picked in the app-picker dialog into a command of the form
 * "9990_<package>_<activity>". It puts the command into the slot template and saves the full
 * scheme string under the given preference key. It then shows the app on the slot button and
 * broadcasts an update so the hook side reloads this key's settings.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

class AppClickListener implements DialogInterface.OnClickListener {
    private final ArrayList<Intent> appIntents;
    private final String template;
    private final String key;
    private final View buttonView;
    final KeyOptionsActivity activity;

    AppClickListener(KeyOptionsActivity activity, ArrayList<Intent> appIntents, String template, String key, View buttonView) {
        this.activity = activity;
        this.appIntents = appIntents;
        this.template = template;
        this.key = key;
        this.buttonView = buttonView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	// The row index matches the intent index because showAppPicker adds labels and intents to
    	// its two lists in the same order.
    	String pkgName = appIntents.get(which).getComponent().getPackageName();
    	String activityName = appIntents.get(which).getComponent().getClassName();
    	// For example, template "3-{:}-0" becomes "3-9990_com.foo_com.foo.Main-0".
    	String commandName = template.replace("{:}", "9990_"+pkgName+"_"+activityName);
    	activity.prefsEditor.putString(key, commandName);
    	// commit() writes synchronously, so the new value is stored before the update broadcast
    	// below goes out.
    	activity.prefsEditor.commit();
   		activity.bindButton("9990_"+pkgName+"_"+activityName, (Button) buttonView);
    	
    	Intent intent = new Intent("com.dalnenor.miuikeys.MIUIKEYUPDATE");
    	intent.putExtra("mainTag", activity.keyName);
    	activity.sendBroadcast(intent);
    }
}
