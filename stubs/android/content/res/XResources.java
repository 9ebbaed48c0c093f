// Stand-in for the Xposed framework's XResources, through which a module replaces an app's
// resources. It keeps each replacement, so that the host's side reads what an app's resource now
// resolves to: a value, or an XResForwarder to the module's own resource.
package android.content.res;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Xposed's XResources, this class does not extend Resources; it only records replacements
 * under a pkg:type/name key.
 */
public class XResources {
    private static final Map<String, Object> systemWideReplacements = new HashMap<>();
    private final Map<String, Object> replacements = new HashMap<>();

    private static String key(String pkg, String type, String name) {
        return pkg + ":" + type + "/" + name;
    }

    /**
     * Any name is accepted here, while Xposed throws NotFoundException for a resource it cannot
     * find.
     */
    public void setReplacement(String pkg, String type, String name, Object replacement) {
        replacements.put(key(pkg, type, name), replacement);
    }

    public static void setSystemWideReplacement(String pkg, String type, String name, Object replacement) {
        synchronized (systemWideReplacements) {
            systemWideReplacements.put(key(pkg, type, name), replacement);
        }
    }

    /** The replacement of this app's resource, or the system-wide one, or null for none. */
    public Object getReplacement(String pkg, String type, String name) {
        Object replacement = replacements.get(key(pkg, type, name));
        return replacement != null ? replacement : getSystemWideReplacement(pkg, type, name);
    }

    public static Object getSystemWideReplacement(String pkg, String type, String name) {
        synchronized (systemWideReplacements) {
            return systemWideReplacements.get(key(pkg, type, name));
        }
    }

    /** Every replacement made in this app's resources. */
    public Map<String, Object> getReplacements() {
        return new HashMap<>(replacements);
    }

    /** Forgets the system-wide replacements, as a new boot would. */
    public static void resetSystemWide() {
        synchronized (systemWideReplacements) {
            systemWideReplacements.clear();
        }
    }
}
