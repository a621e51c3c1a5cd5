/*
 * Sets a named field by reflection, searching the object's runtime class and then each superclass,
 * so the nearest declaration wins; private fields are made accessible first. NoSuchFieldException
 * is thrown only when no class declares the name.
 */
package com.iflytek.ichang.utils;

import java.lang.reflect.Field;

/**
 * 反射工具类
 */
public final class ReflectUtils {
	/**
	 * 给对象的Field赋值
	 *
	 * @param obj 哪个对象的Field
	 * @param fieldName Field名称
	 * @param value 新值
	 * @throws NoSuchFieldException
	 */
	public static void setField(Object obj, String fieldName, Object value) throws NoSuchFieldException {
		Field field;
		Class<?> fieldClass = obj.getClass();
		field = null;
		do {
			try {
				field = fieldClass.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {//找不到Field不抛出异常
			}
			if (field != null) {
				field.setAccessible(true);
				try {
					field.set(obj, value);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			}
			fieldClass = fieldClass.getSuperclass();
		} while (fieldClass != null);
		if (field == null) {
			throw new NoSuchFieldException();
		}
	}
}
