// Stand-in for the Xposed framework, which on a rooted phone hooks methods inside the runtime. Here
// it keeps the callbacks hooked on each method or constructor and runs them when the host's side
// calls that member through call(): before callbacks by priority, the original unless a result was
// set, then after callbacks.
package de.robv.android.xposed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class XposedBridge {
    private static final Map<Member, List<XC_MethodHook>> hooks = new HashMap<>();

    private XposedBridge() {
    }

    /**
     * Any member is taken here and nothing is given back; Xposed throws IllegalArgumentException
     * for abstract or interface methods and returns an Unhook.
     */
    public static synchronized void hookMethod(Member hookMethod, XC_MethodHook callback) {
        List<XC_MethodHook> callbacks = hooks.computeIfAbsent(hookMethod, m -> new ArrayList<>());
        int i = 0;
        while (i < callbacks.size() && callbacks.get(i).priority >= callback.priority) i++;
        callbacks.add(i, callback);
    }

    public static void hookAllConstructors(Class<?> hookClass, XC_MethodHook callback) {
        for (Constructor<?> constructor : hookClass.getDeclaredConstructors())
            hookMethod(constructor, callback);
    }

    /** The callbacks hooked on a member, highest priority first. */
    public static synchronized List<XC_MethodHook> getHooks(Member member) {
        return new ArrayList<>(hooks.getOrDefault(member, new ArrayList<>()));
    }

    /** Forgets every hook, as a new process would. */
    public static synchronized void unhookAll() {
        hooks.clear();
    }

    /**
     * The host's side calls a hooked member here, as the runtime would on a phone. A constructor
     * gives the new object, which its after callbacks see as thisObject.
     */
    public static Object call(Member member, Object thisObject, Object... args) throws Throwable {
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.method = member;
        param.thisObject = thisObject;
        param.args = args;
        List<XC_MethodHook> callbacks = getHooks(member);
        int ran = 0;
        while (ran < callbacks.size() && !param.returnEarly) {
            // A before callback that throws ends call here in this stub, and no after callback
            // runs; Xposed logs it, clears the result and goes on.
            callbacks.get(ran++).beforeHookedMethod(param);
        }
        if (!param.returnEarly) {
            try {
                param.result = invokeOriginal(member, param.thisObject, param.args);
                if (member instanceof Constructor) param.thisObject = param.result;
            } catch (Throwable t) {
                param.throwable = t;
            }
        }
        for (int i = ran - 1; i >= 0; i--) {
            // An after callback that throws ends call here; Xposed logs it and puts back the
            // result or throwable from before that callback.
            callbacks.get(i).afterHookedMethod(param);
        }
        if (param.throwable != null) throw param.throwable;
        return param.result;
    }

    /** Calls the member itself, without any of its hooks. Declares the reflection exceptions that callers must handle. */
    public static Object invokeOriginalMethod(Member method, Object thisObject, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        try {
            // An exception thrown by the member comes out unwrapped here, unlike Xposed, which
            // wraps it in InvocationTargetException.
            return invokeOriginal(method, thisObject, args);
        } catch (Throwable t) {
            throw XposedBridge.<RuntimeException>sneaky(t);
        }
    }

    private static Object invokeOriginal(Member member, Object thisObject, Object[] args) throws Throwable {
        ((AccessibleObject) member).setAccessible(true);
        try {
            if (member instanceof Method) return ((Method) member).invoke(thisObject, args);
            return ((Constructor<?>) member).newInstance(args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
