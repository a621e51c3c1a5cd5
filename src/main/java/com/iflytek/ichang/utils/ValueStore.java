/*
 * Process-wide key-value map reached through a lazily created singleton; set and put do the same
 * thing.
 */
package com.iflytek.ichang.utils;

import java.util.HashMap;
import java.util.Map;

public final class ValueStore {

	private Map<String, Object> values;

	private static ValueStore instance;

	private ValueStore() {
		values = new HashMap<String, Object>();
	}

	public static ValueStore getInstance() {
		if (instance == null) {
			instance = new ValueStore();
		}

		return instance;
	}

	public final void set(String key, Object value) {
		put(key, value);
	}

	public final void put(String key, Object value) {
		values.put(key, value);
	}

	public final <T> T get(String key) {
		// The unchecked cast means a wrong expected type fails only where the caller uses the
		// result; a missing key returns null.
		return (T) values.get(key);
	}

}
