// Stand-in for MIUI's system server (the "android" package), which can't be had here: the window
// manager policy that sees each key before it is queued.
package com.android.internal.policy.impl;

import android.content.Context;
import android.view.KeyEvent;

public class BaseMiuiPhoneWindowManager {
    static final int ACTION_PASS_TO_USER = 1;

    Context mContext;
    public boolean mBootCompleted;
    public int mLastInterceptFlags = -1;

    public BaseMiuiPhoneWindowManager(Context context) {
        mContext = context;
    }

    public void enableScreenAfterBoot() {
        mBootCompleted = true;
    }

    public int interceptKeyBeforeQueueingInternal(KeyEvent event, int policyFlags, boolean isScreenOn) {
        return intercept(event, policyFlags, isScreenOn, 0);
    }

    int intercept(KeyEvent event, int policyFlags, boolean isScreenOn, int flags) {
        mLastInterceptFlags = flags;
        return ACTION_PASS_TO_USER;
    }
}
