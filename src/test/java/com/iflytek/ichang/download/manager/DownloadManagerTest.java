/*
 * Serves a 200 KiB patterned body from a loopback HttpServer, whose handler behaves differently by
 * request. A request without Range gets headers for the whole body but only the first CUT bytes,
 * then is held until the test releases it. A Range request gets the rest with status 206. The test
 * starts the download, waits until CUT bytes are in the .temp file, drops the network and releases
 * the first response, then expects onError with 195. It restores the network and starts again,
 * expecting one Range request from CUT, the full body in the target, no .temp file and no download
 * left in the manager.
 */
package com.iflytek.ichang.download.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.download.service.DownloadTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** A song download from a loopback server, cut off by a lost network and resumed with a Range request. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	/**
	 * 64 KiB, 65536 bytes: what the first response sends, and the offset the resumed request must
	 * ask for.
	 */
	private static final int CUT = 64 * 1024;

	private HttpServer server;
	private final byte[] body = new byte[200 * 1024];
	/**
	 * Records each request's Range header, as "null" when absent. A CopyOnWriteArrayList is used
	 * because server threads add to it while the test reads it.
	 */
	private final List<String> ranges = new CopyOnWriteArrayList<String>();
	/**
	 * cutSent opens once the first CUT bytes are flushed; networkLost holds that response open
	 * until the test has turned the network off.
	 */
	private final CountDownLatch cutSent = new CountDownLatch(1);
	private final CountDownLatch networkLost = new CountDownLatch(1);

	@Before
	public void startServer() throws Exception {
		for (int i = 0; i < body.length; i++) {
			// A pattern that varies by position, so bytes written at a wrong offset show up:
			// i=1000 gives 31000+1=31001, stored as the byte 25.
			body[i] = (byte) (i * 31 + i / 977);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/song.mp3", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				try {
					String range = exchange.getRequestHeaders().getFirst("Range");
					// String.valueOf(null) gives "null", which is how a plain request shows in the
					// expected list.
					ranges.add(String.valueOf(range));
					OutputStream out = exchange.getResponseBody();
					if (range == null) {
						// sends the head of the file, then the connection drops
						exchange.sendResponseHeaders(200, body.length);
						out.write(body, 0, CUT);
						out.flush();
						cutSent.countDown();
						// Keeps the connection open until the test has dropped the network, for at
						// most 10 s.
						networkLost.await(10, TimeUnit.SECONDS);
					} else {
						// "bytes=65536-" gives from=65536, a Content-Range of "bytes
						// 65536-204799/204800" and 139264 bytes sent.
						int from = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
						exchange.getResponseHeaders().add("Content-Range",
								"bytes " + from + "-" + (body.length - 1) + "/" + body.length);
						exchange.sendResponseHeaders(206, body.length - from);
						out.write(body, from, body.length - from);
					}
				} catch (Exception e) {
					// the client went away
				} finally {
					// Closing after fewer bytes than announced ends the first response short.
					exchange.close();
				}
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Idles the main looper every round so listener callbacks posted there can run. It returns
	 * true as soon as the latch opens, and false after 200 rounds of 50 ms.
	 */
	private static boolean idleUntil(CountDownLatch latch) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (latch.await(50, TimeUnit.MILLISECONDS)) {
				return true;
			}
		}
		return false;
	}

	private static void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	@Test
	public void resumesWithARangeRequestAfterTheNetworkDropsAndEndsComplete() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		Song song = new Song();
		song.music = "http://127.0.0.1:" + server.getAddress().getPort() + "/song.mp3";
		final CountDownLatch failed = new CountDownLatch(1);
		final CountDownLatch succeeded = new CountDownLatch(1);
		// A one-element array lets the anonymous listener record the status.
		final int[] error = new int[1];
		DownloadListener listener = new DownloadListener() {
			public void onAdd(DownloadTask task) {
			}

			public void onStop(DownloadTask task) {
			}

			public void onDelete(DownloadTask task) {
			}

			public void onStart(DownloadTask task) {
			}

			public void onWaited(DownloadTask task) {
			}

			public void onProgressUpdate(DownloadTask task, Integer... progress) {
			}

			public void onFinish(DownloadTask task) {
			}

			public void onSuccess(DownloadTask task) {
				succeeded.countDown();
			}

			public void onCancelled(DownloadTask task) {
			}

			public void onError(DownloadTask task, int status) {
				error[0] = status;
				failed.countDown();
			}
		};
		File target = new File(song.getDownloadFilePath());
		setNetwork(true);

		// There is no partial file yet, so this request goes out without Range.
		DownloadManager.getInstance().startDownload(new DownloadConfig(song), listener);
		assertTrue(cutSent.await(10, TimeUnit.SECONDS));
		File temp = new File(target.getPath() + ".temp");
		// The server flushing CUT bytes does not mean they are on disk yet, so this waits until
		// the .temp file holds them.
		for (int i = 0; i < 200 && temp.length() < CUT; i++) {
			Thread.sleep(50);
		}
		// The network goes off before the server is released, so the broken response meets a
		// device with no connection.
		setNetwork(false);
		networkLost.countDown();
		assertTrue("the cut-off download reports an error", idleUntil(failed));
		assertEquals(195, error[0]);
		// The partial file keeps exactly the CUT bytes received.
		assertEquals(CUT, temp.length());

		setNetwork(true);
		// The same song again; the expected ranges show the client asking from the .temp file's
		// length.
		DownloadManager.getInstance().startDownload(new DownloadConfig(song), listener);
		assertTrue("the resumed download succeeds", idleUntil(succeeded));
		// Exactly two requests were made: the first without Range and the second from CUT to the
		// end.
		assertEquals("[null, bytes=" + CUT + "-]", ranges.toString());
		assertArrayEquals(body, Files.readAllBytes(target.toPath()));
		assertTrue(!temp.exists());
		assertNull(DownloadManager.getInstance().getDownload(song.getDownloadKey()));
	}
}
