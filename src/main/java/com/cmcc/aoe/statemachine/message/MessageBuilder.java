/*
 * Turns message objects into byte frames ready to send. Each build method renders its message's
 * fields as text or bytes. Request bodies then pass through encrypt, which applies DES with
 * Config's cached key only when AoeUtils reports an app key, and every body is wrapped by frame.
 * The DES key request never goes through encrypt, and header-only messages carry an empty body.
 * All methods are static and keep no state of their own.
 */
package com.cmcc.aoe.statemachine.message;

import com.cmcc.aoe.model2.Config;
import com.cmcc.aoe.model2.DesCipher;
import com.cmcc.aoe.model2.HexUtil;
import com.cmcc.aoe.service.AoeUtils;
import com.cmcc.message.parser.ProtocolMessage;
import com.cmcc.message.parser.NotifyMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Builds AOI frames: a 12-byte header (version 1.0.0, message type, MSEQ, body length, big endian)
 * and a body. Request bodies are "KEY: value" lines, DES-encrypted once a key is held; response
 * bodies are a 16-byte result code field and 16 reserved bytes, as MessageParser reads them.
 */
public final class MessageBuilder
{
	/**
	 * Joins entries in the map's iteration order as "key: value" lines, each ending in CRLF; for
	 * example {A=1} gives "A: 1\r\n". An empty map gives an empty string, and no closing blank
	 * line is added.
	 */
	public static String buildParams(Map params)
	{
		StringBuilder sb = new StringBuilder();
		Iterator it = params.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry entry = (Map.Entry) it.next();
			sb.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
		}
		return sb.toString();
	}

	// userAgent comes as a whole "UA: ..." line (AoeUtils.getUserAgent)
	public static byte[] buildRegisterRequest(RegisterRequest msg) throws UnsupportedEncodingException
	{
		// TYPE is 1 with an IMSI line when the SIM is ready, or 0 with no IMSI line; the final
		// CRLF pair closes the header block after the UA line.
		String content = "REG " + Config.AOP_VERSION + "\r\n"
				+ "LID: " + msg.lid + "\r\n"
				+ "TYPE: " + (msg.simReady ? "1" : "0") + "\r\n"
				+ (msg.simReady ? "IMSI: " + msg.imsi + "\r\n" : "")
				+ "APN: " + msg.apn + "\r\n"
				+ "APPID: " + msg.appIds + "\r\n"
				+ msg.userAgent + "\r\n\r\n";
		return frame(msg.msgType, msg.mseq, encrypt(content.getBytes("UTF-8")));
	}

	public static byte[] buildDesKeyRequest(DesKeyRequest msg) throws UnsupportedEncodingException
	{
		// Unlike the other requests, this body skips encrypt and goes out as plain UTF-8 text
		// whether or not a key is held; the extra CRLF closes the block.
		String content = "LID: " + msg.lid + "\r\n"
				+ "TYPE: " + (msg.simReady ? "1" : "0") + "\r\n"
				+ (msg.simReady ? "IMSI: " + msg.imsi + "\r\n" : "") + "\r\n";
		return frame(msg.msgType, msg.mseq, content.getBytes("UTF-8"));
	}

	public static byte[] buildPostMessage(PostMessage msg) throws UnsupportedEncodingException
	{
		String head = "SRC: " + msg.srcAppId + "\r\n"
				+ "DstAPPID: " + msg.dstAppId + "\r\n"
				+ "Content-Encoding: " + msg.encoding + "\r\n\r\n";
		// The text head is written uncompressed and only msg.content is gzipped after it. Closing
		// the gzip stream writes its trailer, so toByteArray must come after close or the body
		// would be truncated.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try
		{
			body.write(head.getBytes("UTF-8"));
			GZIPOutputStream gzip = new GZIPOutputStream(body);
			gzip.write(msg.content);
			gzip.close();
		}
		catch (IOException e)
		{
			// Writes go to an in-memory stream; any IOException is rethrown unchecked, so callers
			// only declare UnsupportedEncodingException.
			throw new IllegalStateException(e);
		}
		return frame(msg.msgType, msg.mseq, encrypt(body.toByteArray()));
	}

	public static byte[] buildPushStateMessage(PushStateMessage msg) throws UnsupportedEncodingException
	{
		String content = "APPID: " + msg.appId + "\r\n" + "STATE: " + msg.states + "\r\n\r\n";
		return frame(msg.msgType, msg.mseq, encrypt(content.getBytes("UTF-8")));
	}

	// ACT (heartbeat) and other header-only messages
	public static byte[] buildMessage(ProtocolMessage msg)
	{
		// The body is empty, so the frame is exactly the 12 header bytes with a length field of 0,
		// and nothing is encrypted.
		return frame(msg.msgType, msg.mseq, new byte[0]);
	}

	public static byte[] buildNotifyResponse(NotifyMessage msg, int code) throws UnsupportedEncodingException
	{
		return buildResponse(msg, code);
	}

	public static byte[] buildResponse(ProtocolMessage msg, int code) throws UnsupportedEncodingException
	{
		// The body is always 32 bytes: the decimal code as UTF-8 text, zero-padded in the first
		// 16, then 16 zero bytes. For code 200, bytes 0 to 2 hold '2', '0' and '0' and the rest
		// stay zero; a code longer than 16 characters is cut at 16.
		byte[] body = new byte[32];
		byte[] codeBytes = String.valueOf(code).getBytes("UTF-8");
		System.arraycopy(codeBytes, 0, body, 0, Math.min(codeBytes.length, 16));
		// The response type is the request type plus one, so a type 15 request is answered as 16.
		// Response bodies are never encrypted.
		return frame(msg.msgType + 1, msg.mseq, body);
	}

	private static byte[] encrypt(byte[] data)
	{
		// Without an app key the body is returned unchanged and goes out in clear.
		if(!AoeUtils.hasAppKey())
		{
			return data;
		}
		try
		{
			return DesCipher.desEncrypt(data, Config.getCachedKey());
		}
		catch (GeneralSecurityException e)
		{
			// A cipher failure becomes unchecked, so the build call throws rather than falling
			// back to an unencrypted body.
			throw new IllegalStateException(e);
		}
	}

	private static byte[] frame(int type, int mseq, byte[] body)
	{
		// Layout: byte 0 is 1, bytes 1 and 2 stay zero, byte 3 is the type, bytes 4 to 7 hold
		// MSEQ, bytes 8 to 11 the body length, then the body. An empty body gives 12 bytes.
		byte[] out = new byte[12 + body.length];
		out[0] = 1;
		// The cast keeps only the low 8 bits of type, so the type must fit in 0 to 255.
		out[3] = (byte) type;
		System.arraycopy(HexUtil.intToBytes(mseq), 0, out, 4, 4);
		System.arraycopy(HexUtil.intToBytes(body.length), 0, out, 8, 4);
		System.arraycopy(body, 0, out, 12, body.length);
		return out;
	}
}
