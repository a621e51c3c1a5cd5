package com.iflytek.ichang.im.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands for the app's IM server (the socket at ApiUrls.copyrightUrl : ApiUrls.serverPort), on
 * loopback. Frames are a 4-byte big-endian length and a UTF-8 JSON {namespace, module, id, body}.
 * auth/auth with a uid and token answers status 200 and the jid uid@127.0.0.1/android; chat/chat and
 * chat/chorus_invite answer the sender 200 (201 when the receiver is offline) under the same id and
 * go to the receiver named by the "to" jid, or wait for its chat/offline request; chat/confirm is
 * taken as is; a blank frame is a heartbeat and is echoed.
 */
public final class ImStandInServer implements Closeable {

	private final ServerSocket serverSocket;
	private final Map<String, DataOutputStream> online = new ConcurrentHashMap<String, DataOutputStream>();
	private final Map<String, List<JSONObject>> offline = new HashMap<String, List<JSONObject>>();

	public ImStandInServer(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!serverSocket.isClosed()) {
					try {
						final Socket socket = serverSocket.accept();
						new Thread(new Runnable() {
							@Override
							public void run() {
								serve(socket);
							}
						}, "im-stand-in-client").start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "im-stand-in");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	@Override
	public void close() throws IOException {
		serverSocket.close();
	}

	private void serve(Socket socket) {
		String uid = null;
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			while (true) {
				byte[] payload = new byte[in.readInt()];
				in.readFully(payload);
				String text = new String(payload, "UTF-8");
				if (text.trim().length() == 0) {
					send(out, " ");
					continue;
				}
				JSONObject frame = JSON.parseObject(text);
				JSONObject body = frame.getJSONObject("body");
				String module = frame.getString("module");
				if ("auth".equals(frame.getString("namespace"))) {
					if (body != null && !isBlank(body.getString("uid")) && !isBlank(body.getString("token"))) {
						uid = body.getString("uid");
						online.put(uid, out);
						send(out, reply("auth", "auth", frame.getLongValue("id"), "200").fluentPut("body",
								new JSONObject().fluentPut("status", "200").fluentPut("jid", uid + "@127.0.0.1/android")).toJSONString());
					} else {
						send(out, reply("auth", "auth", frame.getLongValue("id"), "403").toJSONString());
					}
				} else if (uid == null) {
					send(out, reply(frame.getString("namespace"), module, frame.getLongValue("id"), "403").toJSONString());
				} else if ("chat".equals(module) || "chorus_invite".equals(module)) {
					String to = body == null ? null : userOf(body.getString("to"));
					JSONObject message = new JSONObject().fluentPut("namespace", "chat").fluentPut("module", module)
							.fluentPut("id", System.nanoTime()).fluentPut("body", body);
					boolean delivered = to != null && deliver(to, message);
					if (to != null && !delivered) {
						synchronized (offline) {
							List<JSONObject> waiting = offline.get(to);
							if (waiting == null) {
								offline.put(to, waiting = new ArrayList<JSONObject>());
							}
							waiting.add(message.fluentPut("module", "offline"));
						}
					}
					send(out, reply("chat", module, frame.getLongValue("id"), to == null ? "103" : delivered ? "200" : "201").toJSONString());
				} else if ("offline".equals(module)) {
					List<JSONObject> waiting;
					synchronized (offline) {
						waiting = offline.remove(uid);
					}
					if (waiting != null) {
						for (JSONObject message : waiting) {
							send(out, message.toJSONString());
						}
					}
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			if (uid != null) {
				online.remove(uid);
			}
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	private boolean deliver(String uid, JSONObject message) {
		DataOutputStream out = online.get(uid);
		if (out == null) {
			return false;
		}
		try {
			send(out, message.toJSONString());
			return true;
		} catch (IOException e) {
			online.remove(uid);
			return false;
		}
	}

	private static JSONObject reply(String namespace, String module, long id, String status) {
		return new JSONObject().fluentPut("namespace", namespace).fluentPut("module", module).fluentPut("id", id)
				.fluentPut("body", new JSONObject().fluentPut("status", status));
	}

	private static String userOf(String jid) {
		if (jid == null || jid.indexOf('@') <= 0) {
			return null;
		}
		return jid.substring(0, jid.indexOf('@'));
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static void send(DataOutputStream out, String text) throws IOException {
		byte[] payload = text.getBytes("UTF-8");
		synchronized (out) {
			out.writeInt(payload.length);
			out.write(payload);
			out.flush();
		}
	}
}
