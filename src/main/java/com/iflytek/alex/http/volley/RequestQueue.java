/*
 * Runs requests on a fixed pool of four threads. Each dispatch checks the cache before the network
 * and posts results to the main thread. The cache is initialised once, lazily and under the
 * queue's lock, on the first cacheable request. A cache hit can be delivered first and then
 * followed by the network result, so a listener may receive two responses for one request.
 */
package com.iflytek.alex.http.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列：在后台线程先查缓存（命中时先回调缓存结果），再按需请求网络，结果回到主线程
 */
public class RequestQueue {
	private static final int THREAD_COUNT = 4;
	private final Cache cache;
	private final Network network;
	private final ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean cacheReady;

	public RequestQueue(Cache cache, Network network) {
		this.cache = cache;
		this.network = network;
	}

	public Cache getCache() {
		return cache;
	}

	/**
	 * Returns at once; the request runs later on a pool thread and its callbacks arrive on the
	 * main looper.
	 */
	public <T> Request<T> add(final Request<T> request) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				dispatch(request);
			}
		});
		return request;
	}

	private synchronized void prepareCache() {
		if (!cacheReady) {
			cache.initialize();
			cacheReady = true;
		}
	}

	private <T> void dispatch(Request<T> request) {
		if (request.isCanceled()) {
			return;
		}
		try {
			if (request.shouldCache()) {
				prepareCache();
				Cache.Entry entry = cache.get(request.getCacheKey());
				// An entry is used only if it exists and is unexpired, unless the request ignores
				// expiry.
				if (entry != null && (request.isIgnoreCacheExpired() || !entry.isExpired())) {
					com.android.volley.Response<T> cached = request.parse(new NetworkResponse(entry.data, entry.responseHeaders));
					// If the cached data fails to parse, nothing is delivered here and the network
					// is tried.
					if (cached.isSuccess()) {
						deliver(request, cached.result, true);
						// Stops after the cached answer unless the request forces an update or the
						// entry needs a refresh; otherwise the network result follows as a second
						// delivery.
						if (!request.isForceUpdateCache() && !entry.refreshNeeded()) {
							return;
						}
					}
				}
			}
			com.android.volley.Response<T> response = request.parse(network.performRequest(request));
			if (!response.isSuccess()) {
				// A failed parse becomes an error callback, and nothing is cached.
				deliverError(request, new VolleyError(response.error));
				return;
			}
			// Only successful, cacheable responses that carry an entry are stored, and they are
			// stored before delivery.
			if (request.shouldCache() && response.cacheEntry != null) {
				cache.put(request.getCacheKey(), response.cacheEntry);
			}
			deliver(request, response.result, false);
		} catch (Exception e) {
			// Network and parse exceptions all end in one error callback.
			deliverError(request, new VolleyError(e));
		}
	}

	private <T> void deliver(final Request<T> request, final T result, final boolean fromCache) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Cancellation is checked again on the main thread, because a request can be
				// cancelled after its result was posted.
				if (!request.isCanceled()) {
					request.deliverResponse(result, fromCache);
				}
			}
		});
	}

	private void deliverError(final Request<?> request, final VolleyError error) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!request.isCanceled()) {
					request.deliverError(error);
				}
			}
		});
	}
}
