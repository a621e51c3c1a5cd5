/*
 * Receives one API request's Volley outcome and turns the body into a BaseResultJson. It hands the
 * result to the registered ApiResultListeners and to the caller's HttpCallback on the main thread.
 * A cached response may arrive first and is delivered after a delay to HttpListener callbacks. The
 * network response or error then finishes the handler, falls back to the cached result on failure,
 * and removes its registrations. If the context is destroyed first, the callback is not posted.
 */
package com.iflytek.ichang.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.http.handler.CappellaMessageHandler;
import com.iflytek.ichang.utils.Base64Utils;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.TripleDesUtils;
import com.iflytek.ttk.chang.AppConfig;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Vector;

public final class ResponseHandler implements ContextDestroyListener, VolleyResponseListener {
	private Handler handler;
	/**
	 * Static and shared by all handlers: the one status dialog currently shown, or null.
	 */
	static Dialog progressDialog;
	private boolean cancelled;
	private String action;
	/**
	 * A null action marks a local-only request, whose body is passed through raw with status 200
	 * instead of being parsed as JSON.
	 */
	private final boolean isLocalOnly;
	Context context;
	Object tag;
	String className;
	String requestKey;
	Runnable timeoutRunnable;
	private BaseResultJson result;

	static long lastWarnToastTime;
	private BaseResultJson cachedResult;
	/**
	 * Set once a result is delivered. DelayedResultRunnable does nothing once it is true, while
	 * the network path is skipped only for a FirstResultCallback.
	 */
	volatile boolean finished;

	/**
	 * Pool of dispatch runnables that PooledStatusRunnable refills after each run; Vector makes
	 * add and remove synchronized.
	 */
	static Vector<PooledStatusRunnable> dispatchPool = new Vector<PooledStatusRunnable>();

	@Override
	public final void onResponse(Object response, Object tag, boolean fromCache) {
		// The success object must be a ByteArrayOutputStream, or this cast throws.
		handleResponse((ByteArrayOutputStream) response, fromCache, null);
	}


	public ResponseHandler(Context context, String apiAction, Object requestTag, String callerClassName, String requestKey) {
		
		this.handler = new Handler(Looper.getMainLooper());
		this.cancelled = false;
		this.action = null;
		this.isLocalOnly = apiAction == null;
		this.action = apiAction;
		this.context = context;
		this.tag = requestTag;
		this.className = callerClassName;
		this.requestKey = requestKey;
	}


