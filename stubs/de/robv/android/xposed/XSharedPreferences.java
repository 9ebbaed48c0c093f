// Stand-in for the Xposed framework's XSharedPreferences: reads another app's shared preferences
// file straight from that app's data folder, read-only, as it was when last (re)loaded.
package de.robv.android.xposed;

import android.app.ActivityThread;
import android.os.Environment;

import com.android.internal.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Xposed's class, this stub does not implement SharedPreferences.
 */
public final class XSharedPreferences {
    /** The app's data folder, as the package manager names it, else the usual /data/data one. */
    static File dataDir(String packageName) {
        try {
            return new File(ActivityThread.currentApplication().getPackageManager()
                    .getApplicationInfo(packageName, 0).dataDir);
        } catch (Exception e) {
            return new File(Environment.getDataDirectory(), "data/" + packageName);
        }
    }

    private final File file;
    private Map<String, ?> map = new HashMap<>();

    public XSharedPreferences(String packageName, String prefFileName) {
        file = new File(dataDir(packageName), "shared_prefs/" + prefFileName + ".xml");
        reload();
    }

    public boolean makeWorldReadable() {
        return file.exists() && file.setReadable(true, false);
    }

    /** Reads the file again; a missing or unreadable file reads as empty. */
    public synchronized void reload() {
        try (InputStream in = new FileInputStream(file)) {
            Map<String, ?> read = XmlUtils.readMapXml(in);
            map = read != null ? read : new HashMap<String, Object>();
        } catch (Exception e) {
            map = new HashMap<String, Object>();
        }
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        Object v = map.get(key);
        // A stored value of another type gives defValue in this stub, unlike Xposed, whose getters
        // cast it and throw ClassCastException.
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    public synchronized int getInt(String key, int defValue) {
        Object v = map.get(key);
        return v instanceof Integer ? (Integer) v : defValue;
    }

    public synchronized String getString(String key, String defValue) {
        Object v = map.get(key);
        return v instanceof String ? (String) v : defValue;
    }
}
