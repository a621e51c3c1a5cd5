/*
 * Saves a current user, registers a session listener for peer 2002, and starts ImManager against a
 * loopback ServerSocket that the test drives by hand with read and write. The exchange follows a
 * fixed order: client auth, the server's auth reply, the client's offline request, an offline
 * message from 3003, a sent chat and its ack, an incoming chat from 2002 and its confirm, then a
 * dropped line and a new auth. Each step waits on the socket or on the events queue for at most
 * ten seconds, so a missing frame fails by timeout instead of hanging.
 */
package com.iflytek.ichang.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.receiver.ImEventHub;
import com.iflytek.ichang.im.receiver.ImSessionListener;
import com.iflytek.ichang.im.session.MessageSender;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ttk.chang.ApiUrls;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Private chat over the IM socket, with the test's own loopback server as the IM host. */
@RunWith(RobolectricTestRunner.class)
public class ImPrivateChatTest {

	/**
	 * A frame is a 4-byte big-endian length, then that many UTF-8 bytes of JSON. readFully throws
	 * EOFException if the line closes mid-frame.
	 */
	private static JSONObject read(DataInputStream in) throws Exception {
		byte[] payload = new byte[in.readInt()];
		in.readFully(payload);
		return JSON.parseObject(new String(payload, "UTF-8"));
	}

	/**
	 * The length is the UTF-8 byte count, not the character count. flush sends the frame at once.
	 */
	private static void write(DataOutputStream out, String json) throws Exception {
		byte[] payload = json.getBytes("UTF-8");
		out.writeInt(payload.length);
		out.write(payload);
		out.flush();
	}

	@Test
	public void signsInSendsAChatAndReceivesThePeersReply() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		User me = new User();
		me.setId(1001);
		me.setToken("tok-1001");
		// The user's JSON is filled in before saving, and getCurUser then returns id 1001.
		me.setJson(JSON.toJSONString(me));
		AppComponents.dataManager.save(me);
		assertEquals(Integer.valueOf(1001), UserManager.getInstance().getCurUser().getId());

		// events receives a MessageEntity for each received message and a Boolean for each status
		// change, in arrival order.
		final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
		// The listener is keyed by 2002. The first event polled must be the send status, so 3003's
		// offline message is expected not to reach this queue.
		ImEventHub.getInstance().addListener(2002, new ImSessionListener() {
			public void onMessageReceived(MessageEntity record) {
				events.add(record);
			}

			public void onMessageStatusChanged(boolean success, MessageEntity record) {
				events.add(success);
			}

			public void onConnectionChanged(boolean connected) {
			}

			public void onUserInfoChanged(ImUserInfo entity) {
			}
		});

		// A backlog of 1 and a 10 s accept timeout: only one pending connection is expected at a
		// time.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		server.setSoTimeout(10000);
		ApiUrls.copyrightUrl = "127.0.0.1";
		ApiUrls.serverPort = server.getLocalPort();
		ImManager.getInstance().start();
		Socket socket = server.accept();
		try {
			socket.setSoTimeout(10000);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());

			JSONObject auth = read(in);
			assertEquals("auth", auth.getString("namespace"));
			assertEquals("1001", auth.getJSONObject("body").getString("uid"));
			assertEquals("tok-1001", auth.getJSONObject("body").getString("token"));
			// The reply echoes the auth frame's id and gives a jid with a resource. Later frames
			// use the jid without the "/android" part.
			write(out, "{\"namespace\":\"auth\",\"module\":\"auth\",\"id\":" + auth.getLongValue("id")
					+ ",\"body\":{\"status\":\"200\",\"jid\":\"1001@im.test/android\"}}");
			JSONObject offline = read(in);
			assertEquals("offline", offline.getString("module"));
			assertEquals("1001@im.test", offline.getJSONObject("body").getString("jid"));
			// a message kept while offline, from a user with no chat screen open: stored and notified
			write(out, "{\"namespace\":\"chat\",\"module\":\"offline\",\"id\":66,\"body\":{\"message\":"
					+ "\"{\\\"from\\\":\\\"3003\\\",\\\"to\\\":\\\"1001\\\",\\\"message\\\":\\\"晚安\\\",\\\"msgType\\\":0}\"}}");
			// The line counts as connected once the auth reply has been read.
			assertTrue(ImManager.getInstance().isConnected());

