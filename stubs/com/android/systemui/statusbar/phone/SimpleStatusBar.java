// Stand-in for MIUI's SystemUI, which can't be had here: the status bar with its notification
// icons and its battery image and number, found by their ids as SystemUI's layout names them.
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SimpleStatusBar {
    Context mContext;
    public LinearLayout mNotificationIcons;
    public LinearLayout mStatusBarIcons;
    public boolean mDarkMode;

    public SimpleStatusBar(Context context) {
        mContext = context;
        mNotificationIcons = new LinearLayout(context);
        mStatusBarIcons = new LinearLayout(context);
        ImageView battery = new ImageView(context);
        battery.setId(context.getResources().getIdentifier("battery", "id", "com.android.systemui"));
        TextView batteryNum = new TextView(context);
        batteryNum.setId(context.getResources().getIdentifier("battery_num", "id", "com.android.systemui"));
        mStatusBarIcons.addView(battery);
        mStatusBarIcons.addView(batteryNum);
    }

    protected void onFinishInflate() {
    }

    public boolean isDarkMode() {
        return mDarkMode;
    }

    /** SystemUI's own pass updates its system icons; notification icons are left as they are. */
    public void updateDarkMode() {
    }

    public void updateNotificationIcons(boolean animate, ArrayList<View> icons, LinearLayout.LayoutParams params) {
        mNotificationIcons.removeAllViews();
        for (View icon : icons) mNotificationIcons.addView(icon, params);
    }
}
