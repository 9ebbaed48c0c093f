// Stand-in for MIUI's SystemUI, which can't be had here: the members of its status bar that the
// module hooks or calls.
package com.android.systemui.statusbar;

import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;

public class BaseStatusBar {
    protected Context mContext;
    protected NotificationData mNotificationData = new NotificationData();
    protected int mNotificationPaddingLeft = 4;
    protected int mNotificationPaddingRight = 4;
    public boolean pileReset;

    public BaseStatusBar(Context context) {
        mContext = context;
    }

    /** SystemUI's own icon for a notification row: the default app icon. */
    protected Drawable getRowIcon(Context context, Notification n, String pkg) {
        return context.getDrawable(android.R.drawable.sym_def_app_icon);
    }

    protected void applyLegacyRowIcon(ExpandedNotification sbn, View row) {
        ImageView icon = (ImageView) row.findViewById(android.R.id.icon);
        icon.setImageDrawable(getRowIcon(mContext, sbn.getNotification(), sbn.getPackageName()));
    }

    public void addNotificationViews(IBinder key, ExpandedNotification notification) {
        mNotificationData.entries.add(new NotificationData.Entry(key, notification));
    }

    public void expandView(NotificationData.Entry entry, boolean expand) {
        entry.expanded = expand;
    }

    protected void resetNotificationPile() {
        pileReset = true;
    }
}
