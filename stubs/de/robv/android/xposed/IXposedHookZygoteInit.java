// Stand-in for the Xposed framework API: called once when the framework starts.
package de.robv.android.xposed;

public interface IXposedHookZygoteInit {
    void initZygote(StartupParam startupParam) throws Throwable;

    /**
     * Xposed's StartupParam also has startsSystemServer; this stub's has only modulePath.
     */
    class StartupParam {
        /** The path of the module's APK. */
        public String modulePath;
    }
}
