// Stand-in for MIUI's framework, which can't be had here: the reading ("screen paper") mode.
package android.provider;

public final class MiuiSettings {
    public static final class System {
        private static boolean screenPaperMode;

        public static boolean isScreenPaperModeSupported() {
            return true;
        }

        public static synchronized boolean isScreenPaperMode() {
            return screenPaperMode;
        }

        public static synchronized void setScreenPaperMode(boolean enable) {
            screenPaperMode = enable;
        }
    }
}
