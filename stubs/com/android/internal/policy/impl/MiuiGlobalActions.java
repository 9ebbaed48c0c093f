// Stand-in for MIUI's system server (the "android" package), which can't be had here: the power
// menu, whose root view is made the first time it shows.
package com.android.internal.policy.impl;

import android.content.Context;
import android.widget.FrameLayout;

public class MiuiGlobalActions {
    Context mContext;
    Object mRoot;
    public boolean mShowing;
    private final Power mPowerManager = new Power();

    public MiuiGlobalActions(Context context) {
        mContext = context;
    }

    public void showDialog(boolean keyguardShowing, boolean isDeviceProvisioned) {
        if (mRoot == null) mRoot = new FrameLayout(mContext);
        mShowing = true;
    }

    Power getPowerManager() {
        return mPowerManager;
    }

    /** The power manager service as the power menu reaches it. */
    public static class Power {
        public boolean shutdownRequested;

        public void shutdown(boolean confirm, boolean wait) {
            shutdownRequested = true;
        }
    }
}
