/*
 * Follows one song from search to download across four screens. The ApiServer answers the search
 * and records every request the app sends. A second loopback HttpServer serves the accompaniment
 * and lyrics bytes at addresses written into the search reply. The test searches in
 * SearchArtistAndSongActivity, checks the row and taps add, picks solo in
 * SelectRecordModeActivity, and lets SongRecordActivity download both files. It then checks the
 * bytes on disk, the download report sent to the server, and DownloadedActivity's list. Before any
 * screen is built, setup mounts external storage, gives it free space and makes Wi-Fi the
 * connected network.
 */
package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.ApiServer;
import com.iflytek.ichang.activity.ShadowSleepingClock;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ttk.chang.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** Choosing a song: the studio's search against the API on loopback, then the chosen song's download. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSleepingClock.class)
public class SearchSongDownloadTest {
	/**
	 * A new API server for each test, made in startServer and stopped in stopServer together with
	 * the file server.
	 */
	private ApiServer server;

	/**
	 * 30000 bytes, filled in startServer with i times 7 cast to a byte, so the bytes are not all
	 * zero and a truncated or reordered download fails the byte comparison. Index 40, for example,
	 * gives 280, which becomes 24 as a byte.
	 */
	private static final byte[] MUSIC = new byte[30000];
	/**
	 * A single LRC line, served as UTF-8 and compared as a string after the download.
	 */
	private static final String LRC = "[00:01.00]月亮代表我的心";
	/**
	 * Bound to port 0 on loopback, so each test gets a free port, read back through getAddress.
	 */
	private HttpServer files;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The arguments are the block count, free blocks and available blocks, so external storage
		// reports 50000 free blocks to any space check.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi becomes the active network, both available and connected.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		for (int i = 0; i < MUSIC.length; i++) {
			MUSIC[i] = (byte) (i * 7);
		}
		// the accompaniment and lyrics files, on their own loopback server
		files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A path ending in .mp3 gets MUSIC and any other path gets the LRC bytes. The length
		// passed to sendResponseHeaders matches the body exactly.
		files.createContext("/files/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().endsWith(".mp3") ? MUSIC : LRC.getBytes("utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		files.start();
	}

	@After
	public void stopServer() {
		server.stop();
		files.stop(0);
	}

	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void searchShowsTheSongsAndSingingDownloadsTheChosenOne() throws Exception {
		// The file server's base address, built from the port it was given at start.
		String base = "http://127.0.0.1:" + files.getAddress().getPort();
		// The song JSON points music and irc at the file server. artist is itself a JSON array
		// written as a string.
		String song = "{\"uuid\":\"s1\",\"name\":\"月亮代表我的心\",\"artist\":\"[\\\"歌手\\\"]\",\"music\":\"" + base
				+ "/files/m.mp3\",\"irc\":\"" + base + "/files/l.lrc\"}";
		// The reply body is a string holding a one-item list, and that item's info is again the
		// song as a string. So each level goes through toJSONString.
		server.replies.put("searchSongAndArtist", "{\"status\":200,\"body\":" + JSONObject.toJSONString(
				"[{\"type\":\"song\",\"info\":" + JSONObject.toJSONString(song) + "}]") + "}");
		SearchArtistAndSongActivity activity = Robolectric.buildActivity(SearchArtistAndSongActivity.class).setup().get();
		TextView edit = (TextView) activity.findViewById(R.id.et_search_text);
		edit.setText("月亮");
		// The edit field is made the current focus before the editor action fires.
		shadowOf(activity).setCurrentFocus(edit);
		// Fires the search the same way the keyboard's search key would.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

		// Other requests can go out before the search, so requests are taken until the
		// searchSongAndArtist one appears.
		JSONObject sent = server.nextIdling();
		while (!"searchSongAndArtist".equals(sent.getString("service"))) {
			sent = server.nextIdling();
		}
		assertEquals("月亮", sent.getString("keyword"));
		// The ListView is the android.R.id.list view inside lv_song_search_pull.
		ListView list = (ListView) activity.findViewById(R.id.lv_song_search_pull).findViewById(android.R.id.list);
		// The adapter's count includes headers and footers, so the wait lasts until at least one
		// real row exists beyond them.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The first song row sits right after the headers, so its position equals the header
		// count.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("月亮代表我的心", ((TextView) row.findViewById(R.id.song_name)).getText().toString());
		// The row shows the entry from the artist array, not the raw JSON string.
		assertEquals("歌手", ((TextView) row.findViewById(R.id.song_artist)).getText().toString());
		// Tapping add starts SelectRecordModeActivity with the song's uuid as RES_NO, checked
		// next.
		row.findViewById(R.id.song_add_button).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SelectRecordModeActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("s1", started.getStringExtra("RES_NO"));

		// sing solo: the record screen fetches the accompaniment and the lyrics through the download manager
		SelectRecordModeActivity chooser = Robolectric.buildActivity(SelectRecordModeActivity.class, started).setup().get();
		// Solo starts SongRecordActivity, which is then built from that same intent.
		chooser.findViewById(R.id.studio_mode_solo).performClick();
		started = shadowOf(chooser).getNextStartedActivity();
		assertEquals(SongRecordActivity.class.getName(), started.getComponent().getClassName());
		SongRecordActivity record = Robolectric.buildActivity(SongRecordActivity.class, started).setup().get();
		// The test delivers window focus itself; the waits below for the downloaded files come
		// after it.
		record.onWindowFocusChanged(true);
		Song chosen = record.song;
		// Both files must exist and be non-empty. The accompaniment's path comes from the song,
		// and the lyrics' path from its irc address.
		idleUntil(() -> new File(chosen.getDownloadFilePath()).length() > 0
				&& new File(new Lyrics(chosen.irc).getDownloadFilePath()).length() > 0);
		// All 30000 bytes must match what the file server sent, byte for byte.
		assertArrayEquals(MUSIC, Files.readAllBytes(new File(chosen.getDownloadFilePath()).toPath()));
		assertEquals(LRC, new String(Files.readAllBytes(new File(new Lyrics(chosen.irc).getDownloadFilePath()).toPath()), "utf-8"));

		// The download report can follow other requests, so the loop skips ahead to the
		// reportSongDownload request.
		sent = server.nextIdling();
		while (!"reportSongDownload".equals(sent.getString("service"))) {
			sent = server.nextIdling();
		}
		assertEquals("s1", sent.getString("songid"));
		// singerName is the first entry of the artist array, not the array string.
		assertEquals("歌手", sent.getString("singerName"));
		assertEquals("success", sent.getString("downStatus"));

		// A new DownloadedActivity must list the song that was just fetched.
		DownloadedActivity downloaded = Robolectric.buildActivity(DownloadedActivity.class).setup().get();
		idleUntil(() -> downloaded.songs.size() == 1);
		assertEquals("s1", downloaded.songs.get(0).uuid);
	}

}
