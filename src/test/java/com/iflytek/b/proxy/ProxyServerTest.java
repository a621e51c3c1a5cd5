/*
 * Runs ProxyServer on its own. It relays an upstream body to the client and passes the same bytes
 * to the handler registered for the response's content type. It also relays error statuses and
 * reads headers whatever the case of their names. Each socket test starts a one-shot upstream
 * server on loopback, starts a fresh proxy on a free port and fetches through buildProxyUrl.
 * Handlers are registered by class, so what they record goes into static buffers and latches that
 * the tests read after awaiting them. Each latch counts down once and nothing resets them, so each
 * handler class serves a single test.
 */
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

	/**
	 * Static because the handler is registered as a class, not an instance. It is written on the
	 * proxy's thread and read only after the finished latch opens.
	 */
	static final ByteArrayOutputStream handled = new ByteArrayOutputStream();
	/**
	 * Count 1: a single onFinish ends the one body this test relays.
	 */
	static final CountDownLatch finished = new CountDownLatch(1);

	/** Takes the body as the cache handlers do. */
	public static class RecordingHandler implements ProxyHandler {
		public void onHeaders(HttpRequest request, HttpResponse response) {
		}

		/**
		 * Only the first len bytes of the array are data; the rest may be left over from earlier
		 * reads.
		 */
		public void onData(byte[] bytes, int len) {
			handled.write(bytes, 0, len);
		}

		public void onFinish() {
			finished.countDown();
		}
	}

	/**
	 * A buffer and latch of its own, so the chunked test's bytes never mix with the plain relay
	 * test's.
	 */
	static final ByteArrayOutputStream chunked = new ByteArrayOutputStream();
	static final CountDownLatch chunkedFinished = new CountDownLatch(1);

	/** Takes a chunked body as the cache handlers do. */
	public static class ChunkedRecordingHandler implements ProxyHandler {
		public void onHeaders(HttpRequest request, HttpResponse response) {
		}

		public void onData(byte[] bytes, int len) {
			chunked.write(bytes, 0, len);
		}

		public void onFinish() {
			chunkedFinished.countDown();
		}
	}

	/** An upstream server that answers one request with the given response. */
	static ServerSocket serveOnce(final String response) throws Exception {
		// Backlog 1 and a single accept: this upstream answers one connection, then its thread
		// ends.
		final ServerSocket upstream = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try (Socket s = upstream.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
				// Drains the request headers before answering, so the reply follows the whole
				// request.
				for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
				}
				// ISO-8859-1 turns each char of the response into one byte, so the string goes out
				// byte for byte.
				s.getOutputStream().write(response.getBytes("ISO-8859-1"));
				s.getOutputStream().flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		return upstream;
	}

	static ProxyServer startProxy() throws Exception {
		// Binds and closes a throwaway socket only to learn a free port number for the proxy.
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.2"));
		ProxyServer.port = probe.getLocalPort();
		probe.close();
		ProxyServer server = new ProxyServer();
		// Only audio/mp3 gets a handler here. The error test's response has no Content-Type, and
		// the plain relay test builds its own proxy.
		server.registerHandler("audio/mp3", ChunkedRecordingHandler.class);
		server.start();
		// Waits up to 5 s for the proxy to open its socket, then returns either way.
		for (int i = 0; i < 500 && server.serverSocket == null; i++) Thread.sleep(10);
		return server;
	}

	static HttpURLConnection openThroughProxy(ServerSocket upstream, String path) throws Exception {
		String target = "http://127.0.0.1:" + upstream.getLocalPort() + path;
		HttpURLConnection conn = (HttpURLConnection) new URL(ProxyServer.buildProxyUrl(target)).openConnection();
		// A 5 s read timeout makes a stalled proxy fail the test instead of hanging it.
		conn.setReadTimeout(5000);
		return conn;
	}

	static String readAll(InputStream in) throws Exception {
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		try (InputStream s = in) {
			byte[] buf = new byte[4096];
			for (int r; (r = s.read(buf)) != -1;) got.write(buf, 0, r);
		}
		// Decoding with ISO-8859-1 maps each byte back to one char, so the text matches the bytes
		// sent.
		return got.toString("ISO-8859-1");
	}

	@Test
	public void handsAChunkedUpstreamBodyToTheContentTypeHandler() throws Exception {
		// Two chunks, 5 bytes "hello" and 6 bytes " world", then the zero-size chunk that ends the
		// body: 11 bytes of data in all.
		ServerSocket upstream = serveOnce("HTTP/1.1 200 OK\r\nContent-Type: audio/mp3\r\nTransfer-Encoding: chunked\r\n"
				+ "Connection: close\r\n\r\n5\r\nhello\r\n6\r\n world\r\n0\r\n\r\n");
		ProxyServer server = startProxy();
		try {
			assertEquals("hello world", readAll(openThroughProxy(upstream, "/media/song.mp3").getInputStream()));
			assertTrue(chunkedFinished.await(5, TimeUnit.SECONDS));
			// The handler must get just the 11 data bytes, with the chunk sizes, CRLFs and final
			// zero chunk left out.
			assertEquals("hello world", chunked.toString("ISO-8859-1"));
		} finally {
			// Clearing running and closing the socket stops the proxy and unblocks its accept.
			server.running = false;
			server.serverSocket.close();
			upstream.close();
		}
	}

	@Test
	public void relaysAnUpstreamErrorToTheClient() throws Exception {
		// Content-Length 9 matches the 9 bytes of "not found".
		ServerSocket upstream = serveOnce("HTTP/1.1 404 Not Found\r\nContent-Length: 9\r\nConnection: close\r\n\r\nnot found");
		ProxyServer server = startProxy();
		try {
			HttpURLConnection conn = openThroughProxy(upstream, "/media/gone.mp3");
			// The client must see upstream's 404 itself, not a status made up by the proxy.
			assertEquals(404, conn.getResponseCode());
			// HttpURLConnection gives the body of an error status through getErrorStream;
			// getInputStream would throw.
			assertEquals("not found", readAll(conn.getErrorStream()));
		} finally {
			server.running = false;
			server.serverSocket.close();
			upstream.close();
		}
	}

	@Test
	public void readsAnUpstreamHeaderWhateverTheCaseOfItsName() {
		HttpResponse response = new HttpResponse();
		// "Content-length" has a lower-case l, so getContentLength must match the header name
		// without regard to case to return 42.
		response.getHeaders().put("Content-length", "42");
		assertEquals(42, response.getContentLength());
	}

	@Test
	public void relaysUpstreamFileAndHandsItToTheContentTypeHandler() throws Exception {
		final byte[] body = new byte[20000];
		new Random(7).nextBytes(body);
		final ServerSocket upstream = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// A one-element array, so the server thread can hand the Host value back to the test.
		final String[] hostHeader = new String[1];
		Thread serve = new Thread(new Runnable() {
			public void run() {
				try (Socket s = upstream.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
					for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
						// "Host: " is 6 chars long, so substring(6) keeps only the value.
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
		// audio/mpeg matches the Content-Type upstream sends, so this handler is the one chosen.
		server.registerHandler("audio/mpeg", RecordingHandler.class);
		server.start();
		try {
			for (int i = 0; i < 500 && server.serverSocket == null; i++) Thread.sleep(10);
			String target = "http://127.0.0.1:" + upstream.getLocalPort() + "/media/song.mp3";
			HttpURLConnection conn = (HttpURLConnection) new URL(ProxyServer.buildProxyUrl(target)).openConnection();
			ByteArrayOutputStream got = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int r; (r = in.read(buf)) != -1;) got.write(buf, 0, r);
			}

			// Read after the body, so the response status is already known here.
			assertEquals(200, conn.getResponseCode());
			assertArrayEquals(body, got.toByteArray());
			// The proxy must send upstream the target's host and port, not its own address.
			assertEquals("127.0.0.1:" + upstream.getLocalPort(), hostHeader[0]);
			// The handler's onFinish comes after the relay, so the test waits up to 5 s before
			// comparing its 20000 bytes.
			assertTrue(finished.await(5, TimeUnit.SECONDS));
			assertArrayEquals(body, handled.toByteArray());
		} finally {
			server.running = false;
			server.serverSocket.close();
			upstream.close();
		}
	}
}
