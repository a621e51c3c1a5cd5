// Base of the stand-ins for the outside servers that the app calls by fixed URLs: the JDK HttpServer on the
// address that the URL's host name has (the launcher's hosts file gives each a loopback one) and the URL's port.
package com.iflytek.ichang.outside;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public abstract class HttpStandIn implements Closeable {
	static final File SEED = new File("stubs/com/iflytek/ichang/outside/seed-outside.json");

	final HttpServer server;

	HttpStandIn(String host, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
	}

	public final HttpStandIn start() {
		server.start();
		return this;
	}

	static JSONObject seed() throws IOException {
		return JSON.parseObject(new String(Files.readAllBytes(SEED.toPath()), StandardCharsets.UTF_8));
	}

	/** The query's and the form body's fields. */
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : new String[] { exchange.getRequestURI().getRawQuery(), body }) {
			for (String pair : part == null || part.isEmpty() ? new String[0] : part.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return params;
	}

	static void send(HttpExchange exchange, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
