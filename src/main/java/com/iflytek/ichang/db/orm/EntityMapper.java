/*
 * Maps annotated entity classes to table names, column names and field values through reflection.
 * getColumnFields builds a column-name-to-Field map per class and caches it by class name. The
 * primary-key, value and binding helpers all start from that cached map. getTableName reads the
 * class-level TypeName annotation on its own. Callers receive the cached map itself, so every call
 * for the same class shares one instance.
 */
package com.iflytek.ichang.db.orm;

import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.MemberFlag;
import com.iflytek.ichang.annotation.MemberOption;
import com.iflytek.ichang.annotation.TypeName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EntityMapper {

	/**
	 * Synchronized so that the check-then-fill on fieldCache happens once per class. Static, final
	 * and transient fields are skipped. A field gets a column only if it carries FieldOption,
	 * FieldSettings or MemberFlag, checked in that order. The returned map is the cached one, so
	 * changes made by a caller are seen by every later caller.
	 */
	public synchronized static Map<String, Field> getColumnFields(Class<?> cls) {
		Map<String, Field> cacheMap = null;
		if (fieldCache.containsKey(cls.getName())) {
			cacheMap = fieldCache.get(cls.getName());
		} else {
			cacheMap = new LinkedHashMap<String, Field>();
			Field[] fields = cls.getDeclaredFields();
			for (Field field : fields) {
				int fmodifiers = field.getModifiers();
				if ((fmodifiers & Modifier.STATIC) == Modifier.STATIC) {
					continue;
				}
				if ((fmodifiers & Modifier.FINAL) == Modifier.FINAL) {
					continue;
				}
				if ((fmodifiers & Modifier.TRANSIENT) == Modifier.TRANSIENT) {
					continue;
				}
				// An empty annotation name falls back to the Java field name. For example,
				// @FieldOption on field uid with name "" gives the key "uid". If two fields
				// resolve to the same key, the later put replaces the Field but keeps the key's
				// first position in the LinkedHashMap.
				if (field.isAnnotationPresent(FieldOption.class)) {
					field.setAccessible(true);
					FieldOption fieldOption = field.getAnnotation(FieldOption.class);
					cacheMap.put((fieldOption.name().length() == 0 ? field.getName() : fieldOption.name()), field);
				} else if (field.isAnnotationPresent(FieldSettings.class)) {
					field.setAccessible(true);
					FieldSettings fieldOption = field.getAnnotation(FieldSettings.class);
					cacheMap.put((fieldOption.name().length() == 0 ? field.getName() : fieldOption.name()), field);
				} else if (field.isAnnotationPresent(MemberFlag.class)) {
					MemberFlag memberFlag = field.getAnnotation(MemberFlag.class);
					// On a MemberFlag field, a MemberOption name takes precedence over the
					// MemberFlag label. Either one falls back to the field name when empty.
					if (field.isAnnotationPresent(MemberOption.class)) {
						MemberOption optionFlag = field.getAnnotation(MemberOption.class);
						cacheMap.put((optionFlag.name().length() == 0 ? field.getName() : optionFlag.name()), field);
					} else {
						cacheMap.put(memberFlag.label().length() == 0 ? field.getName() : memberFlag.label(), field);
					}
				}
			}
			fieldCache.put(cls.getName(), cacheMap);
		}
		return cacheMap;
	}

	public static String getTableName(Class<?> cls) {
		if (cls.isAnnotationPresent(TypeName.class)) {
			TypeName typeOption = cls.getAnnotation(TypeName.class);
			return typeOption.value().length() != 0 ? typeOption.value() : cls.getSimpleName();
		} else {
			throw new RuntimeException(cls.getName() + " 未实现SQLEntity");
		}
	}

	/**
	 * Returns the column name of the first FieldOption field in map order, or null if there is
	 * none. That order follows getDeclaredFields, which the JVM does not guarantee.
	 */
	public static String getPrimaryKeyName(Class<?> cls) {
		Map<String, Field> fields = getColumnFields(cls);
		for (Field field : fields.values()) {
			if (field.isAnnotationPresent(FieldOption.class)) {
				FieldOption fieldOption = field.getAnnotation(FieldOption.class);
				return fieldOption.name().length() == 0 ? field.getName() : fieldOption.name();
			}
		}
		return null;
	}

	/**
	 * 获取主键值
	 * 
	 * @param o
	 * @return 如果存在返回 如果不存在返回null
	 */
	public static Object getPrimaryKeyValue(Object o) {
		// Returns the value of the first readable FieldOption field. If reading it throws, the
		// trace is printed and the loop moves on to the next FieldOption field. If none can be
		// read, the result is null.
		Map<String, Field> fields = getColumnFields(o.getClass());
		for (Field field : fields.values()) {
			if (!field.isAnnotationPresent(FieldOption.class)) {
				continue;
			}
			try {
				return field.get(o);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getPrimaryKeyValueString(Object o) {
		if (o == null) {
			return null;
		}
		String pKey = getPrimaryKeyName(o.getClass());
		Map<String, Field> fieldMap = getColumnFields(o.getClass());
		try {
			// Concatenating with an empty string turns a null field value into the text "null",
			// and an int 42 into "42".
			return "" + fieldMap.get(pKey).get(o);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Stores o into each MemberFlag field of rlObj whose declared type is o's runtime class or a
	 * subclass of it. A field typed as a supertype, such as Object, is left untouched.
	 */
	public static void bindReference(Object o, Object rlObj) {
		Map<String, Field> fields = getColumnFields(rlObj.getClass());
		for (Field field : fields.values()) {
			if (field.isAnnotationPresent(MemberFlag.class) && o.getClass().isAssignableFrom(field.getType())) {
				try {
					field.set(rlObj, o);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Keyed by class name, not by Class object. It is read and written only inside the
	 * synchronized getColumnFields.
	 */
	private static Map<String, Map<String, Field>> fieldCache = new HashMap<String, Map<String, Field>>();
}
