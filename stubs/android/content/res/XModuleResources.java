// Stand-in for the Xposed framework's XModuleResources: the resources of the module's own APK,
// loaded from the module path that initZygote gave.
package android.content.res;

import android.util.DisplayMetrics;

public class XModuleResources extends Resources {
    private XModuleResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    /**
     * This stub ignores origRes; Xposed takes its display metrics and configuration when origRes
     * is not null.
     */
    public static XModuleResources createInstance(String modulePath, XResources origRes) {
        if (modulePath == null) throw new IllegalArgumentException("modulePath must not be null");
        AssetManager assets = new AssetManager();
        assets.addAssetPath(modulePath);
        return new XModuleResources(assets, Resources.getSystem().getDisplayMetrics(), Resources.getSystem().getConfiguration());
    }

    public XResForwarder fwd(int id) {
        return new XResForwarder(this, id);
    }
}
