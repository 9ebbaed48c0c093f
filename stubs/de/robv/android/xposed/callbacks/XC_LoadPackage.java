// Stand-in for the Xposed framework API: what the framework hands a module for a loaded package.
package de.robv.android.xposed.callbacks;

public abstract class XC_LoadPackage {
    /**
     * Unlike Xposed's, this param has no processName, appInfo or isFirstApplication.
     */
    public static class LoadPackageParam {
        public String packageName;
        public ClassLoader classLoader;
    }
}
