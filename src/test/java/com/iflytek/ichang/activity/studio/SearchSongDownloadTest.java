package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.ApiServer;
import com.iflytek.ttk.chang.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing a song: the studio's search against the API on loopback, then the chosen song's download. */
@RunWith(RobolectricTestRunner.class)
public class SearchSongDownloadTest {
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void searchShowsTheSongsAndSingStartsTheRecordScreen() throws Exception {
		String song = "{\"uuid\":\"s1\",\"name\":\"月亮代表我的心\",\"artist\":\"歌手\",\"music\":\"http://x/m.mp3\",\"irc\":\"http://x/l.lrc\"}";
		server.replies.put("searchSongAndArtist", "{\"status\":200,\"body\":" + JSONObject.toJSONString(
				"[{\"type\":\"song\",\"info\":" + JSONObject.toJSONString(song) + "}]") + "}");
		SearchArtistAndSongActivity activity = Robolectric.buildActivity(SearchArtistAndSongActivity.class).setup().get();
		TextView edit = (TextView) activity.findViewById(R.id.et_search_text);
		edit.setText("月亮");
		shadowOf(activity).setCurrentFocus(edit);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

		JSONObject sent = server.nextIdling();
		while (!"searchSongAndArtist".equals(sent.getString("service"))) {
			sent = server.nextIdling();
		}
		assertEquals("月亮", sent.getString("keyword"));
		ListView list = (ListView) activity.findViewById(R.id.lv_song_search_pull).findViewById(android.R.id.list);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("月亮代表我的心", ((TextView) row.findViewById(R.id.song_name)).getText().toString());
		row.findViewById(R.id.song_add_button).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SongRecordActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("s1", started.getStringExtra("RES_NO"));
	}
}
