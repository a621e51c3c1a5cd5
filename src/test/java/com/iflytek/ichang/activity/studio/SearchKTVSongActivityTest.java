/*
 * Runs two searches on SearchKTVSongActivity against a KtvSearchServer that answers from the songs
 * an ApiStandInServer holds. JUnit makes a new test instance per test, so both servers start fresh
 * in the constructor and close in stop. A word with no match must put the no-data hint in the
 * empty view. A singer's name must fill the result adapter with that singer's songs.
 */
package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.iflytek.ichang.domain.KTVSongInfo;
import com.iflytek.ichang.outside.KtvSearchServer;
import com.iflytek.ichang.server.ApiStandInServer;
import com.iflytek.ttk.chang.R;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** KTV song search against the KTV search service's stand-in, over the API stand-in's songs. */
@RunWith(RobolectricTestRunner.class)
public class SearchKTVSongActivityTest {
	private final ApiStandInServer api;
	private final KtvSearchServer search;

	public SearchKTVSongActivityTest() throws Exception {
		// Port 0 lets the system pick a free port. Both directories are relative to the directory
		// the tests run in.
		api = new ApiStandInServer("127.0.0.1", 0, new File("stubs/com/iflytek/ichang/server"), new File("target/api-files"));
		// Given the search service's own host name and port 80 rather than a loopback port;
		// results come from the api server passed in.
		search = new KtvSearchServer("api.ktvdaren.com", 80, api);
		search.start();
	}

	@After
	public void stop() {
		// Closed in the reverse order of creation, the search server before the api server it
		// draws on.
		search.close();
		api.close();
	}

	/**
	 * Sleeps 50 ms before each idle, for up to 30 seconds, since each search makes a network round
	 * trip. It does not assert, so a timeout shows up in the assertions that follow.
	 */
	private static void idleUntil(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; !done.call() && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void anUnknownWordFindsNoneAndASingersSongsAreFound() throws Exception {
		final SearchKTVSongActivity activity = Robolectric.buildActivity(SearchKTVSongActivity.class).setup().get();
		TextView edit = activity.findViewById(R.id.et_search_text);
		final TextView emptyTip = activity.emptyView.findViewById(R.id.empty_tip);
		edit.setText("不存在的歌");
		// Calls onEditorAction with the search action, as the keyboard's search key would.
		activity.onEditorAction(edit, EditorInfo.IME_ACTION_SEARCH, null);
		// Any text at all in the empty tip means the first search has finished.
		idleUntil(() -> emptyTip.getText().length() > 0);
		assertEquals(activity.getString(R.string.hint_search_no_data), emptyTip.getText().toString());

		// The same activity searches again, so the second query runs after the first one's empty
		// result.
		edit.setText("林晓");
		activity.onEditorAction(edit, EditorInfo.IME_ACTION_SEARCH, null);
		idleUntil(() -> activity.resultAdapter.getCount() > 0);
		// Five songs by that singer are expected from the server's data, and the first row names
		// that singer.
		assertEquals(5, activity.resultAdapter.getCount());
		assertEquals("林晓", ((KTVSongInfo) activity.resultAdapter.getItem(0)).getSinger());
	}
}
