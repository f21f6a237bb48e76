/*
 * Reflection helpers that call public methods, read public static fields and create objects by
 * class name; invokeMethod prints any reflection failure and returns null, while the others throw
 * it to the caller.
 */
package com.melbeza.steel.libutils.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ReflectUtils {

	public Object invokeMethod(Object object, String methodName, Class<?>[] methodDef, Object[] methodArgs) {
		Object result = null;
		try {
			result = object.getClass().getMethod(methodName, methodDef)
					.invoke(object, methodArgs);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return (result);
	}

	public Object invokeMethodInferred(Object object, String methodName,
									   Object[] methodArgs) throws Exception {
		// getMethod matches exact parameter types, and these are the arguments' runtime classes. A
		// method declared with int or a supertype is not found for an Integer or subclass
		// argument, and a null argument throws.
		Class<?>[] methodDef = new Class<?>[methodArgs.length];
		int i = 0, count = methodArgs.length;
		for (i = 0; i < count; i++) {
			methodDef[i] = methodArgs[i].getClass();
		}
		return object.getClass().getMethod(methodName, methodDef)
				.invoke(object, methodArgs);
	}

	public Object getStaticField(String classQualifiedName, String fieldName)
			throws Exception {
		Class<?> clazz = Class.forName(classQualifiedName);
		// The field is static, so the object passed to get is ignored.
		return clazz.getField(fieldName).get(clazz);
	}

	public Object newInstance(String classQualifiedName, Object[] args)
			throws Exception {
		Class<?> clazz = Class.forName(classQualifiedName);
		Class<?>[] argsType = new Class<?>[args.length];
		int i = 0, count = args.length;
		for (i = 0; i < count; i++) {
			argsType[i] = args[i].getClass();
		}
		Constructor<?> c = clazz.getConstructor(argsType);
		c.setAccessible(true);
		return c.newInstance(args);
	}

}
