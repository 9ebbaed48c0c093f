/*
 * Handles a choice in the command dialog for one slot. The 9990 entry hands off to the app picker
 * with the same template and button. Any other entry's numeric value is written into the template,
 * saved, shown on the button and announced with an update broadcast.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

class CommandClickListener implements DialogInterface.OnClickListener {
    private final String tag;
    private final String template;
    private final View buttonView;
    final KeyOptionsActivity activity;

    CommandClickListener(KeyOptionsActivity activity, String tag, String template, View buttonView) {
        this.activity = activity;
        this.tag = tag;
        this.template = template;
        this.buttonView = buttonView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	// entryValues runs parallel to entryNames, the list the dialog shows, so which indexes
    	// both arrays.
    	if (KeyOptionsActivity.entryValues[which] == 9990) {
    		// A tag such as "2-1" means scheme 2, position 1, so the key becomes, for example,
    		// "homeScheme2".
    		activity.showAppPicker(tag, activity.keyName+"Scheme"+tag.split("-")[0], template, buttonView);
    	} else {
	    	// With template "{:}-5-0" and value 7, the saved scheme is "7-5-0".
	    	String cmdName = template.replace("{:}", KeyOptionsActivity.entryValues[which]+"");
	    	activity.prefsEditor.putString(activity.keyName+"Scheme"+tag.split("-")[0], cmdName);
	    	activity.prefsEditor.commit();
	    	activity.bindButton(KeyOptionsActivity.entryValues[which]+"", (Button) buttonView);
	
	    	Intent intent = new Intent("com.dalnenor.miuikeys.MIUIKEYUPDATE");
	    	intent.putExtra("mainTag", activity.keyName);
	    	activity.sendBroadcast(intent);
    	}
    }
}
