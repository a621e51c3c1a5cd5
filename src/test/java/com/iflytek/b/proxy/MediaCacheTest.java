/*
 * Checks that a song played once through the application's media proxy fills the file cache, and
 * that a second play of the same song opens only the cached file. A local upstream server counts
 * the requests it gets and answers each with the same random body. The application's own proxy
 * instance is stopped and restarted on a free loopback port. The test reads the proxied address
 * itself to pull the body through the proxy, then waits for the cache file. For the second play
 * the shadow player is made to fail on the proxied address, so that play can succeed only from the
 * cache path, and the upstream count must still be one.
 */
package com.iflytek.b.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.iflytek.cache.DefaultFileCache;
import com.iflytek.ichang.domain.PlayInfo;
import com.iflytek.ichang.service.PlaybackController;
import com.iflytek.ttk.chang.IchangApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A song fetched once through the application's media proxy plays the second time from the cache. */
@RunWith(RobolectricTestRunner.class)
public class MediaCacheTest {

	@Test
	public void secondPlayIsServedFromTheCacheTheFirstFetchFilled() throws Exception {
		// A 30000-byte body, large enough to need several 4096-byte reads on each side.
		final byte[] body = new byte[30000];
		// A fixed seed gives the same bytes on every run, so a failure can be reproduced.
		new Random(11).nextBytes(body);
		final AtomicInteger hits = new AtomicInteger();
		// Port 0 lets the system pick a free port. The backlog of 5 suits the accept loop below,
		// though only one request is expected.
		final ServerSocket upstream = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread serve = new Thread(() -> {
			// The loop ends when the finally block closes upstream: accept then throws, the catch
			// swallows it and isClosed is true.
			while (!upstream.isClosed()) {
				try (Socket s = upstream.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
					// Reads the request headers up to the blank line, so each count and reply
					// follows a complete request.
					for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
					}
					// Counts every request that reached upstream. The last assertion needs exactly
					// 1.
					hits.incrementAndGet();
					OutputStream out = s.getOutputStream();
					// Content-Length and Connection: close let the proxy tell where the 30000-byte
					// body ends.
					out.write(("HTTP/1.1 200 OK\r\nContent-Type: audio/mpeg\r\nContent-Length: " + body.length
							+ "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
					out.write(body);
					out.flush();
				} catch (Exception e) {
					// closed at the end of the test
				}
			}
		});
		serve.start();

		// the application's proxy, with its handlers, moved to a free loopback port
		ProxyServer proxy = ((IchangApplication) RuntimeEnvironment.getApplication()).proxyServer;
		// The running proxy is stopped and its socket released before its port is changed, so
		// start can bind the new one.
		proxy.running = false;
		if (proxy.serverSocket != null) proxy.serverSocket.close();
		// Binds and closes a throwaway socket only to learn a port number that was free, which the
		// proxy then binds.
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.2"));
		ProxyServer.port = probe.getLocalPort();
		probe.close();
		proxy.start();
		try {
			// Waits up to 500 × 10 ms = 5 s for the proxy's socket to be on the new port. Until
			// then the field may still hold the old, closed socket.
			for (int i = 0; i < 500 && (proxy.serverSocket == null || proxy.serverSocket.getLocalPort() != ProxyServer.port); i++) {
				Thread.sleep(10);
			}
			// nanoTime makes the path new on each run, so no cache file from an earlier run can
			// already exist for this URL.
			String song = "http://127.0.0.1:" + upstream.getLocalPort() + "/media/" + System.nanoTime() + ".mp3";
			String proxied = ProxyServer.buildProxyUrl(song);
			PlayInfo info = new PlayInfo();
			info.uuid = "song-1";
			info.musicPath = song;
			PlaybackController player = PlaybackController.getInstance();

			// first play: not cached, the player is handed the proxied address and reads it
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(proxied), new ShadowMediaPlayer.MediaInfo(1000, 0));
			assertNotNull(player.play(info));
			ByteArrayOutputStream got = new ByteArrayOutputStream();
			// The shadow player fetches nothing, so the test reads the proxied URL itself to drive
			// the bytes through the proxy and its cache handler.
			try (InputStream in = new URL(proxied).openStream()) {
				byte[] buf = new byte[4096];
				for (int r; (r = in.read(buf)) != -1;) got.write(buf, 0, r);
			}
			assertArrayEquals(body, got.toByteArray());
			File cached = new File(DefaultFileCache.getCachePathForUrl(song));
			// The cache file may appear after the client has its last byte, so this polls up to 5
			// s.
			for (int i = 0; i < 500 && !cached.exists(); i++) Thread.sleep(10);
			assertArrayEquals(body, Files.readAllBytes(cached.toPath()));

			// second play: only the cached file opens
			player.stopAndRelease();
			// Any attempt to open the proxied address now throws, so a non-null play result shows
			// the controller chose the cached path.
			ShadowMediaPlayer.addException(DataSource.toDataSource(proxied), new IOException("not cached"));
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
			assertNotNull(player.play(info));
			// A single upstream hit over both plays shows the second play fetched nothing.
			assertEquals(1, hits.get());
		} finally {
			proxy.running = false;
			proxy.serverSocket.close();
			upstream.close();
		}
	}
}
