// Stand-in for MIUI's SystemUI, which can't be had here: an icon in the status bar, of a
// notification or of the system.
package com.android.systemui.statusbar;

import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class StatusBarIconView extends ImageView {
    Notification mNotification;
    public boolean mSupportDarkMode;
    public boolean mDarkMode;

    public StatusBarIconView(Context context, Notification notification) {
        super(context);
        mNotification = notification;
    }

    public Drawable getIcon(Context context, ExpandedIcon icon, Notification n) {
        return icon.drawable;
    }

    public Drawable getDarkModeIcon(ExpandedIcon icon) {
        return getIcon(mContext, icon, mNotification);
    }

    /** Only an icon that supports dark mode shows it. */
    public void updateDarkMode(boolean darkMode) {
        mDarkMode = darkMode && mSupportDarkMode;
    }
}
