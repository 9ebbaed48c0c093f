// Stand-in for the Xposed installer, which can't be had here: which modules are enabled, and how
// often the list that the framework reads at boot was written.
package de.robv.android.xposed.installer;

import java.util.HashSet;
import java.util.Set;

public class ModuleUtil {
    private final Set<String> enabled = new HashSet<>();
    public int listUpdates;

    public boolean isModuleEnabled(String packageName) {
        return enabled.contains(packageName);
    }

    public void setModuleEnabled(String packageName, boolean enable) {
        if (enable) enabled.add(packageName);
        else enabled.remove(packageName);
    }

    public void updateModulesList(boolean showToast) {
        listUpdates++;
    }
}
