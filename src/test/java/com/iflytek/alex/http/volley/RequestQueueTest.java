/*
 * A local HttpServer answers /do with whatever reply holds; a Volley queue cached in a temp
 * directory sends two GET requests sharing one cache key. The first delivers from the network; the
 * second, after the reply changes, delivers the cached "first" and then the network's "second",
 * recorded in delivery order.
 */
package com.iflytek.alex.http.volley;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.iflytek.alex.http.volley.toolbox.Volley;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A cached request answers from the cache first, then from the network, as the list screens expect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestQueueTest {
	private HttpServer server;
	/**
	 * Read on the server's thread and changed on the test thread, hence volatile.
	 */
	private volatile String reply = "first";
	private final List<String> delivered = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; newRequest reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/do", exchange -> {
			byte[] bytes = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void cachedReplyComesFirstThenTheFreshOne() throws Exception {
		File dir = Files.createTempDirectory("volley").toFile();
		// Each run gets a fresh cache directory, so the first request can only come from the
		// network.
		RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication(), dir.getPath(), new HurlStack());
		queue.add(newRequest());
		awaitDeliveries(1);
		// Changed only after the first delivery, so the cache holds "first" while the network now
		// answers "second".
		reply = "second";
		queue.add(newRequest());
		// Both the cached and the fresh answer of the second request must arrive: three deliveries
		// in all.
		awaitDeliveries(3);
		assertEquals(Arrays.asList("network:first", "cache:first", "network:second"), delivered);
	}

	private Request<String> newRequest() {
		Request<String> request = new Request<String>(Request.Method.GET,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/do",
				(response, tag, fromCache) -> delivered.add((fromCache ? "cache:" : "network:") + response),
				(error, tag) -> delivered.add("error:" + error)) {
			@Override
			protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
				Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
				return com.android.volley.Response.success(new String(response.data), entry);
			}
		};
		// Both requests share this key, so the second finds the first one's entry.
		request.setCacheKey("key");
		request.setIsIgnoreCacheExpired(true);
		request.setIsForceUpdateCache(true);
		return request;
	}

	/**
	 * Idles the main looper so posted deliveries run, for up to 500 rounds of 10 ms; it doesn't
	 * assert, so a shortfall shows up in the list comparison.
	 */
	private void awaitDeliveries(int count) throws InterruptedException {
		for (int i = 0; i < 500 && delivered.size() < count; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}
}
