// Stand-in for MIUI's SystemUI, which can't be had here: a posted notification and its app.
package com.android.systemui.statusbar;

import android.app.Notification;

public class ExpandedNotification {
    private final String pkg;
    private final Notification notification;

    public ExpandedNotification(String pkg, Notification notification) {
        this.pkg = pkg;
        this.notification = notification;
    }

    public String getPackageName() {
        return pkg;
    }

    public Notification getNotification() {
        return notification;
    }
}
