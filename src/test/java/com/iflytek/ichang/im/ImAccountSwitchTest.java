/*
 * Drives UserManager through a login, a logout and a second login against an ApiServer that holds
 * canned replies per service, with a loopback ServerSocket as the IM host. Every line the client
 * dials is read as length-prefixed frames through auth. The first line must sign in as uid 9, and
 * any frame on the line dialed after logout must not carry uid -1. The line after that must sign
 * in as uid 10 with token tk10.
 */
package com.iflytek.ichang.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.ApiServer;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ttk.chang.ApiUrls;

import java.io.DataInputStream;
import java.io.EOFException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The IM line across a logout and the next user's login, with the test's own loopback API and IM servers. */
@RunWith(RobolectricTestRunner.class)
public class ImAccountSwitchTest {

	@Test
	public void afterLogoutTheLineSignsInAsTheNextUserOnly() throws Exception {
		ApiServer api = new ApiServer();
		// A backlog of 5 lets the client's redials queue up while the test is busy with another
		// line. accept waits at most ten seconds.
		ServerSocket im = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		im.setSoTimeout(10000);
		// The IM host and port are read from these static fields.
		ApiUrls.copyrightUrl = "127.0.0.1";
		ApiUrls.serverPort = im.getLocalPort();
		Socket first = null, second = null, third = null;
		try {
			// Replies are keyed by service name, and the login body is a JSON string with id 9 and
			// token tk9.
			api.replies.put("login", "{\"status\":200,\"body\":\"{\\\"id\\\":9,\\\"token\\\":\\\"tk9\\\"}\"}");
			UserManager.getInstance().login("13800138000", "secret", null);
			idleUntil(() -> UserManager.getInstance().isLogin());
			// accept blocks until the client opens its IM line after the login.
			first = im.accept();
			assertEquals("9", auth(first).getJSONObject("body").getString("uid"));

			api.replies.put("logout", "{\"status\":200}");
			UserManager.getInstance().logout(null);
			idleUntil(() -> !UserManager.getInstance().isLogin());
			// the client drops the line and dials again while no one is signed in: no frame may sign in as -1
			second = im.accept();
			api.replies.put("login", "{\"status\":200,\"body\":\"{\\\"id\\\":10,\\\"token\\\":\\\"tk10\\\"}\"}");
			UserManager.getInstance().login("13900139000", "secret2", null);
			idleUntil(() -> UserManager.getInstance().isLogin());
			try {
				// Frames are read until the client closes the line, at which point readInt throws
				// EOFException. A read timeout instead fails the test with SocketTimeoutException.
				for (;;) {
					assertNotEquals("-1", auth(second).getJSONObject("body").getString("uid"));
				}
			} catch (EOFException closedByTheClient) {
				// the unsigned line is dropped so that the next user signs in on a fresh one
			}
			// The third connection is a new line dialed after the second one was dropped.
			third = im.accept();
			JSONObject sent = auth(third);
			assertEquals("10", sent.getJSONObject("body").getString("uid"));
			assertEquals("tk10", sent.getJSONObject("body").getString("token"));
		} finally {
			// ImManager is a singleton, so it is stopped even when an assertion failed, and before
			// the sockets and servers are closed.
			ImManager.getInstance().stop();
			for (Socket s : new Socket[] { first, second, third }) {
				if (s != null) {
					s.close();
				}
			}
			im.close();
			api.stop();
		}
	}

	/** The next frame on the line, which must be an auth frame; EOFException once the client has dropped the line. */
	private static JSONObject auth(Socket socket) throws Exception {
		socket.setSoTimeout(10000);
		DataInputStream in = new DataInputStream(socket.getInputStream());
		// DataInputStream.readInt reads the 4-byte big-endian length, and readFully then blocks
		// until exactly that many payload bytes have arrived.
		byte[] payload = new byte[in.readInt()];
		in.readFully(payload);
		JSONObject frame = JSON.parseObject(new String(payload, "UTF-8"));
		assertEquals("auth", frame.getString("namespace"));
		return frame;
	}

	private static void idleUntil(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.call());
	}
}
