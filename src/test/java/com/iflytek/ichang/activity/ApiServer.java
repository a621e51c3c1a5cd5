package com.iflytek.ichang.activity;

import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.utils.Base64Utils;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.TripleDesUtils;
import com.iflytek.ttk.chang.ApiUrls;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

/** The app's API on loopback for screen tests: decrypts each form's data field, answers by service name. */
public final class ApiServer {
	private final HttpServer server;
	private final LinkedBlockingQueue<JSONObject> requests = new LinkedBlockingQueue<JSONObject>();
	public final Map<String, String> replies = new HashMap<String, String>();

	public ApiServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/do", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : buf.toString("utf-8").split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "utf-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "utf-8") : "");
			}
			JSONObject data;
			try {
				String key = DeviceUtil.md5(form.get("salt") + "SIGN_KEY_PLACEHOLDER");
				data = JSONObject.parseObject(new String(TripleDesUtils.decrypt(key,
						Base64Utils.decode(form.get("data").getBytes("utf-8"))), "utf-8"));
			} catch (Exception e) {
				throw new IOException(e);
			}
			data.put("service", form.get("service"));
			requests.add(data);
			String reply = replies.get(form.get("service"));
			byte[] bytes = (reply != null ? reply : "{\"status\":-1}").getBytes("utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		// a device has an android_id; the guid sent with logins is made from it
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
		// the address syncProjectConfig took from service_urls_config, pointed at this server
		ApiUrls.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The next request the server got (its data fields plus "service"), waiting at most 10 s. */
	public JSONObject next() throws InterruptedException {
		JSONObject request = requests.poll(10, TimeUnit.SECONDS);
		if (request == null) {
			throw new AssertionError("no request reached the server");
		}
		return request;
	}

	public void stop() {
		server.stop(0);
	}
}