			// Sends text of type 0 to 2002. In the outgoing frame, the body's message field is
			// itself a JSON string holding the text.
			MessageEntity sent = MessageSender.sendMessage(new ImUserInfo(2002, null, "peer"), 0, "你好");
			JSONObject chat = read(in);
			assertEquals("chat", chat.getString("module"));
			assertEquals("2002@im.test", chat.getJSONObject("body").getString("to"));
			assertEquals("1001@im.test", chat.getJSONObject("body").getString("from"));
			assertEquals("你好", JSON.parseObject(chat.getJSONObject("body").getString("message")).getString("message"));
			// The ack echoes the chat frame's id with status 200, which must arrive on events as
			// Boolean.TRUE.
			write(out, "{\"namespace\":\"chat\",\"module\":\"chat\",\"id\":" + chat.getLongValue("id")
					+ ",\"body\":{\"status\":\"200\"}}");
			assertEquals(Boolean.TRUE, events.poll(10, TimeUnit.SECONDS));
			// After the ack, the stored copy of the sent message has msgAddress 1.
			assertEquals(Integer.valueOf(1), AppComponents.dataManager.findById(MessageEntity.class, sent.id).msgAddress);

			write(out, "{\"namespace\":\"chat\",\"module\":\"chat\",\"id\":77,\"body\":{\"from\":\"2002@im.test\","
					+ "\"to\":\"1001@im.test\",\"message\":\"{\\\"from\\\":\\\"2002\\\",\\\"to\\\":\\\"1001\\\","
					+ "\\\"message\\\":\\\"在吗\\\",\\\"msgType\\\":0}\"}}");
			// The incoming chat with id 77 reaches the listener as a MessageEntity carrying the
			// inner message text.
			Object received = events.poll(10, TimeUnit.SECONDS);
			assertTrue(received instanceof MessageEntity);
			assertEquals("在吗", ((MessageEntity) received).message);
			// The client answers the incoming chat with a confirm whose msgId is that frame's id,
			// 77.
			JSONObject confirm = read(in);
			assertEquals("confirm", confirm.getString("module"));
			assertEquals(77L, confirm.getJSONObject("body").getLongValue("msgId"));
			// Received messages are stored with msgAddress 2 and groupId set to the sender's id.
			// The query for 3003 shows that the offline message was stored too, with isOffline 1.
			List<MessageEntity> stored = AppComponents.dataManager.queryWhere(MessageEntity.class,
					"msgAddress=? and groupId=?", new String[] { "2", "2002" });
			assertEquals(1, stored.size());
			assertEquals("在吗", stored.get(0).message);
			stored = AppComponents.dataManager.queryWhere(MessageEntity.class, "msgAddress=? and groupId=?",
					new String[] { "2", "3003" });
			assertEquals(1, stored.size());
			assertEquals(1, stored.get(0).isOffline);
			NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Notification id 1 was posted for 3003's message, which no listener was registered to
			// take.
			assertNotNull(shadowOf(nm).getNotification(1));

			// the server drops the line: the client connects again and signs in anew
			socket.close();
			// The client must dial again on its own within ten seconds, and its first frame on the
			// new line is auth.
			socket = server.accept();
			socket.setSoTimeout(10000);
			assertEquals("auth", read(new DataInputStream(socket.getInputStream())).getString("namespace"));
		} finally {
			// ImManager is a singleton, so it is stopped even when an assertion failed.
			ImManager.getInstance().stop();
			socket.close();
			server.close();
		}
	}
}
