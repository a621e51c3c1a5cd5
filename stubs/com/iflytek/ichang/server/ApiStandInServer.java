package com.iflytek.ichang.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Stands for the app's HTTP API server (ApiUrls.baseUrl + /do and /do_file), on this machine. It reads
 * the signed form as HttpRequest writes it (data: Base64 of TripleDES under md5(salt + the key
 * placeholder); token: md5(service + time + data + salt + version + placeholder)), hands the decrypted
 * data to the handler registered for the service name, and answers the envelope that BaseResultJson
 * parses: status, body (a JSON string) and message. State is in memory, seeded from the seed-*.json
 * files beside this one; files are served under /files/, those shipped beside this one and those that
 * /do_file uploads.
 */
public final class ApiStandInServer implements Closeable {

	public static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
	public static final int OK = 200;
	public static final int FAIL = -1;

	/** One service: reads what the app's caller sends, answers what its parser reads. */
	public interface Service {
		Reply handle(Call call) throws Exception;
	}

	/** One request: its service name, its decrypted data fields and, from /do_file, its files by field name. */
	public static final class Call {
		public final String service;
		public final JSONObject data;
		public final Map<String, byte[]> files;
		public final Map<String, String> fileNames;

		Call(String service, JSONObject data, Map<String, byte[]> files, Map<String, String> fileNames) {
			this.service = service;
			this.data = data;
			this.files = files;
			this.fileNames = fileNames;
		}

		public String str(String key) {
			return data.getString(key);
		}

		public int num(String key, int orElse) {
			Integer value = data.getInteger(key);
			return value != null ? value : orElse;
		}
	}

	/** The envelope: status, body (any value, sent as its JSON text) and message. */
	public static final class Reply {
		public final int status;
		public final Object body;
		public final String message;

		public Reply(int status, Object body, String message) {
			this.status = status;
			this.body = body;
			this.message = message;
		}

		public static Reply ok(Object body) {
			return new Reply(OK, body, null);
		}

		public static Reply fail(int status, String message) {
			return new Reply(status, null, message);
		}
	}

	public final File home;
	public final File uploads;
	public final String baseUrl;
	/** All state, one JSON array or object a kind, seeded from the seed files. */
	public final JSONObject state = new JSONObject(true);
	private final Map<String, Service> services = new LinkedHashMap<String, Service>();
	private final HttpServer server;

	/** home: the folder holding the seed files and shipped files; uploads: where uploaded files go. */
	public ApiStandInServer(String host, int port, File home, File uploads) throws IOException {
		this.home = home;
		this.uploads = uploads;
		uploads.mkdirs();
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		baseUrl = "http://" + host + ":" + server.getAddress().getPort();
		server.createContext("/do", this::form);
		server.createContext("/do_file", this::multipart);
		server.createContext("/files/", this::file);
		server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
		AccountServices.register(this);
		SongServices.register(this);
		WorksServices.register(this);
		SocialServices.register(this);
		RoomServices.register(this);
	}

	public ApiStandInServer start() {
		server.start();
		return this;
	}

	public void register(String service, Service handler) {
		services.put(service, handler);
	}

