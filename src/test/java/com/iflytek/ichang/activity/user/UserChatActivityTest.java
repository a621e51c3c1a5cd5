/*
 * Drives the chat screen against a loopback IM host built from a ServerSocket that exchanges
 * length-prefixed UTF-8 JSON frames through read and write. signIn only stores user 1001 in the
 * data manager and sets ANDROID_ID, and chatWith builds the intent naming the peer. The first test
 * opens and closes the keyboard and checks that back then finishes the screen. The second accepts
 * ImManager's connection, answers auth, expects an offline frame and checks that typed text goes
 * out as a chat frame and shows as a row. It then checks that a peer's chat frame is confirmed and
 * becomes the second row.
 */
package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The private chat screen with a peer, signed in to the test's own loopback IM host. */
@RunWith(RobolectricTestRunner.class)
public class UserChatActivityTest {

	/**
	 * A frame is a 4-byte big-endian length, then that many bytes. readFully blocks until they all
	 * arrive, and the 10 s socket timeout turns a stalled client into an exception.
	 */
	private static JSONObject read(DataInputStream in) throws Exception {
		byte[] payload = new byte[in.readInt()];
		in.readFully(payload);
		return JSON.parseObject(new String(payload, "UTF-8"));
	}

	private static void write(DataOutputStream out, String json) throws Exception {
		// The length counts bytes, not characters: "你好" is 2 characters but 6 UTF-8 bytes. flush
		// sends the frame at once.
		byte[] payload = json.getBytes("UTF-8");
		out.writeInt(payload.length);
		out.write(payload);
		out.flush();
	}

	/** Runs the main looper until the list holds count rows, at most 10 s. */
	private static void awaitRows(UserChatActivity activity, int count) throws InterruptedException {
		// Polls the adapter count every 20 ms for at most 10 s. The extra idle after the loop runs
		// anything posted in the last step, and the assert also fails if more rows than expected
		// appear.
		for (long end = System.currentTimeMillis() + 10000; activity.messageAdapter.getCount() < count
				&& System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count, activity.messageAdapter.getCount());
	}

	private static void signIn() {
		// Gives the device a fixed ANDROID_ID before any screen or IM code reads it.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		User me = new User();
		me.setId(1001);
		me.setToken("tok-1001");
		me.setNickname("我");
		// The JSON is taken before setJson runs, so the stored json has no json field of its own.
		me.setJson(JSON.toJSONString(me));
		// Saving the user is all that signing in means here; no login request is made.
		AppComponents.dataManager.save(me);
	}

	private static Intent chatWith(int uid, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class);
		// The peer goes in as an ImUserInfo under "userInfo", the same extra the message tab's tap
		// fills.
		return intent.putExtra("userInfo", new ImUserInfo(uid, null, name));
	}

	@Test
	public void backLeavesOnceTheKeyboardHasClosed() {
		signIn();
		UserChatActivity activity = Robolectric.buildActivity(UserChatActivity.class, chatWith(2002, "小红")).setup().get();
		// the keyboard opens (the window shrinks), then closes (it grows back)
		activity.onIndexRangeChanged(300, 500);
		activity.onIndexRangeChanged(500, 300);
		// Runs anything posted by the two size changes before back is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		// With the keyboard already closed, one back press finishes the screen.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sendsTypedTextAndShowsThePeersReply() throws Exception {
		signIn();

		// Port 0 takes a free port, with a backlog of 1 and bound to loopback only; accept gives
		// up after 10 s if ImManager never connects.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		server.setSoTimeout(10000);
		// These static fields point the IM connection at the local socket, so they must be set
		// before start.
		ApiUrls.copyrightUrl = "127.0.0.1";
		ApiUrls.serverPort = server.getLocalPort();
		ImManager.getInstance().start();
		Socket socket = server.accept();
		try {
			socket.setSoTimeout(10000);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			JSONObject auth = read(in);
			// The reply echoes the request's id and returns status "200" as a string, with a jid
			// for user 1001.
			write(out, "{\"namespace\":\"auth\",\"module\":\"auth\",\"id\":" + auth.getLongValue("id")
					+ ",\"body\":{\"status\":\"200\",\"jid\":\"1001@im.test/android\"}}");
			// After auth, the client's next frame must be an offline request.
			assertEquals("offline", read(in).getString("module"));

			// The screen is built only after the handshake, so the connection is already up when
			// it opens.
			UserChatActivity activity = Robolectric.buildActivity(UserChatActivity.class, chatWith(2002, "小红")).setup().get();
			assertFalse(activity.isFinishing());

			EditText input = (EditText) activity.findViewById(R.id.chat_input);
			input.setText("你好");
			activity.findViewById(R.id.send_button).performClick();
			JSONObject chat = read(in);
			assertEquals("chat", chat.getString("module"));
			assertEquals("2002@im.test", chat.getJSONObject("body").getString("to"));
			// The body's message field is itself a JSON string that holds the text.
			assertEquals("你好", JSON.parseObject(chat.getJSONObject("body").getString("message")).getString("message"));
			// The sent message appears as row 0 without any reply from the host.
			awaitRows(activity, 1);
			assertEquals("你好", ((MessageEntity) activity.messageAdapter.getItem(0)).message);
			// the input is cleared once the send task's result reaches the main thread
			for (long end = System.currentTimeMillis() + 10000; input.length() > 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("", input.getText().toString());

			// An incoming chat frame with id 77; its inner message is a JSON string, escaped
			// twice, from 2002 to 1001 with msgType 0.
			write(out, "{\"namespace\":\"chat\",\"module\":\"chat\",\"id\":77,\"body\":{\"from\":\"2002@im.test\","
					+ "\"to\":\"1001@im.test\",\"message\":\"{\\\"from\\\":\\\"2002\\\",\\\"to\\\":\\\"1001\\\","
					+ "\\\"message\\\":\\\"在吗\\\",\\\"msgType\\\":0}\"}}");
			// The client answers the incoming chat with a confirm frame before the row count is
			// checked.
			assertEquals("confirm", read(in).getString("module"));
			awaitRows(activity, 2);
			assertEquals("在吗", ((MessageEntity) activity.messageAdapter.getItem(1)).message);
		} finally {
			// Cleanup runs even when an assert fails, so the IM singleton and the port are
			// released before later tests.
			ImManager.getInstance().stop();
			socket.close();
			server.close();
		}
	}
}
