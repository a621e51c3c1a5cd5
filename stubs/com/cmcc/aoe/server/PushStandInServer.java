// Stand-in for the China Mobile AOE push servers, on this machine: the DNS registration server (REG answered
// with the AOI's address), the AOI's SSL key exchange (a DES key for each client, over TLS with the key pair in
// aoi.p12, whose certificate the app's users_trust.bks trusts; it asks for the client certificate of
// users_key.keystore) and the AOI itself (REG answered with a token per app id and a heartbeat interval, ACT
// heartbeats, NOTIFY frames), in the frame format and DES cipher that AoeStateMachine reads. What it delivers
// is each system message queued for a registered app id, once: those for everyone that the API stand-in stores.
package com.cmcc.aoe.server;

import com.alibaba.fastjson.JSONObject;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

public final class PushStandInServer implements Closeable {
	/** The heartbeat interval the AOI gives, in seconds. */
	static final int HEARTBEAT = 10;
	static final File KEYSTORE = new File("stubs/com/cmcc/aoe/server/aoi.p12");
	static final char[] PASSWORD = "<keystore-password>".toCharArray();

	private final ServerSocket dns;
	private final ServerSocket ssl;
	private final ServerSocket aoi;
	private final Supplier<? extends Collection<?>> messages;
	/** The DES keys handed out; a client's frames are read with the one that opens them. */
	private final List<byte[]> keys = new ArrayList<byte[]>();
	/** "appId uuid" of each message delivered. */
	private final Set<String> delivered = new HashSet<String>();
	private final List<Socket> clients = new ArrayList<Socket>();
	private int msgId;

	/**
	 * DNS on dnsHost:dnsPort; the AOI on aoiHost, plain and SSL (port 0: any free one, which the DNS answer
	 * names). messages: the system messages (uuid, title, uid: one user's only) to queue for each app id.
	 */
	public PushStandInServer(String dnsHost, int dnsPort, String aoiHost, int aoiPort, int aoiSslPort,
			Supplier<? extends Collection<?>> messages) throws Exception {
		this.messages = messages;
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			store.load(in, PASSWORD);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("PKIX");
		keyManagers.init(store, PASSWORD);
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
		trustManagers.init(store);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		dns = new ServerSocket(dnsPort, 50, InetAddress.getByName(dnsHost));
		ssl = tls.getServerSocketFactory().createServerSocket(aoiSslPort, 50, InetAddress.getByName(aoiHost));
		((SSLServerSocket) ssl).setNeedClientAuth(true);
		aoi = new ServerSocket(aoiPort, 50, InetAddress.getByName(aoiHost));
		accept(dns, this::dns);
		accept(ssl, this::keyExchange);
		accept(aoi, this::aoi);
	}

	public int dnsPort() {
		return dns.getLocalPort();
	}

	private interface Session {
		void run(Socket socket) throws Exception;
	}

