/*
 * Receives key events and settings-change broadcasts and routes them by "mainTag" to the four
 * static dispatchers in MiuiKeysHook. A "short" event registers a press. A "long" event calls
 * onGesture for home, sbar or lock. An update reloads the named key's settings. The dispatchers
 * must already exist, which ScreenBootHook ensures before and while it registers this receiver.
 */
package com.dalnenor.miuistatusbar.miuikeys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class KeyEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	if (intent.getAction().equals("com.dalnenor.miuikeys.MIUIKEYEVENT")) {
        	String mainTag = intent.getStringExtra("mainTag");
	    	// Edge events only arrive as "short"; the long branch below has no edge case.
	    	if (intent.getStringExtra("type").equals("short")) {
	    		if (mainTag.equals("edge")) {
	    			MiuiKeysHook.keyEdge.registerPress();
	    		} else if (mainTag.equals("home")) {
	    			MiuiKeysHook.keyHome.registerPress();
	    		} else if (mainTag.equals("sbar")) {
	    			MiuiKeysHook.keySbar.registerPress();
	    		} else if (mainTag.equals("lock")) {
	    			MiuiKeysHook.keyLock.registerPress();
	    		}
	    	} else if (intent.getStringExtra("type").equals("long")) {
	    		if (mainTag.equals("home")) {
	    			MiuiKeysHook.keyHome.onGesture("home");
	    		} else if (mainTag.equals("sbar")) {
	    			MiuiKeysHook.keySbar.onGesture("sbar");
	    		} else if (mainTag.equals("lock")) {
	    			MiuiKeysHook.keyLock.onGesture("lock");
	    		}
	    	}
    	} else if (intent.getAction().equals("com.dalnenor.miuikeys.MIUIKEYUPDATE")) {
    		String mainTag = intent.getStringExtra("mainTag");
    		if (mainTag.equals("edge")) {
	    		MiuiKeysHook.keyEdge.reloadSettings();
	    	} else if (mainTag.equals("home")) {
	    		MiuiKeysHook.keyHome.reloadSettings();
	    	} else if (mainTag.equals("sbar")) {
	    		MiuiKeysHook.keySbar.reloadSettings();
    		} else if (mainTag.equals("lock")) {
    			MiuiKeysHook.keyLock.reloadSettings();
    		} else {
	    		MiuiKeysHook.keyEdge.reloadSettings();
	    		MiuiKeysHook.keyHome.reloadSettings();
	    		MiuiKeysHook.keySbar.reloadSettings();
	    		MiuiKeysHook.keyLock.reloadSettings();
    		}
    	
    	}
    }
}
