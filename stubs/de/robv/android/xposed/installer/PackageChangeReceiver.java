// Stand-in for the Xposed installer, which can't be had here: hears that a package changed.
package de.robv.android.xposed.installer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageChangeReceiver extends BroadcastReceiver {
    public final ModuleUtil mModuleUtil;

    public PackageChangeReceiver(ModuleUtil moduleUtil) {
        mModuleUtil = moduleUtil;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
