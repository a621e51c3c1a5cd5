/*
 * Gives overloaded checks that treat null as empty and as size 0. The Object overload sends text,
 * collections, maps and object arrays to their own checks.
 */
package com.iflytek.ichang.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness and size checks for text, collections, maps and arrays.
 */
public final class EmptyUtils {

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	/** Null, or an empty text, collection, map or array. */
	public static boolean isEmpty(Object value) {
		if (value instanceof CharSequence) {
			return isEmpty((CharSequence) value);
		} else if (value instanceof Collection) {
			return isEmpty((Collection<?>) value);
		} else if (value instanceof Map) {
			return isEmpty((Map<?, ?>) value);
		} else if (value instanceof Object[]) {
			return isEmpty((Object[]) value);
		}
		// Any other non-null value counts as not empty. An int[] is not an Object[], so even an
		// empty int[] gives false here.
		return value == null;
	}

	public static boolean isNotEmpty(CharSequence text) {
		return !isEmpty(text);
	}

	public static boolean isNotEmpty(Collection<?> collection) {
		return !isEmpty(collection);
	}

	public static boolean isNotEmpty(Map<?, ?> map) {
		return !isEmpty(map);
	}

	public static boolean isNotEmpty(Object[] array) {
		return !isEmpty(array);
	}

	/**
	 * Needed because int[] does not match the Object[] overload.
	 */
	public static boolean isNotEmpty(int[] array) {
		return array != null && array.length > 0;
	}

	public static int size(Collection<?> collection) {
		return collection == null ? 0 : collection.size();
	}

	public static int size(Object[] array) {
		return array == null ? 0 : array.length;
	}

	public static int length(CharSequence text) {
		return text == null ? 0 : text.length();
	}

	public static int length(Object[] array) {
		return array == null ? 0 : array.length;
	}
}
