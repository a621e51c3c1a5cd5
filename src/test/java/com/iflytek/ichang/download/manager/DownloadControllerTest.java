/*
 * Serves a 50 KiB body of zeros from a loopback HttpServer, mounts external storage with StatFs
 * figures and sets an active Wi-Fi network. It writes a one-byte lyrics file at the lyrics
 * download path, then asks DownloadController for the song with those lyrics. A proxy listener
 * counts only onSuccess, and the test idles the main looper for up to 10 s. It then checks that
 * the song file holds the served bytes.
 */
package com.iflytek.ichang.download.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Proxy;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** A song whose lyrics are already on disk (as the chorus part picker leaves them) is downloaded. */
@RunWith(RobolectricTestRunner.class)
public class DownloadControllerTest {

	@Test
	public void startsTheSongWhoseLyricsAreAlreadyOnDisk() throws Exception {
		byte[] body = new byte[50 * 1024];
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every request to this path gets the full body with status 200, whatever headers it
		// sends.
		server.createContext("/song.mp3", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 100000 blocks, 50000 free and 50000 available for external storage, so a
		// free-space check finds room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Song song = new Song();
		song.music = "http://127.0.0.1:" + server.getAddress().getPort() + "/song.mp3";
		// The lyrics URL is the song URL plus ".exml", and its download path is where the file is
		// written.
		Lyrics lyrics = new Lyrics(song.music + ".exml");
		File lyricsFile = new File(lyrics.getDownloadFilePath());
		lyricsFile.getParentFile().mkdirs();
		// One byte is enough for the lyrics file to exist on disk before the download starts.
		Files.write(lyricsFile.toPath(), new byte[] { 1 });
		CountDownLatch succeeded = new CountDownLatch(1);
		// The proxy implements every DownloadListener method and returns null; only onSuccess
		// opens the latch.
		DownloadListener listener = (DownloadListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DownloadListener.class }, (proxy, method, args) -> {
					if ("onSuccess".equals(method.getName())) {
						succeeded.countDown();
					}
					return null;
				});

		DownloadController.getInstance().downloadSongWithLyrics(song, lyrics, listener);
		// Up to 200 rounds of idling plus a 50 ms wait gives about 10 s.
		for (int i = 0; i < 200 && succeeded.getCount() > 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			succeeded.await(50, TimeUnit.MILLISECONDS);
		}
		// The server stops before the asserts, so a failed check still leaves the port closed.
		server.stop(0);
		assertTrue("the song was not downloaded", succeeded.getCount() == 0);
		assertArrayEquals(body, Files.readAllBytes(new File(song.getDownloadFilePath()).toPath()));
	}
}
