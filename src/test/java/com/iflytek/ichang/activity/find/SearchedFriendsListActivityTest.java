/*
 * Signs user 9 in through UserManager, then goes from the find-friends search bar to the search
 * results screen. It types a nickname and follows the second result. Replies are queued in the
 * ApiServer before the screen that sends the request is built, and each request is read back with
 * server.next(). idleUntil pumps the main looper while the results load and the follow button
 * changes.
 */
package com.iflytek.ichang.activity.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.ApiServer;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ttk.chang.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Finding people by nickname from the find-friends screen and following one, as the signed-in user 9. */
@RunWith(RobolectricTestRunner.class)
public class SearchedFriendsListActivityTest {
	private ApiServer server;

	@Before
	public void signIn() throws Exception {
		server = new ApiServer();
		server.replies.put("login", "{\"status\":200,\"body\":\"{\\\"id\\\":9,\\\"nickname\\\":\\\"老用户\\\",\\\"token\\\":\\\"tk\\\"}\"}");
		UserManager.getInstance().login("13800138000", "secret", null);
		// Takes the login request off the server's queue, so the test's first next() gets the
		// searchUser request.
		server.next();
		idleUntil(() -> UserManager.getInstance().isLogin());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void searchesByNicknameAndFollowsAFoundUser() throws Exception {
		FindFriendsActivity find = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
		// The action view inside the search bar must start the search results screen.
		find.findViewById(R.id.search_bar).findViewById(R.id.action).performClick();
		Intent started = shadowOf(find).getNextStartedActivity();
		assertEquals(SearchedFriendsListActivity.class.getName(), started.getComponent().getClassName());

		server.replies.put("searchUser", "{\"status\":200,\"body\":\"[{\\\"uid\\\":31,\\\"nickname\\\":\\\"小红\\\",\\\"friendStatus\\\":\\\"none\\\"},"
				+ "{\\\"uid\\\":32,\\\"nickname\\\":\\\"小红帽\\\",\\\"friendStatus\\\":\\\"right\\\"}]\"}");
		server.replies.put("followUser", "{\"status\":200}");
		final SearchedFriendsListActivity search = Robolectric.buildActivity(SearchedFriendsListActivity.class, started).setup().get();
		// Setting the text alone must send the search; no button is pressed, and the first request
		// asks for page 1.
		search.searchInput.setText("小红");
		JSONObject sent = server.next();
		assertEquals("searchUser", sent.getString("service"));
		assertEquals("小红", sent.getString("nickname"));
		assertEquals(1, sent.getIntValue("page"));
		// Two users in the reply, so the adapter must reach a count of 2.
		idleUntil(() -> search.resultAdapter.getCount() == 2);

		// the rows on screen: the second one followed by a tap on its button
		final ListView list = search.resultContainer.getRefreshableView();
		// Result rows come after the list's header views, so the wait covers the header count plus
		// two before the second row is read at index header count plus one.
		idleUntil(() -> list.getChildCount() >= list.getHeaderViewsCount() + 2);
		View row = list.getChildAt(list.getHeaderViewsCount() + 1);
		assertEquals("小红帽", ((TextView) row.findViewById(R.id.tv_group_name)).getText().toString());
		final Button follow = (Button) row.findViewById(R.id.bu_follow);
		// The user with friendStatus right still shows the plain follow label.
		assertEquals(search.getString(R.string.btn_follow), follow.getText().toString());
		follow.performClick();
		sent = server.next();
		assertEquals("followUser", sent.getString("service"));
		assertEquals(9, sent.getIntValue("uid"));
		// uid is the signed-in user 9 and fid the tapped user 32.
		assertEquals(32, sent.getIntValue("fid"));
		// After the followUser reply, the same button must switch to the followed-both label.
		idleUntil(() -> search.getString(R.string.btn_followed_both).equals(follow.getText().toString()));
	}

	/**
	 * Same polling as in the other tests, with a Callable: up to ten seconds, then the test fails
	 * with "timed out".
	 */
	private static void idleUntil(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.call());
	}
}
