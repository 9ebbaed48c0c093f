// Stand-in for MIUI's launcher (com.miui.home), which can't be had here: an open folder, whose
// item click starts that item's app.
package com.miui.home.launcher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

public class Folder implements AdapterView.OnItemClickListener {
    private final Launcher mLauncher;

    public Folder(Launcher launcher) {
        mLauncher = launcher;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        mLauncher.startActivity((Intent) parent.getItemAtPosition(position));
    }
}