	/** Adds the records of seed-NAME.json in home to state, kind by kind. */
	public void seed(String name) throws IOException {
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(new File(home, "seed-" + name + ".json").toPath()),
				StandardCharsets.UTF_8));
		state.putAll(seed);
	}

	/** The records of one kind, made empty on first use. */
	public synchronized JSONArray list(String kind) {
		JSONArray list = state.getJSONArray(kind);
		if (list == null) {
			list = new JSONArray();
			state.put(kind, list);
		}
		return list;
	}

	/** The record of a kind whose field equals value, or null. */
	public synchronized JSONObject find(String kind, String field, Object value) {
		for (Object o : list(kind)) {
			JSONObject record = (JSONObject) o;
			if (value != null && String.valueOf(value).equals(String.valueOf(record.get(field)))) {
				return record;
			}
		}
		return null;
	}

	/** One more than the largest id among the kind's records. */
	public synchronized int nextId(String kind) {
		int max = 0;
		for (Object o : list(kind)) {
			Integer id = ((JSONObject) o).getInteger("id");
			if (id != null && id > max) {
				max = id;
			}
		}
		return max + 1;
	}

	/** The URL of a file that this server serves. */
	public String fileUrl(String name) {
		return baseUrl + "/files/" + name;
	}

	/** Stores an uploaded file under a name of its own and answers the URL it is served at. */
	public String store(String fileName, byte[] bytes) throws IOException {
		String name = System.nanoTime() + "-" + new File(fileName).getName().replaceAll("[^\\w.-]", "_");
		Files.write(new File(uploads, name).toPath(), bytes);
		return fileUrl(name);
	}

	/** The user whose id (selfUid) and token (uToken) the signed-in app sends, or null. */
	public synchronized JSONObject user(Call call) {
		JSONObject user = find("users", "id", call.data.get("selfUid"));
		return user != null && String.valueOf(user.get("token")).equals(call.str("uToken")) ? user : null;
	}

	private void form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : new String[] { query, body }) {
			if (part == null || part.isEmpty()) {
				continue;
			}
			for (String pair : part.split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "utf-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "utf-8") : "");
			}
		}
		answer(exchange, form, new HashMap<String, byte[]>(), new HashMap<String, String>());
	}

	private void multipart(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		String all = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> form = new HashMap<String, String>();
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		Map<String, String> fileNames = new HashMap<String, String>();
		Pattern head = Pattern.compile("(?s)name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?.*?\r\n\r\n");
		for (String part : all.split(Pattern.quote(boundary))) {
			Matcher m = head.matcher(part);
			if (!m.find()) {
				continue;
			}
			String content = part.substring(m.end(), Math.max(m.end(), part.length() - 2));
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (m.group(2) != null) {
				files.put(m.group(1), bytes);
				fileNames.put(m.group(1), m.group(2));
			} else {
				form.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
		answer(exchange, form, files, fileNames);
	}

	private void answer(HttpExchange exchange, Map<String, String> form, Map<String, byte[]> files,
			Map<String, String> fileNames) throws IOException {
		String service = form.get("service");
		Reply reply;
		try {
			JSONObject data = read(service, form);
			Service handler = services.get(service);
			if (data == null) {
				reply = Reply.fail(FAIL, "签名错误");
			} else if (handler == null) {
				reply = Reply.fail(404, "未知的服务：" + service);
			} else {
				synchronized (this) {
					reply = handler.handle(new Call(service, data, files, fileNames));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.fail(FAIL, "服务器错误：" + e);
		}
		System.out.println("[api] " + service + " -> " + reply.status
				+ (services.containsKey(service) ? "" : " (no such service in the stand-in)"));
		JSONObject envelope = new JSONObject(true);
		envelope.put("status", reply.status);
		if (reply.body != null) {
			envelope.put("body", reply.body instanceof String ? reply.body
					: JSON.toJSONString(reply.body, SerializerFeature.DisableCircularReferenceDetect));
		}
		if (reply.message != null) {
			envelope.put("message", reply.message);
		}
		send(exchange, 200, envelope.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
	}

	/** The request's data fields, decrypted and with the token checked; null when the token is wrong. */
	private static JSONObject read(String service, Map<String, String> form) throws Exception {
		String data = form.get("data");
		if (data == null) {
			// systemTime and the plain requests carry their fields as the form itself
			return new JSONObject(new HashMap<String, Object>(form));
		}
		String salt = form.get("salt");
		if (!md5(service + form.get("time") + data + salt + form.get("version") + SIGN_KEY).equals(form.get("token"))) {
			return null;
		}
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
				.generateSecret(new DESedeKeySpec(md5(salt + SIGN_KEY).getBytes(StandardCharsets.UTF_8))));
		return JSON.parseObject(new String(cipher.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8));
	}

	public static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}

	private void file(HttpExchange exchange) throws IOException {
		String name = new File(exchange.getRequestURI().getPath()).getName();
		File file = new File(uploads, name);
		if (!file.isFile()) {
			file = new File(new File(home, "files"), name);
		}
		if (!file.isFile()) {
			send(exchange, 404, new byte[0], "text/plain");
			return;
		}
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
		send(exchange, 200, Files.readAllBytes(file.toPath()), type);
	}

	private static void send(HttpExchange exchange, int code, byte[] bytes, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
