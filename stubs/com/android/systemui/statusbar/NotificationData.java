// Stand-in for MIUI's SystemUI, which can't be had here: the notifications shown, by key.
package com.android.systemui.statusbar;

import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds entries in insertion order; findByKey matches a key by reference, else returns null.
 */
public class NotificationData {
    final List<Entry> entries = new ArrayList<>();

    public Entry findByKey(IBinder key) {
        for (Entry entry : entries) {
            if (entry.key == key) return entry;
        }
        return null;
    }

    public static class Entry {
        final IBinder key;
        public final ExpandedNotification notification;
        public boolean expanded;
        public boolean userExpanded;

        Entry(IBinder key, ExpandedNotification notification) {
            this.key = key;
            this.notification = notification;
        }

        public void setUserExpanded(boolean userExpanded) {
            this.userExpanded = userExpanded;
        }
    }
}