	private void accept(final ServerSocket server, final Session session) {
		Thread thread = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					final Socket socket = server.accept();
					Thread client = new Thread(() -> {
						try (Socket s = socket) {
							session.run(s);
						} catch (Exception e) {
							if (!server.isClosed()) {
								System.out.println("[push] " + e);
							}
						}
					}, "push-client");
					client.setDaemon(true);
					client.start();
				} catch (IOException closed) {
					// the stand-in ends
				}
			}
		}, "push-accept");
		thread.setDaemon(true);
		thread.start();
	}

	/** DNS: REG with the client's LID and MSEQ; REGRSP with the AOI's address. */
	private void dns(Socket socket) throws Exception {
		InputStream in = socket.getInputStream();
		StringBuilder request = new StringBuilder();
		while (request.indexOf("\r\n\r\n") < 0) {
			int c = in.read();
			if (c < 0) {
				return;
			}
			request.append((char) c);
		}
		String address = "IP=" + aoi.getInetAddress().getHostAddress() + ";PORT=" + aoi.getLocalPort() + ";SSLPORT="
				+ ssl.getLocalPort();
		System.out.println("[push] DNS REG from LID " + field(request, "LID") + " -> AOI " + address);
		socket.getOutputStream().write(("REGRSP AOP/1.0 200\r\nMSEQ: " + field(request, "MSEQ") + "\r\nAOI: " + address
				+ "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		drain(in);
	}

	/** The key exchange: a key request (15) answered (16) with 200 and a fresh DES key. */
	private void keyExchange(Socket socket) throws Exception {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		byte[] request = readFrame(in);
		byte[] key = new byte[8];
		new SecureRandom().nextBytes(key);
		synchronized (this) {
			keys.add(key);
		}
		byte[] body = Arrays.copyOf(ok(), 40);
		System.arraycopy(key, 0, body, 32, 8);
		socket.getOutputStream().write(frame(16, seq(request), body));
		System.out.println("[push] SSL key exchange: DES key for LID " + field(text(request, 12, null), "LID"));
		drain(in);
	}

	/** The AOI: REG (1), ACT (3), push states (11), notify responses (6); NOTIFY (5) frames of the queued messages. */
	private void aoi(Socket socket) throws Exception {
		synchronized (this) {
			clients.add(socket);
		}
		DataInputStream in = new DataInputStream(socket.getInputStream());
		OutputStream out = socket.getOutputStream();
		byte[] key = null;
		List<String> appIds = new ArrayList<String>();
		while (true) {
			byte[] frame = readFrame(in);
			int type = frame[3];
			if (type == 1) {
				key = keyOf(frame);
				String reg = text(frame, 12, key);
				StringBuilder tokens = new StringBuilder();
				for (String appId : field(reg, "APPID").split(",")) {
					appId = appId.substring(appId.indexOf('+') + 1).trim();
					if (!appId.isEmpty()) {
						appIds.add(appId);
						tokens.append(tokens.length() > 0 ? ";" : "").append("(").append(appId).append(",")
								.append(Integer.toHexString((field(reg, "LID") + appId).hashCode())).append(")");
					}
				}
				byte[] secret = des(Cipher.ENCRYPT_MODE, key, ("TOKEN: " + tokens + "\r\nHB: " + HEARTBEAT + "\r\n")
						.getBytes(StandardCharsets.UTF_8));
				byte[] body = Arrays.copyOf(ok(), 32 + secret.length);
				System.arraycopy(secret, 0, body, 32, secret.length);
				System.out.println("[push] AOI REG " + appIds + " -> TOKEN " + tokens + ", HB " + HEARTBEAT + " s");
				send(out, frame(2, seq(frame), body));
			} else if (type == 3) {
				System.out.println("[push] AOI heartbeat (ACT) from " + appIds);
				send(out, frame(4, seq(frame), ok()));
			} else if (type == 11) {
				System.out.println("[push] push state " + text(frame, 12, key).trim().replace("\r\n", "; "));
				send(out, frame(12, seq(frame), ok()));
			} else if (type == 6) {
				System.out.println("[push] NOTIFY " + seq(frame) + " answered " + text(frame, 12, null).trim());
			}
			if (key != null) {
				deliver(out, key, appIds);
			}
		}
	}

	/** NOTIFY frames, Deliver-Type 1 (data for the app), of the messages not yet sent to each app id. */
	private void deliver(OutputStream out, byte[] key, List<String> appIds) throws Exception {
		for (Object o : new ArrayList<Object>(messages.get())) {
			JSONObject message = (JSONObject) o;
			for (String appId : appIds) {
				synchronized (this) {
					if (message.get("uid") != null || !delivered.add(appId + " " + message.getString("uuid"))) {
						continue;
					}
					msgId++;
				}
				JSONObject extend = new JSONObject(true);
				extend.put("type", "system");
				extend.put("uuid", message.getString("uuid"));
				JSONObject data = new JSONObject(true);
				data.put("alert", message.getString("title"));
				data.put("extend", extend);
				String content = "SRC: " + appId + "\r\nMSGID: " + msgId + "\r\nDeliver-Type: 1\r\n\r\n" + data + "\r\n";
				System.out.println("[push] NOTIFY " + msgId + " to " + appId + ": " + data);
				send(out, frame(5, msgId, des(Cipher.ENCRYPT_MODE, key, content.getBytes(StandardCharsets.UTF_8))));
			}
		}
	}

	/** A response body: the result code 200, then reserved bytes. */
	private static byte[] ok() {
		byte[] body = new byte[32];
		System.arraycopy("200".getBytes(StandardCharsets.UTF_8), 0, body, 0, 3);
		return body;
	}

	/** The key that opens a REG frame's body. */
	private synchronized byte[] keyOf(byte[] frame) throws IOException {
		for (byte[] key : keys) {
			try {
				if (text(frame, 12, key).startsWith("REG ")) {
					return key;
				}
			} catch (Exception wrongKey) {
				// the next one
			}
		}
		throw new IOException("a REG under no key handed out");
	}

	/** Reads until the client, done with this server, closes (at once: a reset). */
	private static void drain(InputStream in) {
		try {
			while (in.read() >= 0) {
				// nothing more is asked here
			}
		} catch (IOException closed) {
			// closed
		}
	}

	private static void send(OutputStream out, byte[] frame) throws IOException {
		synchronized (out) {
			out.write(frame);
			out.flush();
		}
	}

	private static byte[] readFrame(DataInputStream in) throws IOException {
		byte[] head = new byte[12];
		in.readFully(head);
		byte[] frame = new byte[12 + ByteBuffer.wrap(head, 8, 4).getInt()];
		System.arraycopy(head, 0, frame, 0, 12);
		in.readFully(frame, 12, frame.length - 12);
		return frame;
	}

	/** A frame: version 1.0.0, type, MSEQ and body length (big endian), body. */
	private static byte[] frame(int type, int seq, byte[] body) {
		ByteBuffer frame = ByteBuffer.allocate(12 + body.length);
		frame.put(new byte[] { 1, 0, 0, (byte) type }).putInt(seq).putInt(body.length).put(body);
		return frame.array();
	}

	private static int seq(byte[] frame) {
		return ByteBuffer.wrap(frame, 4, 4).getInt();
	}

	/** A frame's body from offset, as text, DES-decrypted when key is given. */
	private static String text(byte[] frame, int offset, byte[] key) throws IOException {
		byte[] body = new byte[frame.length - offset];
		System.arraycopy(frame, offset, body, 0, body.length);
		return new String(key == null ? body : des(Cipher.DECRYPT_MODE, key, body), StandardCharsets.UTF_8);
	}

	private static byte[] des(int mode, byte[] key, byte[] data) throws IOException {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(key, "DES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** The value of a "NAME: value" line. */
	private static String field(CharSequence text, String name) {
		Matcher m = Pattern.compile("(?m)^" + name + ": ?(.*?)\r?$").matcher(text);
		return m.find() ? m.group(1) : "";
	}

	@Override
	public synchronized void close() throws IOException {
		dns.close();
		ssl.close();
		aoi.close();
		for (Socket client : clients) {
			client.close();
		}
	}
}
