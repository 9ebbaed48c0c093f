// Stand-in for the Xposed framework API, which the framework that loads modules on a rooted phone
// supplies. A callback that XposedBridge runs around a hooked method or constructor.
package de.robv.android.xposed;

import java.lang.reflect.Member;

public abstract class XC_MethodHook {
    public static final int PRIORITY_DEFAULT = 50;
    public static final int PRIORITY_HIGHEST = 10000;

    /** Before callbacks of a higher priority run first, their after callbacks last. */
    public final int priority;

    public XC_MethodHook() {
        this(PRIORITY_DEFAULT);
    }

    public XC_MethodHook(int priority) {
        this.priority = priority;
    }

    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    public static class MethodHookParam {
        public Member method;
        public Object thisObject;
        public Object[] args;
        /**
         * This stub has no getResult, getThrowable or hasThrowable, unlike Xposed's
         * MethodHookParam, which has all three; only code in this package reads these fields.
         */
        Object result;
        Throwable throwable;
        boolean returnEarly;

        /** Set in a before callback, the original is not called and this is its result. */
        public void setResult(Object result) {
            this.result = result;
            this.throwable = null;
            this.returnEarly = true;
        }

        public void setThrowable(Throwable throwable) {
            this.throwable = throwable;
            this.result = null;
            this.returnEarly = true;
        }
    }
}
