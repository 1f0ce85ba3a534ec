/*
 * Fluent reflection wrapper around either a Class or an instance. create, call and set look up a
 * member by name and by the runtime types of the arguments, make it accessible, and wrap the
 * result in a new DDReflect so that calls can chain. Lookup relies on types, which records each
 * argument's class, and on match, which compares those classes with the declared parameter types
 * after boxing primitives. Reflection failures are rethrown as the unchecked DDReflectException,
 * with the target's own exception unwrapped from InvocationTargetException.
 */
package com.alsavo.base.reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 反射工具：DDReflect.on(类名/类/对象) 之后可 create(构造)、call(调用方法)、set(设置字段)，get() 取得结果。
 * 对类调用 call 时调用静态方法；对对象调用时调用实例方法。方法按名称和参数类型（含基本类型的包装类）匹配。
 */
public class DDReflect {

    /**
     * Holds the wrapped Class when isClass is true, otherwise the wrapped instance. It may be null
     * when a null result was wrapped.
     */
    private final Object object;
    private final boolean isClass;

    private DDReflect(Class<?> type) {
        this.object = type;
        this.isClass = true;
    }

    private DDReflect(Object object) {
        this.object = object;
        this.isClass = false;
    }

    /**
     * Class.forName also initialises the class. Any failure, including errors such as
     * NoClassDefFoundError, comes back as DDReflectException.
     */
    public static DDReflect on(String name) throws DDReflectException {
        try {
            return new DDReflect(Class.forName(name));
        } catch (Throwable e) {
            throw new DDReflectException(e);
        }
    }

    public static DDReflect on(Class<?> clazz) {
        return new DDReflect(clazz);
    }

    /**
     * The value is always wrapped as an instance. on(Class) is chosen only when the argument's
     * compile-time type is Class.
     */
    public static DDReflect on(Object object) {
        return new DDReflect(object);
    }

    /**
     * key（驼峰形式）转为 getter 方法名：isLoggedIn -> getIsLoggedIn
     */
    public static String getMethodGetterName(String key) {
        return getterName(key);
    }

    /**
     * 模板函数名转为 getter 方法名，保留下划线：simple_dateformat -> getSimple_dateformat
     */
    public static String getMethodGetterNameForFunction(String functionName) {
        return getterName(functionName);
    }

    /**
     * Only the first character is upper-cased and the rest is kept; null or empty input gives ""
     * rather than "get".
     */
    private static String getterName(String name) {
        if (name == null || name.length() == 0) {
            return "";
        }
        return "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * 用匹配参数的构造方法创建对象
     */
    public DDReflect create(Object... args) throws DDReflectException {
        // Argument classes come from the runtime values, so a null argument matches any reference
        // parameter.
        Class<?>[] types = types(args);
        try {
            // Declared constructors include private ones. The first one whose parameters match is
            // used, so with overloads the choice depends on the order reflection returns them.
            for (Constructor<?> constructor : type().getDeclaredConstructors()) {
                if (match(constructor.getParameterTypes(), types)) {
                    accessible(constructor);
                    // The new instance is wrapped as an object, so further calls act on it.
                    return on(constructor.newInstance(args));
                }
            }
        } catch (InvocationTargetException e) {
            throw new DDReflectException(e.getCause());
        } catch (Exception e) {
            throw new DDReflectException(e);
        }
        throw new DDReflectException("no constructor of " + type().getName() + " matches the arguments");
    }

    /**
     * 调用方法，返回包装了返回值的 DDReflect（void 方法返回包装了原对象的 DDReflect）
     */
    public DDReflect call(String name, Object... args) throws DDReflectException {
        Class<?>[] types = types(args);
        Method method = findMethod(name, types);
        try {
            accessible(method);
            // Static methods are invoked with a null receiver, so a static method found through an
            // instance wrapper also works.
            Object target = Modifier.isStatic(method.getModifiers()) ? null : object;
            // For void methods the wrapper itself is returned, so calls keep chaining on the same
            // target.
            if (method.getReturnType() == void.class) {
                method.invoke(target, args);
                return this;
            }
            // The return value is wrapped with on(Object), so even a returned Class is treated as
            // an instance. A null return gives a wrapper whose get() is null.
            return on(method.invoke(target, args));
        } catch (InvocationTargetException e) {
            throw new DDReflectException(e.getCause());
        } catch (Exception e) {
            throw new DDReflectException(e);
        }
    }

    /**
     * 设置字段值（含父类中的私有字段）
     */
    public DDReflect set(String name, Object value) throws DDReflectException {
        try {
            Field field = findField(name);
            accessible(field);
            // On a class wrapper the field is set with a null receiver, so an instance field fails
            // there and surfaces as DDReflectException.
            field.set(isClass ? null : object, value);
            return this;
        } catch (DDReflectException e) {
            throw e;
        } catch (Exception e) {
            throw new DDReflectException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private Class<?> type() {
        return isClass ? (Class<?>) object : object.getClass();
    }

    /**
     * Searches declared methods, private ones included, from the runtime class up through each
     * superclass. It then falls back to public methods, which can add methods declared on
     * interfaces. The first match found is returned.
     */
    private Method findMethod(String name, Class<?>[] types) {
        Class<?> t = type();
        while (t != null) {
            for (Method method : t.getDeclaredMethods()) {
                if (method.getName().equals(name) && match(method.getParameterTypes(), types)) {
                    return method;
                }
            }
            t = t.getSuperclass();
        }
        for (Method method : type().getMethods()) {
            if (method.getName().equals(name) && match(method.getParameterTypes(), types)) {
                return method;
            }
        }
        throw new DDReflectException("no method " + name + " of " + type().getName() + " matches the arguments");
    }

    /**
     * Walks from the runtime class up to Object, so a private field of a superclass is found. A
     * field in a subclass hides one of the same name higher up.
     */
    private Field findField(String name) {
        Class<?> t = type();
        while (t != null) {
            try {
                return t.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                t = t.getSuperclass();
            }
        }
        throw new DDReflectException("no field " + name + " in " + type().getName());
    }

    /**
     * A null args array counts as no arguments, and each null element gives a null type.
     */
    private static Class<?>[] types(Object[] args) {
        if (args == null) {
            return new Class[0];
        }
        Class<?>[] result = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            result[i] = args[i] == null ? null : args[i].getClass();
        }
        return result;
    }

    /**
     * The parameter counts must be equal. A null actual type matches only a non-primitive
     * parameter. Other pairs are compared after boxing, so an Integer argument fits an int or
     * Number parameter, but a Long does not fit int.
     */
    private static boolean match(Class<?>[] declared, Class<?>[] actual) {
        if (declared.length != actual.length) {
            return false;
        }
        for (int i = 0; i < declared.length; i++) {
            if (actual[i] == null) {
                if (declared[i].isPrimitive()) {
                    return false;
                }
                continue;
            }
            if (!wrapper(declared[i]).isAssignableFrom(wrapper(actual[i]))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps each primitive to its box, so int and Integer compare as one type. The only primitive
     * left at the end is void.
     */
    private static Class<?> wrapper(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    /**
     * Makes private and package-private members callable; the call is skipped when the member is
     * already accessible.
     */
    private static void accessible(AccessibleObject accessible) {
        if (!accessible.isAccessible()) {
            accessible.setAccessible(true);
        }
    }
}
