/*
 * Runs a loopback HttpServer on a free port with one /do_file handler. The handler records the
 * request body as UTF-8 text and the Content-Range header, and answers with a fixed JSON body
 * under whatever status the status field holds. Each test builds a MultipartUploader with form
 * fields, files, an optional range and a progress listener, calls upload on the server URL, and
 * checks what arrived and what upload returned. The recorded fields are volatile because the
 * handler runs on the server's own thread.
 */
package com.iflytek.ichang.upload.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A multipart POST to a loopback server standing for /do_file. */
public class MultipartUploaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	private String url;
	private volatile String body;
	private volatile String contentRange;
	private volatile int status = 200;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back when building url.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/do_file", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				try {
					InputStream in = exchange.getRequestBody();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					body = out.toString("UTF-8");
					contentRange = exchange.getRequestHeaders().getFirst("Content-Range");
					byte[] reply = "{\"status\":200}".getBytes("UTF-8");
					// status is read on each request, so a test can switch the reply to 500
					// between two uploads.
					exchange.sendResponseHeaders(status, reply.length);
					exchange.getResponseBody().write(reply);
				} catch (Exception e) {
					throw new RuntimeException(e);
				} finally {
					// Closing in finally ends the exchange even when reading the body or replying
					// throws.
					exchange.close();
				}
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/do_file";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Creates a temporary file holding the given text as UTF-8.
	 */
	private File file(String name, String content) throws Exception {
		File f = tmp.newFile(name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(content.getBytes("UTF-8"));
		out.close();
		return f;
	}

	@Test
	public void resumesFromTheRangeStartAcrossFilesAndReportsProgress() throws Exception {
		final long[] sent = new long[1];
		MultipartUploader uploader = new MultipartUploader();
		uploader.addFormField("service", "uploadOpus");
		uploader.addFile("files", file("a.mp3", "AAAAA"), file("b.jpeg", "BBB"));
		// The two files total 5 + 3 = 8 bytes. Starting at byte 3 skips AAA, so a.mp3 sends AA and
		// b.jpeg sends all of BBB, and the header reads bytes 3-7/8 with the last byte inclusive.
		uploader.setRange(3, 8);
		uploader.setProgressListener(new UploadProgressListener() {
			@Override
			public void onProgress(long totalLength, long bytes) {
				// totalLength is the full 8 on every progress call, not the 5 bytes actually sent.
				assertEquals(8, totalLength);
				sent[0] = bytes;
			}

			@Override
			public boolean isUploadCancelled() {
				return false;
			}
		});

		assertEquals("{\"status\":200}", uploader.upload(url));
		assertEquals("bytes 3-7/8", contentRange);
		assertTrue(body.contains("name=\"service\"\r\n\r\nuploadOpus\r\n"));
		assertTrue(body.contains("filename=\"a.mp3\"\r\nContent-Type: application/octet-stream\r\n\r\nAA\r\n"));
		assertTrue(body.contains("filename=\"b.jpeg\"\r\nContent-Type: application/octet-stream\r\n\r\nBBB\r\n"));
		// The last progress value is 8, the end of the range, rather than a count of the 5 bytes
		// sent.
		assertEquals(8, sent[0]);
	}

	@Test
	public void answersNullWhenCancelledOrRefused() throws Exception {
		MultipartUploader uploader = new MultipartUploader();
		uploader.addFile("files", file("a.mp3", "AAAAA"));
		uploader.setProgressListener(new UploadProgressListener() {
			@Override
			public void onProgress(long totalLength, long bytes) {
			}

			@Override
			public boolean isUploadCancelled() {
				return true;
			}
		});
		// A listener that reports cancellation makes upload return null.
		assertNull(uploader.upload(url));

		// A 500 reply also makes upload return null, here with no listener set.
		status = 500;
		uploader.setProgressListener(null);
		assertNull(uploader.upload(url));
	}
}
