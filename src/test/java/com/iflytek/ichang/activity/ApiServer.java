/*
 * Serves the app's API on a loopback HTTP server for screen tests. Each request's form is parsed,
 * its data field is decrypted with a key made from its salt, and the resulting JSON is queued
 * together with the service name. The reply is the JSON string the test put under that service in
 * replies, or a status of -1. The constructor starts the server, sets the device's android_id and
 * points ApiUrls.baseUrl at the server's port, so it must run before the screen under test sends
 * anything. Tests take requests in arrival order through next or nextIdling, and call stop
 * afterwards.
 */
package com.iflytek.ichang.activity;

import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.utils.Base64Utils;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.TripleDesUtils;
import com.iflytek.ttk.chang.ApiUrls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The app's API on loopback for screen tests: decrypts each form's data field, answers by service name. */
public final class ApiServer {
	private final HttpServer server;
	/**
	 * Filled on server threads and drained on the test thread; its timed poll is what lets the
	 * test wait.
	 */
	private final LinkedBlockingQueue<JSONObject> requests = new LinkedBlockingQueue<JSONObject>();
	/**
	 * A concurrent map, since server threads read it while a test may still be putting replies.
	 */
	public final Map<String, String> replies = new ConcurrentHashMap<String, String>();

	public ApiServer() throws IOException {
		// Port 0 picks a free port, and a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/do", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// Reads until the stream reports no more bytes.
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			Map<String, String> form = new HashMap<String, String>();
			// Splits the urlencoded body on & and each pair only at its first =, so a value
			// holding = stays whole. A key with no = maps to "".
			for (String pair : buf.toString("utf-8").split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "utf-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "utf-8") : "");
			}
			answer(exchange, form, null);
		});
		// multipart uploads: the signed pairs come as form fields, the files' bytes land under "files" by file name
		server.createContext("/do_file", exchange -> {
			// Takes the boundary from Content-Type. In the body each part is preceded by it with
			// "--" in front. A request without a boundary throws here.
			String boundary = "--" + exchange.getRequestHeaders().getFirst("Content-Type").split("boundary=")[1];
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(buf);
			Map<String, String> form = new HashMap<String, String>();
			// true makes this fastjson object keep its keys in insertion order.
			JSONObject files = new JSONObject(true);
			// ISO-8859-1 keeps each byte as one char, so file bytes survive the split. Plain
			// fields are decoded again as UTF-8 below.
			for (String part : buf.toString("ISO-8859-1").split(Pattern.quote(boundary))) {
				// Group 1 is the field name, group 2 the file name if there is one, and group 3
				// the content after the blank line up to the part's last CRLF. Parts with no
				// match, such as the closing "--", are skipped.
				Matcher m = Pattern.compile("(?s)name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?.*?\r\n\r\n(.*)\r\n").matcher(part);
				if (!m.find()) {
					continue;
				}
				if (m.group(2) != null) {
					// Files are keyed by file name, not field name, and their content stays a
					// Latin-1 string of the raw bytes.
					files.put(m.group(2), m.group(3));
				} else {
					form.put(m.group(1), new String(m.group(3).getBytes("ISO-8859-1"), "utf-8"));
				}
			}
			answer(exchange, form, files);
		});
		server.start();
		// a device has an android_id; the guid sent with logins is made from it
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
		// the address syncProjectConfig took from service_urls_config, pointed at this server
		ApiUrls.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void answer(HttpExchange exchange, Map<String, String> form, JSONObject files) throws IOException {
		JSONObject data;
		try {
			// The key is the MD5 of the salt with a fixed suffix appended. The data field is
			// Base64-decoded and then Triple-DES-decrypted with that key.
			String key = DeviceUtil.md5(form.get("salt") + "SIGN_KEY_PLACEHOLDER");
			data = JSONObject.parseObject(new String(TripleDesUtils.decrypt(key,
					Base64Utils.decode(form.get("data").getBytes("utf-8"))), "utf-8"));
		} catch (Exception e) {
			// Any failure, such as a missing salt or data field or a bad key, ends the exchange
			// without a queued request or a reply.
			throw new IOException(e);
		}
		// The service name is copied into the data so tests can pick requests by it.
		data.put("service", form.get("service"));
		if (files != null) {
			data.put("files", files);
		}
		requests.add(data);
		String reply = replies.get(form.get("service"));
		// A service with no reply set gets {"status":-1}.
		byte[] bytes = (reply != null ? reply : "{\"status\":-1}").getBytes("utf-8");
		// The length is known before writing, so the response is sent with a fixed length.
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The next request the server got (its data fields plus "service"), waiting at most 10 s. */
	public JSONObject next() throws InterruptedException {
		// poll returns null after 10 s with nothing queued.
		JSONObject request = requests.poll(10, TimeUnit.SECONDS);
		if (request == null) {
			throw new AssertionError("no request reached the server");
		}
		return request;
	}

	/** As next(), running the main looper meanwhile, so that a reply already in can send its follow-up request. */
	public JSONObject nextIdling() throws InterruptedException {
		// The 10 s deadline is checked on each pass. Each pass runs the main looper's queued
		// tasks, then waits up to 20 ms for a request.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			JSONObject request = requests.poll(20, TimeUnit.MILLISECONDS);
			if (request != null) {
				return request;
			}
		}
		throw new AssertionError("no request reached the server");
	}

	public void stop() {
		// A delay of 0 does not wait for exchanges still in progress.
		server.stop(0);
	}
}
