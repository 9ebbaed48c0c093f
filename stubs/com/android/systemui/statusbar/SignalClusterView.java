// Stand-in for MIUI's SystemUI, which can't be had here: the mobile signal icon of one SIM slot.
package com.android.systemui.statusbar;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SignalClusterView extends LinearLayout {
    public ImageView mMobile;
    int mSlotId;

    public SignalClusterView(Context context) {
        super(context);
        mMobile = new ImageView(context);
        addView(mMobile, new LinearLayout.LayoutParams(16, 16));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setSlotId(int slotId) {
        mSlotId = slotId;
    }
}