	/**
	 * A non-null stream with no error is a body to parse; a null stream with an error is a
	 * failure.
	 */
	private void handleResponse(ByteArrayOutputStream stream, boolean fromCache, VolleyError error) {
		if (error == null && stream != null) {
			// toString decodes the bytes with the platform default charset.
			String body = stream.toString();
			if (isLocalOnly) {
				this.result = new BaseResultJson();
				this.result.body = body;
				this.result.status = 200;
			} else {
				// If parsing yields null, a blank BaseResultJson replaces it further down.
				this.result = JsonUtils.parseObject(body, BaseResultJson.class);
				// a body sent with a salt is 3DES encrypted, the key is derived from the salt
				if (this.result != null && EmptyUtils.isNotEmpty(this.result.salt) && EmptyUtils.isNotEmpty(this.result.body)) {
					// The 3DES key is the MD5 of the salt joined to a fixed suffix, so each
					// response's salt gives its own key.
					String key = DeviceUtil.md5(this.result.salt + "YOUR_RESPONSE_SALT");
					try {
						// The body is Base64 text that is decoded, decrypted, then read back as
						// UTF-8. On any failure the encrypted body stays in place and the -600
						// check is skipped.
						byte[] bytes = TripleDesUtils.decrypt(key, Base64Utils.decode(this.result.body.getBytes("utf-8")));
						this.result.body = new String(bytes, "utf-8");
						this.handleTimeout(this.result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (this.result != null) {
					this.handleTimeout(this.result);
				}
			}
			// When crash reporting is enabled, the whole parsed result is logged as JSON.
			if (this.result != null && AppConfig.crashReportEnabled) {
				LogUtils.logObject(com.alibaba.fastjson.JSON.toJSON(this.result).toString());
			}
		}
		// Guarantees that callbacks never receive a null result, for example after a network error
		// or an unparsable body.
		if (this.result == null) {
			this.result = new BaseResultJson();
		}
		// The callback is found by caller class name and request key; null means there is no UI
		// callback to notify.
		final HttpCallback callback = ApiClient.getCallback(this.className, this.requestKey);
		// A cached response is only stored and, for HttpListener callbacks, scheduled. It neither
		// sets finished nor removes registrations, so the network response still follows.
		if (fromCache) {
			this.cachedResult = this.result;
			if (callback != null) {
				final BaseResultJson result = this.cachedResult;
				// listeners get the cached result shown after a short delay
				Runnable runnable;
				if (callback != null && callback instanceof HttpListener) {
					// An already scheduled runnable is posted again rather than replaced, and its
					// finished check keeps delivery to once.
					if (this.timeoutRunnable != null) {
						runnable = this.timeoutRunnable;
					} else {
						this.timeoutRunnable = new DelayedResultRunnable(this, callback, result, error);
						runnable = this.timeoutRunnable;
					}
				} else {
					runnable = null;
				}
				if (runnable != null) {
					// If the network result is delivered within these 1300 ms, finished is already
					// true when this runs, so the cached result is never shown.
					this.handler.postDelayed(runnable, 1300L);
				}
			}
		} else {
			// a failed network request falls back to the cached result
			if ((stream == null || error != null) && this.cachedResult != null) {
				this.result = this.cachedResult;
				// The response then reports fromCache true, even though it came through the
				// network path.
				fromCache = true;
			}
			if (this.timeoutRunnable != null && !(callback instanceof HttpListener)) {
				this.handler.removeCallbacks(this.timeoutRunnable);
			}
			this.timeoutRunnable = null;
			// For a FirstResultCallback, a result already delivered by DelayedResultRunnable means
			// this network result is dropped. Other callbacks get every result.
			if (this.finished && callback instanceof FirstResultCallback) {
				this.context = null;
			} else {
				this.finished = true;
				final HttpResponse response = new HttpResponse(fromCache, this.tag, this.requestKey, this.result);

				// ApiResultListeners are called synchronously on the current thread, before the
				// context and cancel checks and regardless of them.
				this.notifyListeners(error, response);
				// A successful followUser call is counted as an analytics event.
				if (response.result.isSuccess() && "followUser".equals(this.action)) {
					MobclickAgent.onEvent(IchangApplication.getInstance(), "FOLLOW_USER_COUNT");
				}
				// UI delivery is skipped for a finishing Activity, or after onContextDestroyed has
				// set cancelled.
				if (!(this.context instanceof Activity) || !((Activity) this.context).isFinishing()) {
					if (!this.cancelled) {
						// Looked up again, so a callback removed after the first lookup is not
						// called.
						final HttpCallback currentCallback = ApiClient.getCallback(this.className, this.requestKey);
						if (currentCallback != null) {
							PooledStatusRunnable dispatchRunnable;
							// Takes a pooled runnable when one is available; PooledStatusRunnable
							// puts itself back after running.
							if (dispatchPool.size() > 0) {
								dispatchRunnable = dispatchPool.remove(0);
							} else {
								dispatchRunnable = new PooledStatusRunnable();
							}
							dispatchRunnable.error = error;
							dispatchRunnable.callback = currentCallback;
							dispatchRunnable.result = response;
							// Posted to the main looper, where status handling and the callback
							// run.
							this.handler.post(dispatchRunnable);
						}
					}
				}
				// Drops this handler's registrations and its Context reference once the result has
				// been handed off.
				ApiClient.removeContextListener(this.className, this.requestKey, this);
				ApiClient.removeListeners(this.requestKey);
				this.context = null;
			}
		}
	}



	/**
	 * Calls every ApiResultListener registered for the request key, in list order; if none are
	 * registered, nothing happens.
	 */
	private void notifyListeners(VolleyError error, HttpResponse response) {
		List<ApiResultListener> listeners = ApiClient.getListeners(this.requestKey);
		if (listeners != null) {
			for (ApiResultListener l : listeners) {
				l.result(error, response);
			}
		}
	}

	// status -600 means the client clock is off, so the server time is requested again
	private void handleTimeout(BaseResultJson baseResultJson) {
		if (baseResultJson.status == -600) {
			// The systemTime request gets one CappellaMessageHandler per signing source from the
			// registry, created on first use.
			HttpRequest request = new HttpRequest("systemTime");
			LogUtils.printLine("timeout:" + this.requestKey + "  " + baseResultJson.message);
			HttpCallbackRegistry instance = HttpCallbackRegistry.getInstance();
			String source = request.buildSignSource();
			ApiResultListener listener = instance.getOrCreate(source, CappellaMessageHandler.class);
			// Sent with a null HttpCallback, so only the registry's listener handles the reply.
			ApiClient.sendRequest(IchangApplication.getInstance(), request, listener, (HttpCallback) null);
		}
	}

	@Override
	public final void onContextDestroyed(Context context) {
		// Reacts only to this handler's own context: it unregisters, drops the reference, and sets
		// cancelled so a later result is not posted to the callback.
		if (this.context == context) {
			ApiClient.removeContextListener(this.className, this.requestKey, this);
			ApiClient.removeListeners(this.requestKey);
			this.context = null;
			this.cancelled = true;
		}
	}

	@Override
	public final void onErrorResponse(VolleyError volleyError, Object requestTag) {
		// An error is treated as a network result with no body, so it may fall back to the cached
		// result.
		handleResponse((ByteArrayOutputStream) null, false, volleyError);
	}
}
