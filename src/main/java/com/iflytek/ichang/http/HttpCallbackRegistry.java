/*
 * Keeps one ApiResultListener per string key. The first time a key is asked for, a listener is
 * created from a fallback class.
 */
package com.iflytek.ichang.http;

import java.util.HashMap;

public final class HttpCallbackRegistry {
    private static HttpCallbackRegistry instance = null;
    private HashMap<String, ApiResultListener> processors;

    public HttpCallbackRegistry() {
        this.processors = new HashMap<String, ApiResultListener>();
    }

    public static HttpCallbackRegistry getInstance() {
        if (instance == null) {
            instance = new HttpCallbackRegistry();
        }
        return instance;
    }

    /**
     * The first registration for a key wins, and a later listener for the same key is ignored.
     */
    public final void register(String key, ApiResultListener listener) {
        if (!processors.containsKey(key)) {
            processors.put(key, listener);
        }
    }

    /**
     * An existing entry is returned first. Otherwise a null key yields null and nothing is
     * created. Otherwise fallbackClass needs an accessible no-argument constructor. If newInstance
     * fails, the error is printed, null is returned and nothing is registered.
     */
    public final ApiResultListener getOrCreate(String key, Class<? extends ApiResultListener> fallbackClass) {
        ApiResultListener listener;
        if (processors.containsKey(key)) {
            listener = processors.get(key);
        } else if (key == null) {
            listener = null;
        } else {
            try {
                listener = fallbackClass.newInstance();
                register(key, listener);
            } catch (Exception e) {
                e.printStackTrace();
                listener = null;
            }
        }
        return listener;
    }
}
