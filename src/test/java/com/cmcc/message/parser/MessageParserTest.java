/*
 * Builds raw protocol frames by hand and feeds them to MessageParser: plain and faulty notifies,
 * an encrypted register response, a response made by MessageBuilder, and a Base64 notify property.
 * The one test that caches a DES key has it dropped afterwards.
 */
package com.cmcc.message.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.cmcc.aoe.model2.Config;
import com.cmcc.aoe.model2.DesCipher;
import com.cmcc.aoe.model2.HexUtil;
import com.cmcc.aoe.statemachine.message.MessageBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class MessageParserTest {

	/**
	 * A 12-byte header: version in byte 0, type in byte 3, mseq in bytes 4-7, declared length in
	 * bytes 8-11, bytes 1 and 2 zero, then the body.
	 */
	static byte[] frame(int version, int type, int mseq, int declaredLen, byte[] body) {
		byte[] out = new byte[12 + body.length];
		out[0] = (byte) version;
		out[3] = (byte) type;
		System.arraycopy(HexUtil.intToBytes(mseq), 0, out, 4, 4);
		System.arraycopy(HexUtil.intToBytes(declaredLen), 0, out, 8, 4);
		System.arraycopy(body, 0, out, 12, body.length);
		return out;
	}

	/**
	 * Version 1, with the declared length equal to the real body length.
	 */
	static byte[] frame(int type, int mseq, byte[] body) {
		return frame(1, type, mseq, body.length, body);
	}

	/**
	 * The cached key is static, so it is cleared before another test can see it.
	 */
	@After
	public void dropKey() {
		Config.setCachedKey(null);
	}

	@Test
	public void parsesNotify() throws Exception {
		// Headers are "Name: value" lines ending in CRLF; the blank line ends them and "hello\r\n"
		// comes back trimmed to "hello".
		String data = "SRC: 300001\r\nMSGID: m-17\r\nTaskId: t9\r\nDeliver-Type: 3\r\n"
				+ "Deliver-Property: {\"Text\":\"aGk=\"}\r\n\r\nhello\r\n";
		NotifyMessage msg = MessageParser.parseNotifyMessage(frame(5, 42, data.getBytes("UTF-8")));
		assertEquals(200, msg.resultCode);
		assertEquals(5, msg.msgType);
		assertEquals(42, msg.mseq);
		assertEquals("300001", msg.src);
		assertEquals("m-17", msg.msgId);
		assertEquals("t9", msg.taskId);
		assertEquals(3, msg.deliverType);
		assertEquals("{\"Text\":\"aGk=\"}", msg.deliverProperty);
		assertEquals("hello", msg.content);
	}

	@Test
	public void rejectsBrokenNotify() throws Exception {
		byte[] body = "SRC: 1\r\nDeliver-Type: 1\r\n\r\nx".getBytes("UTF-8");
		// Version 2 gives 403; a declared length one byte longer than the body gives 407.
		assertEquals(403, MessageParser.parseNotifyMessage(frame(2, 5, 1, body.length, body)).resultCode);
		assertEquals(407, MessageParser.parseNotifyMessage(frame(1, 5, 1, body.length + 1, body)).resultCode);
		byte[] noType = "SRC: 1\r\n\r\nx".getBytes("UTF-8");
		// No Deliver-Type header gives 408.
		assertEquals(408, MessageParser.parseNotifyMessage(frame(5, 1, noType)).resultCode);
	}

	@Test
	public void parsesEncryptedRegisterResponse() throws Exception {
		byte[] key = "k3y-8byt".getBytes("UTF-8");
		Config.setCachedKey(key);
		byte[] secret = DesCipher.desEncrypt("TOKEN: (300001,abc)\r\nHB: 120\r\n".getBytes("UTF-8"), key);
		// Body layout: "200" in bytes 0-2, zeros to byte 31, DES ciphertext from byte 32,
		// decrypted with the cached key.
		byte[] body = new byte[32 + secret.length];
		System.arraycopy("200".getBytes("UTF-8"), 0, body, 0, 3);
		System.arraycopy(secret, 0, body, 32, secret.length);
		// The TOKEN and HB lines become token and hb, with hb kept as the string "120".
		RegisterResponse rsp = (RegisterResponse) MessageParser.parseRegisterResponse(frame(2, 7, body));
		assertEquals(7, rsp.mseq);
		assertEquals(200, rsp.rspCode);
		assertEquals("(300001,abc)", rsp.token);
		assertEquals("120", rsp.hb);
	}

	@Test
	public void readsBuiltResponse() throws Exception {
		ProtocolMessage post = new ProtocolMessage();
		post.msgType = 7;
		post.mseq = 9;
		// A round trip: mseq 9 and code 406 survive building and parsing.
		ResponseMessage rsp = MessageParser.parsePostResponse(MessageBuilder.buildResponse(post, 406));
		assertEquals(9, rsp.mseq);
		assertEquals(406, rsp.rspCode);
	}

	@Test
	public void parsesWebNotifyProperty() throws Exception {
		// Text, URL and appname are Base64 in the JSON; NO_WRAP keeps line breaks out of the JSON
		// strings.
		String json = "{\"Text\":\"" + b64("新歌上线") + "\",\"URL\":\"" + b64("example.org/s") + "\","
				+ "\"appname\":\"" + b64("爱唱") + "\",\"isRing\":true,\"isVibrate\":false}";
		// With type 3, they decode into tickerText, url and title, and isRing and isVibrate become
		// sound and vibrate.
		NotifyProperty p = MessageParser.parseNotifyProperty(3, json);
		assertEquals("新歌上线", p.tickerText);
		assertEquals("example.org/s", p.url);
		assertEquals("爱唱", p.title);
		assertTrue(p.sound && !p.vibrate);
	}

	static String b64(String s) throws Exception {
		return Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
	}
}
