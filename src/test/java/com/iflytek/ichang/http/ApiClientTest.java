/*
 * Sends UserManager.getSignInfo through the app's HTTP client to an in-process HttpServer on
 * loopback. The server decrypts the posted data, keeps both the form fields and the decrypted
 * parameters, and answers with whatever reply holds. The test then checks the signing fields, the
 * encrypted uid and token, the callback run on the main looper, and the sign-in cache that
 * UserManager fills from the reply.
 */
package com.iflytek.ichang.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.Base64Utils;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.TripleDesUtils;
import com.iflytek.ttk.chang.ApiUrls;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** A signed call to the API at ApiUrls.baseUrl + "/do", as UserManager.getSignInfo sends it. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
	private HttpServer server;
	/**
	 * The test sets this before the call and the handler thread reads it, hence volatile. It must
	 * be non-null before a request arrives, or getBytes throws.
	 */
	private volatile String reply;
	/**
	 * form and data are written on the handler thread and read by the test only after
	 * awaitResponse returns.
	 */
	private volatile Map<String, String> form;
	private volatile JSONObject data;
	/**
	 * error and response are set by the callback on the main looper, which runs on the test thread
	 * during idle().
	 */
	private VolleyError error;
	private HttpResponse response;

	@Before
	public void startServer() throws Exception {
		// android_id is set before the first request is built.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "9774d56d682e549c");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/do", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			Map<String, String> fields = new HashMap<String, String>();
			for (String pair : buf.toString("utf-8").split("&")) {
				String[] kv = pair.split("=", 2);
				fields.put(URLDecoder.decode(kv[0], "utf-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "utf-8") : "");
			}
			try {
				// The key is the MD5 of the request's salt plus the sign key string, the same
				// scheme the app uses to encrypt.
				String key = DeviceUtil.md5(fields.get("salt") + "SIGN_KEY_PLACEHOLDER");
				byte[] json = TripleDesUtils.decrypt(key, Base64Utils.decode(fields.get("data").getBytes("utf-8")));
				data = JSONObject.parseObject(new String(json, "utf-8"));
			} catch (Exception e) {
				throw new java.io.IOException(e);
			}
			// form is assigned only after decryption succeeds, so a non-null form means the data
			// field decrypted.
			form = fields;
			byte[] bytes = reply.getBytes("utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		// the address syncProjectConfig took from service_urls_config, pointed at this server
		ApiUrls.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void signedRequestReachesServerAndReplyIsParsed() throws Exception {
		// The body is a JSON string escaped inside the envelope, holding isSign true, gold 5 and
		// tomorrowGold 6.
		reply = "{\"status\":200,\"body\":\"{\\\"isSign\\\":true,\\\"gold\\\":5,\\\"tomorrowGold\\\":6}\"}";
		UserManager.getInstance().getSignInfo(42, "tk", callback());
		awaitResponse();

		assertEquals("userSignInfo", form.get("service"));
		assertEquals("3.0", form.get("version"));
		// The token is the MD5 of service, time, data, salt, version and the sign key,
		// concatenated in that order. Any other order gives a different token.
		assertEquals(DeviceUtil.md5(form.get("service") + form.get("time") + form.get("data") + form.get("salt")
				+ form.get("version") + "SIGN_KEY_PLACEHOLDER"), form.get("token"));
		// uid and token travel only inside the encrypted data, never as plain form fields.
		assertEquals(42, data.getIntValue("uid"));
		assertEquals("tk", data.getString("token"));
		assertEquals(null, error);
		assertTrue(response.result.isSuccess());
		assertTrue(UserManager.getInstance().isSignedInCache(42));
		// The cached gold of 5 comes from the reply body.
		assertEquals(5, UserManager.getInstance().getSignedGoldInCache(42));
	}

	private HttpCallback callback() {
		return new HttpCallback() {
			@Override
			public void resultUI(VolleyError e, HttpResponse r) {
				error = e;
				response = r;
			}
		};
	}

	/**
	 * The loop polls until the callback has stored a response or ten seconds pass, running
	 * main-looper work between 20 ms sleeps.
	 */
	private void awaitResponse() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; response == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull("no reply reached the caller", response);
	}
}
