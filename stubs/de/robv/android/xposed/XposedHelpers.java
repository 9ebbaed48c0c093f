// Stand-in for the Xposed framework's helpers: finding classes, methods and fields of the hooked
// app by reflection, and hooking a method found by name.
package de.robv.android.xposed;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class XposedHelpers {
    private XposedHelpers() {
    }

    /** A null class loader means the framework's own classes. */
    public static Class<?> findClass(String className, ClassLoader classLoader) {
        ClassLoader loader = classLoader != null ? classLoader : XposedHelpers.class.getClassLoader();
        String name = className;
        while (true) {
            try {
                // Primitive or array names such as int or String[] are never found in this stub;
                // Xposed's findClass resolves them.
                return Class.forName(name, false, loader);
            } catch (ClassNotFoundException e) {
                // "a.b.Outer.Inner" names the nested class a.b.Outer$Inner
                int dot = name.lastIndexOf('.');
                if (dot < 0) throw new ClassNotFoundError(className, e);
                name = name.substring(0, dot) + '$' + name.substring(dot + 1);
            }
        }
    }

    /** The last argument is the callback; the others are parameter types, as classes or names. */
    public static void findAndHookMethod(Class<?> clazz, String methodName, Object... parameterTypesAndCallback) {
        // A last argument that is not a callback gives ClassCastException here; Xposed throws
        // IllegalArgumentException, and returns an Unhook where this returns nothing.
        Object callback = parameterTypesAndCallback[parameterTypesAndCallback.length - 1];
        Object[] types = Arrays.copyOf(parameterTypesAndCallback, parameterTypesAndCallback.length - 1);
        XposedBridge.hookMethod(findMethodExact(clazz, methodName, types), (XC_MethodHook) callback);
    }

    public static Method findMethodExact(String className, ClassLoader classLoader, String methodName, Object... parameterTypes) {
        return findMethodExact(findClass(className, classLoader), methodName, parameterTypes);
    }

    /** Only a method that the class itself declares, with exactly these parameter types. */
    public static Method findMethodExact(Class<?> clazz, String methodName, Object... parameterTypes) {
        Class<?>[] types = new Class<?>[parameterTypes.length];
        for (int i = 0; i < parameterTypes.length; i++) {
            types[i] = parameterTypes[i] instanceof Class
                    ? (Class<?>) parameterTypes[i]
                    : findClass((String) parameterTypes[i], clazz.getClassLoader());
        }
        try {
            Method method = clazz.getDeclaredMethod(methodName, types);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(clazz.getName() + '#' + methodName + Arrays.toString(types) + "#exact");
        }
    }

    public static Object getObjectField(Object obj, String fieldName) {
        try {
            return findField(obj.getClass(), fieldName).get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
    }

    public static void setObjectField(Object obj, String fieldName, Object value) {
        try {
            findField(obj.getClass(), fieldName).set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
    }

    public static Object callMethod(Object obj, String methodName, Object... args) {
        return invoke(findMethodBestMatch(obj.getClass(), methodName, args), obj, args);
    }

    public static Object callStaticMethod(Class<?> clazz, String methodName, Object... args) {
        return invoke(findMethodBestMatch(clazz, methodName, args), null, args);
    }

    private static Object invoke(Method method, Object obj, Object[] args) {
        try {
            return method.invoke(obj, args);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        } catch (InvocationTargetException e) {
            throw new InvocationTargetError(e.getCause());
        }
    }

    private static Field findField(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldError(clazz.getName() + '#' + fieldName);
    }

    /** The first method of that name, in the class or above it, whose parameters take the arguments. */
    private static Method findMethodBestMatch(Class<?> clazz, String methodName, Object[] args) {
        // This stub takes the first fitting method in declaration order and also looks at private
        // methods of superclasses; Xposed first tries an exact match, then picks the closest fit
        // and skips superclasses' private methods.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new NoSuchMethodError(clazz.getName() + '#' + methodName + Arrays.toString(args) + "#bestmatch");
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive() ? boxed(types[i]) : types[i];
            // An Integer argument does not fit a long parameter here, unlike Xposed, whose
            // matching also allows primitive widening after unboxing.
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) return false;
        }
        return true;
    }

    private static Class<?> boxed(Class<?> primitive) {
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == float.class) return Float.class;
        if (primitive == double.class) return Double.class;
        if (primitive == byte.class) return Byte.class;
        if (primitive == short.class) return Short.class;
        return Character.class;
    }

    public static final class ClassNotFoundError extends Error {
        public ClassNotFoundError(String className, Throwable cause) {
            super(className, cause);
        }
    }

    public static final class InvocationTargetError extends Error {
        public InvocationTargetError(Throwable cause) {
            super(cause);
        }
    }
}
