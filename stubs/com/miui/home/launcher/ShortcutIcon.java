// Stand-in for MIUI's launcher (com.miui.home), which can't be had here: an app icon with its
// title, whose id the launcher's resources name icon_title.
package com.miui.home.launcher;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ShortcutIcon extends FrameLayout {
    public ShortcutIcon(Context context) {
        super(context);
        TextView title = new TextView(context);
        title.setId(context.getResources().getIdentifier("icon_title", "id", "com.miui.home"));
        addView(title);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
