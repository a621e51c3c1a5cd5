/*
 * Builds a DownloadTask by hand, as the ringtone editor queues one: a DownloadHttpClient, a
 * callback, a loopback uri, a fileName that differs from the uri, and a path under the cache
 * folder. It enqueues the task through DownloadManager and waits up to 10 s for a callback whose
 * status is not 190. It then expects status 600 and the served bytes at the path.
 */
package com.iflytek.ichang.download.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** A lyrics download as the ringtone editor queues it: its uri fetched into its path, named apart by its fileName. */
@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {

	@Test
	public void fetchesTheUriIntoThePath() throws Exception {
		final byte[] body = "lyrics".getBytes("UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// Only the exact lyrics path is found; any other path gets 404 with no body, since a
			// length of -1 sends none.
			boolean found = exchange.getRequestURI().getPath().equals("/lyrics-s08.exml");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(found ? body : new byte[0]);
			}
		});
		server.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lyrics/a.exml");
		// The stats are registered for the target's parent folder, the app cache, not for external
		// storage.
		ShadowStatFs.registerStats(path.getParentFile(), 100000, 50000, 50000);
		final CountDownLatch ended = new CountDownLatch(1);
		DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication(),
				new DownloadHttpClient(RuntimeEnvironment.getApplication()), t -> {
					// Status 190 is passed over, and any other status ends the wait, so the assert
					// on 600 below decides success.
					if (t.status != 190) {
						ended.countDown();
					}
				});
		task.uri = "http://127.0.0.1:" + server.getAddress().getPort() + "/lyrics-s08.exml";
		task.fileName = task.uri + ".lyrics";
		task.path = path.getPath();
		try {
			DownloadManager.getInstance().enqueue(task);
			assertTrue(ended.await(10, TimeUnit.SECONDS));
		} finally {
			// The server stops in finally, so a timeout still releases the port.
			server.stop(0);
		}
		assertEquals(600, task.status);
		assertArrayEquals(body, Files.readAllBytes(path.toPath()));
	}
}
