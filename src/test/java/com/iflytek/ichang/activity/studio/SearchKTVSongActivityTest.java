/*
 * Runs the KTV song search screen against two local HTTP servers built in the constructor. The API
 * server reads seed and shipped files from the stubs folder, and the search server is given that
 * API server and started at once. Both servers are closed after each test. The first test searches
 * for a title that matches nothing and expects the no-data hint, then searches by a singer's name
 * and expects five results led by that singer. The second test signs a user in, taps a row's order
 * checkbox and waits for the adapter to report a change after the request fails.
 */
package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iflytek.ichang.domain.BindResult;
import com.iflytek.ichang.domain.CodeResult;
import com.iflytek.ichang.domain.KTVSongInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.outside.KtvSearchServer;
import com.iflytek.ichang.server.ApiStandInServer;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** KTV song search against the KTV search service's stand-in, over the API stand-in's songs. */
@RunWith(RobolectricTestRunner.class)
public class SearchKTVSongActivityTest {
	private final ApiStandInServer api;
	private final KtvSearchServer search;

	public SearchKTVSongActivityTest() throws Exception {
		// Port 0 lets the system choose a free port. The API server's HTTP side is only started in
		// the test that sends requests to it.
		api = new ApiStandInServer("127.0.0.1", 0, new File("stubs/com/iflytek/ichang/server"), new File("target/api-files"));
		search = new KtvSearchServer("api.ktvdaren.com", 80, api);
		search.start();
	}

	@After
	public void stop() {
		// Runs after each test, and JUnit builds a new instance for every test, so each
		// constructor gets fresh servers and freed ports.
		search.close();
		api.close();
	}

	/**
	 * Polls rather than blocks: each 50 ms pause lets the network threads move on, and idle() then
	 * runs whatever they posted to the main looper. The loop gives up silently after 30 s, leaving
	 * the next assertion to report the failure.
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
		// Calls the editor listener directly with the search action, as pressing the keyboard's
		// search key would.
		activity.onEditorAction(edit, EditorInfo.IME_ACTION_SEARCH, null);
		// Waits on the tip text rather than on the adapter count, since a search that finds
		// nothing leaves the count at zero.
		idleUntil(() -> emptyTip.getText().length() > 0);
		assertEquals(activity.getString(R.string.hint_search_no_data), emptyTip.getText().toString());

		edit.setText("林晓");
		activity.onEditorAction(edit, EditorInfo.IME_ACTION_SEARCH, null);
		idleUntil(() -> activity.resultAdapter.getCount() > 0);
		assertEquals(5, activity.resultAdapter.getCount());
		assertEquals("林晓", ((KTVSongInfo) activity.resultAdapter.getItem(0)).getSinger());
	}

	@Test
	public void aFailedSongRequestEndsAndResetsItsRow() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		User me = new User();
		me.setId(1001);
		// The JSON is built after setId, so the saved record holds the id 1001.
		me.setJson(JSON.toJSONString(me));
		AppComponents.dataManager.save(me);
		// the room's song service is not at this address, so the request fails
		api.start();
		IchangApplication.getInstance().codeResult = new CodeResult();
		IchangApplication.getInstance().codeResult.requesturl = api.baseUrl + "/gone";
		IchangApplication.getInstance().bindResult = new BindResult();
		SearchKTVSongActivity activity = Robolectric.buildActivity(SearchKTVSongActivity.class).setup().get();
		// A single blank song gives the adapter one row to click.
		activity.resultAdapter.setSongs(Collections.singletonList(new KTVSongInfo()));
		final boolean[] reset = { false };
		// The observer is registered after setSongs, so the change that setSongs makes cannot set
		// the flag; only the outcome of the click can.
		activity.resultAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				reset[0] = true;
			}
		});
		// getView with null parents builds the row off-screen; clicking its checkbox starts the
		// order request.
		activity.resultAdapter.getView(0, null, null).findViewById(R.id.order_checkbox).performClick();
		idleUntil(() -> reset[0]);
		assertTrue("the failed request never ended", reset[0]);
	}
}
