/*
 * Reflection helpers that cache Class objects by full name in a static map, which init creates
 * lazily. getInstance and getMethod resolve their class through getClazz, so after the first
 * successful lookup later calls reuse the cached Class instead of calling Class.forName.
 */
package com.alsavo.commons.v3.factory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({ "rawtypes" })
public class DDReflectHelper {
	private static Map<String, Class> classes;
	
	public static void init(){
		if(classes == null){
			classes = new HashMap<String, Class>();
		}
	}
	public static Object getInstance(String fullClassName)
			throws ClassNotFoundException, NoSuchMethodException,
			InvocationTargetException, InstantiationException,
			IllegalAccessException {
		return getInstance(fullClassName, null, null);
	}

	public static Object getInstance(String fullClassName,
			Class[] argumentClasses, Object[] argumentObjects)
			throws ClassNotFoundException, NoSuchMethodException,
			IllegalAccessException, InstantiationException,
			InvocationTargetException {
		init();
		Class clazz = getClazz(fullClassName);
		// With no argument objects, the no-argument constructor is used and argumentClasses is
		// ignored. Otherwise a public constructor matching argumentClasses must exist.
		if (argumentObjects == null || argumentObjects.length <= 0) {
			return clazz.newInstance();
		} else {
			return clazz.getConstructor(argumentClasses).newInstance(
					argumentObjects);
		}
	}

	public static Class getClazz(String fullclassName)
			throws ClassNotFoundException {
		init();
		Class clazz = null;
		if (classes.containsKey(fullclassName)) {
			clazz = classes.get(fullclassName);
		} else {
			// A failed Class.forName throws before put, so unknown names are never cached and are
			// retried on each call.
			clazz = Class.forName(fullclassName);
			classes.put(fullclassName, clazz);
		}
		return clazz;
	}

	public static Method getMethod(String fullclassName, String methodName,
			Class<?>... parameterType) throws ClassNotFoundException,
			NoSuchMethodException {
		Class clazz = getClazz(fullclassName);
		return getMethod(clazz, methodName, parameterType);
	}

	public static Method getMethod(Class clazz, String methodName,
			Class<?>... parameterType) throws NoSuchMethodException {
		return clazz.getMethod(methodName, parameterType);
	}

	public static Object invoke(Method m, Object... args)
			throws InvocationTargetException, IllegalAccessException {
		return invoke(null, m, args);
	}

	public static Object invoke(Object instance, Method m, Object... args)
			throws InvocationTargetException, IllegalAccessException {
		Object obj = null;
		// A null method returns null instead of invoking anything. A null instance, as passed by
		// the shorter overload, is only valid for static methods.
		if (m != null) {
			obj = m.invoke(instance, args);
		}
		return obj;
	}
}
