package com.iflytek.b.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ProxyServerTest {

	static final ByteArrayOutputStream handled = new ByteArrayOutputStream();
	static final CountDownLatch finished = new CountDownLatch(1);

	/** Takes the body as the cache handlers do. */
	public static class RecordingHandler implements ProxyHandler {
		public void onHeaders(HttpRequest request, HttpResponse2 response) {
		}

		public void onData(byte[] bytes, int len) {
			handled.write(bytes, 0, len);
		}

		public void onFinish() {
			finished.countDown();
		}
	}

	@Test
	public void readsAnUpstreamHeaderWhateverTheCaseOfItsName() {
		HttpResponse2 response = new HttpResponse2();
		response.getHeaders().put("Content-length", "42");
		assertEquals(42, response.getContentLength());
	}

	@Test
	public void relaysUpstreamFileAndHandsItToTheContentTypeHandler() throws Exception {
		final byte[] body = new byte[20000];
		new Random(7).nextBytes(body);
		final ServerSocket upstream = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		final String[] hostHeader = new String[1];
		Thread serve = new Thread(new Runnable() {
			public void run() {
				try (Socket s = upstream.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
					for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
						if (line.startsWith("Host: ")) hostHeader[0] = line.substring(6);
					}
					OutputStream out = s.getOutputStream();
					out.write(("HTTP/1.1 200 OK\r\nContent-Type: audio/mpeg\r\nContent-Length: " + body.length
							+ "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
					out.write(body);
					out.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		serve.start();

		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.2"));
		ProxyServer.port = probe.getLocalPort();
		probe.close();
		ProxyServer server = new ProxyServer();
		server.registerHandler("audio/mpeg", RecordingHandler.class);
		server.start2();
		try {
			for (int i = 0; i < 500 && server.serverSocket == null; i++) Thread.sleep(10);
			String target = "http://127.0.0.1:" + upstream.getLocalPort() + "/media/song.mp3";
			HttpURLConnection conn = (HttpURLConnection) new URL(ProxyServer.buildProxyUrl(target)).openConnection();
			ByteArrayOutputStream got = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int r; (r = in.read(buf)) != -1;) got.write(buf, 0, r);
			}

			assertEquals(200, conn.getResponseCode());
			assertArrayEquals(body, got.toByteArray());
			assertEquals("127.0.0.1:" + upstream.getLocalPort(), hostHeader[0]);
			assertTrue(finished.await(5, TimeUnit.SECONDS));
			assertArrayEquals(body, handled.toByteArray());
		} finally {
			server.running = false;
			server.serverSocket.close();
			upstream.close();
		}
	}
}
