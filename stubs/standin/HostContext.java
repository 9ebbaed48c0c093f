// Stand-in for the package context of a hooked app (SystemUI, MIUI's launcher), which can't be had
// here: its resources resolve that app's own view ids by name, as getIdentifier(name, "id", package)
// does in the real app.
package standin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class HostContext extends ContextWrapper {
    private static final Map<String, Integer> ids = new HashMap<>();
    private final String packageName;
    private final Resources resources;

    public HostContext(Context base, String packageName) {
        super(base);
        this.packageName = packageName;
        Resources res = base.getResources();
        resources = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                if (HostContext.this.packageName.equals(defPackage) && "id".equals(defType)) {
                    return id(defPackage + ":id/" + name);
                }
                return super.getIdentifier(name, defType, defPackage);
            }
        };
    }

    private static synchronized int id(String name) {
        return ids.computeIfAbsent(name, n -> View.generateViewId());
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }
}
