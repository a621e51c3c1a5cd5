/*
 * Signs in through a canned login reply, opens the works screen and checks that the first works
 * page draws the served row. signIn queues the login reply, starts the login, takes the login
 * request off the server and then runs the main looper until UserManager reports a user. Every
 * test depends on that order, because the works request must carry uid 9 from that reply.
 * idleUntil drives the looper in 20 ms steps for up to 10 s and fails with "timed out".
 */
package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

/** The signed-in user's own works in the "我的作品" pager, against the app's API on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PersonWorksActivityTest {
	private ApiServer server;

	@Before
	public void signIn() throws Exception {
		server = new ApiServer();
		// The body is a JSON string inside the JSON envelope, so its quotes are escaped twice; id
		// 9 is the uid that later requests must carry.
		server.replies.put("login", "{\"status\":200,\"body\":\"{\\\"id\\\":9,\\\"nickname\\\":\\\"老用户\\\",\\\"token\\\":\\\"tk\\\",\\\"mvCount\\\":1}\"}");
		UserManager.getInstance().login("13800138000", "secret", null);
		// Consumes the login request, so the next request a test reads is its own.
		server.next();
		idleUntil(() -> UserManager.getInstance().isLogin());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void ownWorksAreDrawnAsRows() throws Exception {
		server.replies.put("listUserMV", "{\"status\":200,\"body\":\"[{\\\"uuid\\\":\\\"w1\\\",\\\"name\\\":\\\"月亮\\\"}]\"}");
		PersonWorksActivity works = Robolectric.buildActivity(PersonWorksActivity.class).setup().get();
		// Opening the screen sends listUserMV, and the request must name the signed-in user.
		assertEquals(9, server.next().getIntValue("uid"));
		ListView list = ((PullToRefreshListView) works.worksFragments[0].getView().findViewById(R.id.pull_list)).getRefreshableView();
		idleUntil(() -> list.findViewById(R.id.works_name) != null);
		assertEquals("月亮", ((TextView) list.findViewById(R.id.works_name)).getText().toString());
		// A positive height shows that the list was laid out, not only filled.
		assertTrue(list.getHeight() > 0);
	}

	private static void idleUntil(Callable<Boolean> done) throws Exception {
		// The condition is checked before each step, so one that is already true costs no idle.
		// The last call checks it again, so a success on the final step still passes.
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.call());
	}
}
