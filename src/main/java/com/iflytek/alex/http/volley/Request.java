/*
 * Volley request base whose listeners also receive the request tag and whether a result came from
 * cache. It replaces the cache key when one is set and holds two cache flags that
 * RequestQueue.dispatch reads. parse gives that queue package access to the protected
 * parseNetworkResponse.
 */
package com.iflytek.alex.http.volley;

import com.android.volley.NetworkResponse;

/**
 * 请求基类：可另设缓存 key，可忽略缓存过期（先给缓存结果），可强制在缓存结果之后再请求网络
 */
public abstract class Request<T> extends com.android.volley.Request<T> {
	private final Response.Listener<T> listener;
	private final Response.ErrorListener errorListener;
	private String cacheKey;
	private boolean ignoreCacheExpired;
	private boolean forceUpdateCache;

	public Request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// Volley's own error listener is null; errors reach errorListener only through
		// deliverError here.
		super(method, url, null);
		this.listener = listener;
		this.errorListener = errorListener;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	@Override
	public String getCacheKey() {
		// A custom key lets different URLs share one cache entry, or one URL keep several entries.
		return cacheKey != null ? cacheKey : super.getCacheKey();
	}

	public void setIsIgnoreCacheExpired(boolean ignoreCacheExpired) {
		this.ignoreCacheExpired = ignoreCacheExpired;
	}

	public boolean isIgnoreCacheExpired() {
		return ignoreCacheExpired;
	}

	public void setIsForceUpdateCache(boolean forceUpdateCache) {
		this.forceUpdateCache = forceUpdateCache;
	}

	public boolean isForceUpdateCache() {
		return forceUpdateCache;
	}

	com.android.volley.Response<T> parse(NetworkResponse response) {
		return parseNetworkResponse(response);
	}

	@Override
	protected void deliverResponse(T response) {
		// Volley's own delivery path always reports a fresh result; RequestQueue calls the
		// two-argument form directly to mark cached ones.
		deliverResponse(response, false);
	}

	protected void deliverResponse(T response, boolean fromCache) {
		if (listener != null) {
			listener.onResponse(response, getTag(), fromCache);
		}
	}

	public void deliverError(VolleyError error) {
		if (errorListener != null) {
			errorListener.onErrorResponse(error, getTag());
		}
	}
}
