/*
 * Builds this package's RequestQueue from a disk cache and a BasicNetwork, and picks defaults for
 * whatever the caller passes as null.
 */
package com.iflytek.alex.http.volley.toolbox;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.iflytek.alex.http.volley.RequestQueue;

import java.io.File;

public class Volley {
	private static final String CACHE_DIR = "volley";

	/**
	 * @param cacheDir 缓存根目录，为 null 时用应用缓存目录；缓存文件放在其下的 volley 目录
	 */
	public static RequestQueue newRequestQueue(Context context, String cacheDir, HttpStack stack) {
		// A null cacheDir uses the app cache directory; e.g. cacheDir "/data/x" puts the cache
		// files in /data/x/volley.
		File root = cacheDir != null ? new File(cacheDir) : context.getCacheDir();
		// A null stack falls back to HurlStack.
		return new RequestQueue(new DiskBasedCache(new File(root, CACHE_DIR)),
				new BasicNetwork(stack != null ? stack : new HurlStack()));
	}
}
