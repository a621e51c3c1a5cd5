package com.iflytek.ichang.http;

import android.content.Context;

import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.AppConfig;
import com.iflytek.ichang.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.http.NameValuePair;

public final class ApiClient {

	private static HashMap<String, Map<String, HttpCallback>> ctxCallbacks;
	private static HashMap<String, List<ApiResultListener>> resultListeners;
	private static Vector<ContextDestroyListener> contextListeners;

	static {
		ctxCallbacks = new HashMap<String, Map<String, HttpCallback>>();
		resultListeners = new HashMap<String, List<ApiResultListener>>();
		contextListeners = new Vector<ContextDestroyListener>();

	}

	public static void sendRequest(final Context context, final HttpRequest request, final HttpCallback callback) {
		doSendRequest(context, request != null && request.secure ? ApiUrls.getBackupDoUrl() : ApiUrls.getDoUrl(), request, null, null, callback);
	}

	public static void sendRequest(final Context context, final HttpRequest request, final Object tag, final HttpCallback callback) {
		doSendRequest(context, request != null && request.secure ? ApiUrls.getBackupDoUrl() : ApiUrls.getDoUrl(), request, tag, null, callback);
	}

	public static void sendRequest(final Context context, final HttpRequest request, final ApiResultListener listener, final HttpCallback callback) {
		doSendRequest(context, request != null && request.secure ? ApiUrls.getBackupDoUrl() : ApiUrls.getDoUrl(), request, null, listener, callback);
	}

	public static synchronized void sendRequest(final Context context, final HttpRequest request, final Object tag, final ApiResultListener listener, final HttpCallback callback) {
		doSendRequest(context, request != null && request.secure ? ApiUrls.getBackupDoUrl() : ApiUrls.getDoUrl(), request, tag, listener, callback);
	}

	public static void sendRequest(final Context context, final String url, final HttpRequest request, final HttpCallback callback) {
		doSendRequest(context, url, request, null, null, callback);
	}

	private static synchronized void doSendRequest(final Context context, final String baseUrl, final HttpRequest request, final Object tag, final ApiResultListener listener, final HttpCallback callback) {
		final String signSource = request.buildSignSource();
		if (listener != null && signSource != null) {
			if (ApiClient.resultListeners.containsKey(signSource)) {
				final List<ApiResultListener> list = ApiClient.resultListeners.get(signSource);
				if (!list.contains(listener)) {
					list.add(listener);
				}
			} else {
				final List<ApiResultListener> newList = new ArrayList<ApiResultListener>();
				newList.add(listener);
				ApiClient.resultListeners.put(signSource, newList);
			}
		}
		// a request already pending for the same context and key only gets its callback replaced
		boolean sendDefaultCallback;
		if (callback == null) {
			sendDefaultCallback = true;
		} else {
			final String cn = context.getClass().getName();
			if (ApiClient.ctxCallbacks.containsKey(cn)) {
				final Map<String, HttpCallback> infoList = ApiClient.ctxCallbacks.get(cn);
				if (!infoList.containsKey(request.buildSignSource())) {
					infoList.put(request.buildSignSource(), callback);
					sendDefaultCallback = true;
				} else {
					sendDefaultCallback = false;
					infoList.put(request.buildSignSource(), callback);
				}
			} else {
				final Map<String, HttpCallback> infoList = new HashMap<String, HttpCallback>();
				infoList.put(request.buildSignSource(), callback);
				ApiClient.ctxCallbacks.put(cn, infoList);
				sendDefaultCallback = true;
			}
		}
		if (sendDefaultCallback)
        {
			if (AppConfig.crashReportEnabled)
            {
				LogUtils.logObject(buildUrlWithParams(baseUrl, request.getRequestPairs()));
			}

            ResponseHandler responseWrapper = new ResponseHandler(context, request.getService(), tag, context.getClass().getName(), request.buildSignSource());
            ApiClient.contextListeners.add(responseWrapper);
            CacheableRequest volleyRequest = new CacheableRequest(request.getStage(), baseUrl, responseWrapper, request.buildSignedPairs());
            if (request.isSendRaw()) {
                volleyRequest.setShouldCache(true);
                volleyRequest.setCacheKey(request.buildSignSource());
                volleyRequest.setIsIgnoreCacheExpired(true);
                volleyRequest.setIsForceUpdateCache(true);
            } else {
                volleyRequest.setShouldCache(false);
            }

            RequestQueueHolder.getInstance(context).enqueue(volleyRequest);


        }


	}

	public static synchronized void removeContextListener(final String cn, final String baseUrl, final ContextDestroyListener listener) {
		ApiClient.contextListeners.remove(listener);
		if (baseUrl == null && ApiClient.ctxCallbacks.containsKey(cn)) {
			ApiClient.ctxCallbacks.remove(cn);
		} else if (ApiClient.ctxCallbacks.containsKey(cn)) {
			final Map<String, HttpCallback> infoList = ApiClient.ctxCallbacks.get(cn);
			if (infoList != null && infoList.containsKey(baseUrl)) {
				infoList.remove(baseUrl);
			}
		}
	}

	public static synchronized void removeListeners(final String baseUrl) {
		if (baseUrl != null) {
			ApiClient.resultListeners.remove(baseUrl);
		}
	}

	public static synchronized HttpCallback getCallback(final String className, final String baseUrl) {
		final Map<String, HttpCallback> infoList = ApiClient.ctxCallbacks.get(className);
		return (infoList != null) ? infoList.get(baseUrl) : null;
	}

	public static synchronized List<ApiResultListener> getListeners(final String cn) {
		return (List<ApiResultListener>) (ApiClient.resultListeners.containsKey(cn) ? ApiClient.resultListeners.get(cn) : null);
	}

	private static String buildUrlWithParams(final String base, final List<NameValuePair> params) {
		String result = base;
		if (params != null && params.size() != 0) {
			boolean first = true;
			final StringBuilder sb = new StringBuilder();
			sb.append(base).append("?");
			for (final NameValuePair pair : params) {
				if (first) {
					first = false;
					sb.append(pair.getName());
					sb.append("=");
				} else {
					sb.append("&");
					sb.append(pair.getName());
					sb.append("=");
				}
				sb.append(pair.getValue());
			}
			result = sb.toString();
		}
		return result;
	}

	public static synchronized void notifyContextDestroyed(final Context context) {
		for (int i = 0; i < ApiClient.contextListeners.size(); ++i) {
			final ContextDestroyListener ctxDestroyListener = ApiClient.contextListeners.get(i);
			ctxDestroyListener.onContextDestroyed(context);
		}
	}
}
