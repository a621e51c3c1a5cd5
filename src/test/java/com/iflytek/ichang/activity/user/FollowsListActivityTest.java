/*
 * Signs in as user 9 in @Before, then opens FollowsListActivity in mode 2 for uid 77 and checks
 * its requests in order: listFans for page 1, then checkRelation for the listed uids. The
 * friendStatus values from checkRelation replace the ones that came with listFans. The test then
 * follows the second fan from its row and expects RESULT_OK when the screen closes. idleUntil
 * polls the main looper with a 10 s timeout, because the replies arrive on other threads.
 */
package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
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

/** Another user's fans list loaded from the app's API on loopback, with the viewer's relations, as the signed-in user 9. */
@RunWith(RobolectricTestRunner.class)
public class FollowsListActivityTest {
	private ApiServer server;

	@Before
	public void signIn() throws Exception {
		server = new ApiServer();
		server.replies.put("login", "{\"status\":200,\"body\":\"{\\\"id\\\":9,\\\"nickname\\\":\\\"老用户\\\",\\\"token\\\":\\\"tk\\\"}\"}");
		UserManager.getInstance().login("13800138000", "secret", null);
		// Consumes the login request, so that later next() calls begin with the screen's own
		// requests.
		server.next();
		idleUntil(() -> UserManager.getInstance().isLogin());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void loadsTheFansWithTheViewersRelationsAndFollowsOne() throws Exception {
		server.replies.put("listFans", "{\"status\":200,\"body\":\"[{\\\"uid\\\":31,\\\"nickname\\\":\\\"小红\\\",\\\"friendStatus\\\":\\\"both\\\"},"
				+ "{\\\"uid\\\":32,\\\"nickname\\\":\\\"小蓝\\\",\\\"friendStatus\\\":\\\"both\\\"}]\"}");
		// Replaces the "both" status from listFans: uid 31 becomes "left" and uid 32 becomes
		// "none". The wait on row 1's status below shows that this replacement has run.
		server.replies.put("checkRelation", "{\"status\":200,\"body\":\"[{\\\"oid\\\":31,\\\"friendStatus\\\":\\\"left\\\"},{\\\"oid\\\":32,\\\"friendStatus\\\":\\\"none\\\"}]\"}");
		server.replies.put("followUser", "{\"status\":200}");
		Intent intent = new Intent().putExtra("uid", 77).putExtra("mode", 2);
		final FollowsListActivity fans = Robolectric.buildActivity(FollowsListActivity.class, intent).setup().get();

		JSONObject sent = server.nextIdling();
		assertEquals("listFans", sent.getString("service"));
		assertEquals(77, sent.getIntValue("uid"));
		assertEquals(1, sent.getIntValue("page"));
		sent = server.nextIdling();
		assertEquals("checkRelation", sent.getString("service"));
		assertEquals(9, sent.getIntValue("uid"));
		// The viewer's relations are asked for with the fans' uids as a JSON array, in list order.
		assertEquals("[31,32]", sent.getString("oids"));
		idleUntil(() -> "none".equals(fans.users.get(1).friendStatus));
		assertEquals(2, fans.adapter.getCount());
		assertEquals("left", fans.users.get(0).friendStatus);

		// the rows on screen: the first already followed by the viewer, the second followed by a tap
		idleUntil(() -> fans.listView.getChildCount() >= fans.listView.getHeaderViewsCount() + 2);
		assertEquals("小红", ((TextView) row(fans, 0).findViewById(R.id.tv_group_name)).getText().toString());
		// A fan whose status is "left" shows as already followed.
		assertEquals(fans.getString(R.string.btn_followed), button(fans, 0).getText().toString());
		button(fans, 1).performClick();
		sent = server.next();
		assertEquals("followUser", sent.getString("service"));
		// fid is the second row's uid, 32.
		assertEquals(32, sent.getIntValue("fid"));
		idleUntil(() -> fans.getString(R.string.btn_followed).equals(button(fans, 1).getText().toString()));
		fans.finish();
		// Closing the screen after a follow reports RESULT_OK to its caller.
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(fans).getResultCode());
	}

	private static android.view.View row(FollowsListActivity fans, int row) {
		// getChildAt counts header views too, so the header count is added to reach the data rows.
		return fans.listView.getChildAt(fans.listView.getHeaderViewsCount() + row);
	}

	private static Button button(FollowsListActivity fans, int row) {
		return (Button) row(fans, row).findViewById(R.id.bu_follow);
	}

	private static void idleUntil(Callable<Boolean> done) throws Exception {
		// Polls for up to 10 s; the final assert fails with "timed out" if the condition still
		// does not hold.
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.call());
	}
}
