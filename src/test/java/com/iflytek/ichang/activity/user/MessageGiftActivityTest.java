/*
 * Runs its own HttpServer on loopback in place of ApiServer and points ApiUrls.baseUrl at it. The
 * handler answers login with user 42. It answers every other request with one comment item, after
 * decrypting that request's data field and recording its "type" in listType. The test signs in,
 * opens MessageGiftActivity with isComment set, waits for one item, and checks the type sent and
 * the name shown in the row. With LooperMode PAUSED, posted main-thread work runs only when
 * idleUntil idles the looper.
 */
package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.Base64Utils;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.TripleDesUtils;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** "评论我的": a MultiTypeAdapter list whose rows are the server's UserCommentInfo items. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageGiftActivityTest {
	private HttpServer server;
	private volatile String listType;

	@Before
	public void startServer() throws Exception {
		// Port 0 makes the system pick a free port; the base URL is built from the bound port
		// after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/do", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// Reads the whole request body until the stream ends.
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : buf.toString("utf-8").split("&")) {
				// A limit of 2 keeps any '=' inside a value, and a pair without '=' maps to an
				// empty string.
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "utf-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "utf-8") : "");
			}
			String body;
			if ("login".equals(form.get("service"))) {
				body = "{\"id\":42,\"uid\":42,\"nickname\":\"小明\",\"token\":\"tk\"}";
			} else {
				try {
					// The key is the md5 of the request's salt plus the fixed suffix. data is
					// Base64 text that decodes to triple-DES ciphertext of a JSON object carrying
					// "type".
					String key = DeviceUtil.md5(form.get("salt") + "SIGN_KEY_PLACEHOLDER");
					listType = JSONObject.parseObject(new String(TripleDesUtils.decrypt(key,
							Base64Utils.decode(form.get("data").getBytes("utf-8"))), "utf-8")).getString("type");
				} catch (Exception e) {
					// Rethrown as IOException so the handler can throw it; the exchange then gets
					// no reply, and the test times out instead of seeing a list.
					throw new java.io.IOException(e);
				}
				// One item whose aboutType is "comment"; the whole list goes into the reply's body
				// as a string.
				body = "[{\"from\":7,\"fromName\":\"小红\",\"info\":\"唱得真好\",\"aboutType\":\"comment\",\"type\":\"other\",\"createAt\":1}]";
			}
			JSONObject reply = new JSONObject();
			reply.put("status", 200);
			reply.put("body", body);
			byte[] bytes = reply.toJSONString().getBytes("utf-8");
			// The exact byte length is sent as the content length, followed by the bytes.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		ApiUrls.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		// Gives the client a fixed ANDROID_ID when it reads the device id.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	@Test
	public void showsTheCommentsMadeToMe() throws Exception {
		UserManager.getInstance().login("13800138000", "secret", null);
		idleUntil(() -> UserManager.getInstance().isLogin());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageGiftActivity.class).putExtra("isComment", true);
		final MessageGiftActivity activity = Robolectric.buildActivity(MessageGiftActivity.class, intent).setup().get();
		// The items are filled only after the reply is handled on the main looper, so this waits
		// for them.
		idleUntil(() -> activity.items.size() == 1);
		assertEquals("comment", listType);

		ListView list = (ListView) activity.findViewById(R.id.listview);
		// With a null convertView the adapter builds a fresh row from the first item.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("小红", ((TextView) row.findViewById(R.id.my_discuss_name)).getText().toString());
	}
}
