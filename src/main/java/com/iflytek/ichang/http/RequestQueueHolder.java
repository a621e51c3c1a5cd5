/*
 * Holds the process-wide Volley request queue. It is built on the first getInstance call with an
 * on-disk cache directory and an Apache HttpClient stack that uses a pooling connection manager.
 * Requests are enqueued through it, and its whole cache can be wiped.
 */
package com.iflytek.ichang.http;

import android.content.Context;

import com.iflytek.alex.http.volley.RequestQueue;
import com.iflytek.alex.http.volley.toolbox.HttpClientStack;
import com.iflytek.alex.http.volley.toolbox.Volley;
import com.iflytek.ttk.chang.StoragePaths;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

public class RequestQueueHolder {

    private static RequestQueueHolder instance;
    private RequestQueue requestQueue;
    private DefaultHttpClient httpClient = null;
    private BasicCookieStore cookieStore;

    private RequestQueueHolder(RequestQueue rQueue) {
        this.requestQueue = rQueue;
        this.cookieStore = null;
    }

    /**
     * Double-checked locking: the outer check avoids the lock once the instance exists, and the
     * inner check stops two racing threads from each building a queue. Only the first caller's
     * Context is ever used.
     */
    public static RequestQueueHolder getInstance(Context ctx) {
        if (instance == null) {
            synchronized (RequestQueueHolder.class) {
                if (instance == null) {
					RequestQueue queue = Volley.newRequestQueue(ctx, StoragePaths.getCacheDir(), new HttpClientStack(new DefaultHttpClient(new PoolingClientConnectionManager())));
					instance = new RequestQueueHolder(queue);
                }
            }
        }
        return instance;
    }


    /**
     * Returns the same request it was given, so the call can be used inline.
     */
    public final CacheableRequest enqueue(CacheableRequest request) {
        requestQueue.add(request);
        return request;
    }

    public final void clearCache() {

        // Clears cached responses for every request, not only one key.
        if (requestQueue != null) {
            requestQueue.getCache().clear();
        }

    }
}
