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
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Stands for the app's HTTP API server (ApiUrls.baseUrl + /do and /do_file), on this machine. It reads
 * the signed form as HttpRequest writes it (data: Base64 of TripleDES under md5(salt + the key
 * placeholder); token: md5(service + time + data + salt + version + placeholder)), hands the decrypted
 * data to the handler registered for the service name, and answers the envelope that BaseResultJson
 * parses: status, body (a JSON string) and message. State is in memory, seeded from the seed-*.json
 * files beside this one; files are served under /files/, those shipped beside this one and those that
 * /do_file uploads.
 * <p>
 * For the area classes:
 * <ul>
 * <li>Status codes the app branches on: {@link #OK} (200) success; {@link #FAIL} (-1) a failure whose
 * message the callers toast; {@link #RELOGIN} (-105) an unknown or expired user token, on which the app
 * asks the person to log in again. (404 means "no data" to the app, not "unknown".)</li>
 * <li>{@code Call.data}: the decrypted data, with what HttpRequest adds for a signed-in user
 * (selfUid, uToken, userName); {@code server.user(call)} is that user's record or null (answer
 * {@code Reply.relogin()}). {@code Call.files}: the uploaded files of /do_file, by the file name the app
 * sent, in order (several may come under the one field "files"); {@code server.store(name, bytes)} keeps
 * one and answers its URL.</li>
 * <li>Shipped files: {@code fileUrl("placeholder.png")} (a cover or avatar), {@code fileUrl("song.mp3")}
 * (34 seconds of audio, 44.1 kHz: the player reads 16 KB of a song before it plays, and a work shorter
 * than 30 seconds is not published), {@code fileUrl("work.mp3")} (song.mp3 twice, 68 seconds: a work longer
 * than a ringtone's 45 seconds, whose part is chosen). In seed files, the text {@code ${files}} stands for the base of those
 * URLs, e.g. "${files}/placeholder.png".</li>
 * <li>{@code lyricsUrl(name, lrcText)}: stores LRC text as the lyric XML that LyricsParser reads (each
 * line a sentence of one tone lasting until the next line), in the lyrics file format that
 * LyricsDecryptor reads (DES under the lyrics key placeholder, then Base64), and answers its URL.</li>
 * <li>{@code Reply.salted(key)}: a reply whose body goes encrypted with a salt, for the readers that take
 * only such a body (HttpUploadTask: "SALT_PLACEHOLDER").</li>
 * <li>/files/ answers HTTP Range requests (206, Content-Range), as the downloaders resume.</li>
 * </ul>
 */
public final class ApiStandInServer implements Closeable {

	public static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
	public static final int OK = 200;
	public static final int FAIL = -1;
	public static final int RELOGIN = -105;
	public static final String LYRICS_KEY = "LYRICS_KEY_PLACEHOLDER";

	/** One service: reads what the app's caller sends, answers what its parser reads. */
	public interface Service {
		Reply handle(Call call) throws Exception;
	}

	/** One request: its service name, its decrypted data fields and, from /do_file, its files by file name. */
	public static final class Call {
		public final String service;
		public final JSONObject data;
		public final Map<String, byte[]> files;

		Call(String service, JSONObject data, Map<String, byte[]> files) {
			this.service = service;
			this.data = data;
			this.files = files;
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
		String salt;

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

		public static Reply relogin() {
			return fail(RELOGIN, "当前账号异常，请重新登录");
		}

		/** This reply with its body sent as Base64 of TripleDES under md5(salt + key), and the salt. */
		public Reply salted(String key) throws Exception {
			String salt = String.valueOf(100000 + (int) (Math.random() * 900000));
			Reply reply = new Reply(status, Base64.getEncoder().encodeToString(tripleDes(Cipher.ENCRYPT_MODE,
					md5(salt + key)).doFinal(text(body).getBytes(StandardCharsets.UTF_8))), message);
			reply.salt = salt;
			return reply;
		}

		static String text(Object body) {
			return body instanceof String ? (String) body : JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect);
		}
	}

	public final File home;
	public final File uploads;
	public final String baseUrl;
	/** All state, one JSON array or object a kind, seeded from the seed files. */
	public final JSONObject state = new JSONObject(true);
	private final Map<String, Service> services = new LinkedHashMap<String, Service>();
	private final HttpServer server;
	private final ExecutorService executor = Executors.newFixedThreadPool(4);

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
		server.setExecutor(executor);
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

	/** Adds the records of seed-NAME.json in home to state, kind by kind (a kind seeded twice gets both lists). */
	public void seed(String name) throws IOException {
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(new File(home, "seed-" + name + ".json").toPath()),
				StandardCharsets.UTF_8).replace("${files}", baseUrl + "/files"));
		for (Map.Entry<String, Object> kind : seed.entrySet()) {
			if (state.get(kind.getKey()) instanceof JSONArray && kind.getValue() instanceof JSONArray) {
				state.getJSONArray(kind.getKey()).addAll((JSONArray) kind.getValue());
			} else {
				state.put(kind.getKey(), kind.getValue());
			}
		}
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

	/** Stores LRC text as a lyric XML file (DES under the lyrics key, then Base64) and answers its URL. */
	public String lyricsUrl(String name, String lrc) throws Exception {
		Matcher line = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\](.*)").matcher(lrc);
		StringBuilder xml = new StringBuilder("<lyric>");
		for (boolean found = line.find(); found;) {
			double begin = Integer.parseInt(line.group(1)) * 60 + Double.parseDouble(line.group(2));
			String words = line.group(3).trim();
			found = line.find();
			double end = found ? Integer.parseInt(line.group(1)) * 60 + Double.parseDouble(line.group(2)) : begin + 4;
			xml.append("<sentence><tone begin=\"").append(begin).append("\" end=\"").append(end).append("\"><word>")
					.append(words).append("</word></tone></sentence>");
		}
		lrc = xml.append("</lyric>").toString();
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(LYRICS_KEY.getBytes(StandardCharsets.UTF_8))));
		Files.write(new File(uploads, name).toPath(),
				Base64.getEncoder().encode(cipher.doFinal(lrc.getBytes(StandardCharsets.UTF_8))));
		return fileUrl(name);
	}

	/** The user whose id (selfUid) and token (uToken) the signed-in app sends, or null. */
	public synchronized JSONObject user(Call call) {
		JSONObject user = find("users", "id", call.data.get("selfUid"));
		return user != null && String.valueOf(user.get("token")).equals(call.str("uToken")) ? user : null;
	}

	/** The body that another area's service answers to data (e.g. a work as showMVDetail dresses it), or null on a failure. */
	public Object answerOf(String service, JSONObject data) throws Exception {
		Reply reply = services.get(service).handle(new Call(service, data, new LinkedHashMap<String, byte[]>()));
		return reply.status == OK ? reply.body : null;
	}

	/** Answers a plain form or a JSON body at a path of its own with the reply's body alone, as JSON (the TV side's KTV room service). */
	public void route(String path, Service handler) {
		server.createContext(path, exchange -> {
			Reply reply;
			try {
				String type = exchange.getRequestHeaders().getFirst("Content-Type");
				JSONObject data = type != null && type.startsWith("application/json")
						? JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
						: new JSONObject(new HashMap<String, Object>(readForm(exchange)));
				synchronized (this) {
					reply = handler.handle(new Call(path, data, new LinkedHashMap<String, byte[]>()));
				}
			} catch (Exception e) {
				e.printStackTrace();
				reply = Reply.fail(FAIL, "服务器错误：" + e);
			}
			System.out.println("[api] " + path + " -> " + reply.status);
			send(exchange, 200, Reply.text(reply.body).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
		});
	}

	/** Answers a call as the service registered under another name does (the TV plugin's variants of the app's services). */
	public Reply forward(String service, Call call) throws Exception {
		Service handler = services.get(service);
		return handler != null ? handler.handle(call) : Reply.fail(FAIL, "未知的服务：" + service);
	}

	private void form(HttpExchange exchange) throws IOException {
		answer(exchange, readForm(exchange), new LinkedHashMap<String, byte[]>());
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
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
		return form;
	}

	private void multipart(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		String all = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> form = new HashMap<String, String>();
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		Pattern head = Pattern.compile("(?s)name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?.*?\r\n\r\n");
		for (String part : all.split(Pattern.quote(boundary))) {
			Matcher m = head.matcher(part);
			if (!m.find()) {
				continue;
			}
			String content = part.substring(m.end(), Math.max(m.end(), part.length() - 2));
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (m.group(2) != null) {
				files.put(new String(m.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), bytes);
			} else {
				form.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
		answer(exchange, form, files);
	}

	private void answer(HttpExchange exchange, Map<String, String> form, Map<String, byte[]> files) throws IOException {
		String service = form.get("service");
		Reply reply;
		try {
			JSONObject data = read(service, form);
			Service handler = services.get(service);
			if (data == null) {
				reply = Reply.fail(FAIL, "签名错误");
			} else if (handler == null) {
				reply = Reply.fail(FAIL, "未知的服务：" + service);
			} else {
				synchronized (this) {
					reply = handler.handle(new Call(service, data, files));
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
			envelope.put("body", Reply.text(reply.body));
		}
		if (reply.salt != null) {
			envelope.put("salt", reply.salt);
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
		return JSON.parseObject(new String(tripleDes(Cipher.DECRYPT_MODE, md5(salt + SIGN_KEY))
				.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8));
	}

	private static Cipher tripleDes(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DESede")
				.generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		return cipher;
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
		byte[] bytes = Files.readAllBytes(file.toPath());
		System.out.println("[api] file " + name + " (" + bytes.length + " bytes)");
		Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (!range.matches()) {
			send(exchange, 200, bytes, type);
			return;
		}
		int from = Integer.parseInt(range.group(1));
		int to = range.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(range.group(2)), bytes.length - 1);
		if (from > to) {
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
			send(exchange, 416, new byte[0], type);
			return;
		}
		exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
		send(exchange, 206, Arrays.copyOfRange(bytes, from, to + 1), type);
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
		executor.shutdown();
	}
}
