/*
 * Signs in as user 9 with 40 gold. The first window focus makes MyGoldActivity load, in order, the
 * user's details, the task list and the tasks' completion status. The test then clicks the action
 * button of the single task row, expects a taskComplete request for t1, and waits until the user's
 * gold is 60. The title, the reward text and the task's mode must then all reflect the claim.
 * idleUntil advances the looper clock by 20 ms on each pass, so delayed posts run as well.
 */
package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.ApiServer;
import com.iflytek.ichang.domain.MyGoldInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ttk.chang.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The gold screen against the app's API on loopback, as the signed-in user 9 with 40 gold. */
@RunWith(RobolectricTestRunner.class)
public class MyGoldActivityTest {
	private ApiServer server;

	@Before
	public void signIn() throws Exception {
		server = new ApiServer();
		// A starting gold of 40; claiming the 20-gold task below brings it to 60.
		server.replies.put("login", "{\"status\":200,\"body\":\"{\\\"id\\\":9,\\\"nickname\\\":\\\"老用户\\\",\\\"token\\\":\\\"tk\\\",\\\"gold\\\":40}\"}");
		UserManager.getInstance().login("13800138000", "secret", null);
		server.next();
		idleUntil(() -> UserManager.getInstance().isLogin());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void theTaskListLaysOutAndAClaimAddsItsGold() throws Exception {
		server.replies.put("showUserDetail", "{\"status\":200,\"body\":\"{\\\"id\\\":9,\\\"nickname\\\":\\\"老用户\\\",\\\"gold\\\":40}\"}");
		server.replies.put("taskListService", "{\"status\":200,\"body\":\"[{\\\"uuid\\\":\\\"t1\\\",\\\"title\\\":\\\"开通金币账户\\\",\\\"desc\\\":\\\"首次开通金币账户奖励\\\",\\\"gold\\\":20}]\"}");
		// isComplete false is read as GOLD_MODE_NO, which the wait below checks for.
		server.replies.put("taskCheck", "{\"status\":200,\"body\":\"[{\\\"uuid\\\":\\\"t1\\\",\\\"isComplete\\\":false}]\"}");
		server.replies.put("taskComplete", "{\"status\":200}");
		ActivityController<MyGoldActivity> controller = Robolectric.buildActivity(MyGoldActivity.class).setup();
		MyGoldActivity gold = controller.get();
		// the first focus pulls the list to refresh: the user's details, the tasks, then their status
		controller.windowFocusChanged(true);
		// Waits until the task is loaded and its status has been applied.
		idleUntil(() -> !gold.goldInfos.isEmpty() && gold.goldInfos.get(0).mode == MyGoldInfo.GOLD_MODE_NO);
		assertEquals(9, next("showUserDetail").getIntValue("uid"));
		next("taskListService");
		assertEquals("t1", next("taskCheck").getJSONArray("tids").getString(0));

		// the list lays out its rows, and its scroll listener pins the background to the first one
		ListView list = gold.pullListView.getRefreshableView();
		// Advances the looper clock by 100 ms so that delayed layout and scroll work on the list
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View button = null;
		// Takes the first row that has an action_button, which is the task row.
		for (int i = 0; i < list.getChildCount() && button == null; i++) {
			button = list.getChildAt(i).findViewById(R.id.action_button);
		}
		button.performClick();
		assertEquals("t1", next("taskComplete").getString("tid"));
		// 40 + 20 = 60, applied to the stored user info after taskComplete succeeds.
		idleUntil(() -> UserManager.getMyUserInfo().gold == 60);
		assertEquals("60个金币", ((TextView) gold.titleView.findViewById(R.id.tv_gold_count)).getText().toString());
		assertEquals("恭喜,你已经领取20金币", ((TextView) gold.rewardView.findViewById(R.id.rewardMessageText)).getText().toString());
		assertEquals(MyGoldInfo.GOLD_MODE_COMPLETE, gold.goldInfos.get(0).mode);
	}

	/** The next request for this service; others on the way are passed over. */
	private com.alibaba.fastjson.JSONObject next(String service) throws InterruptedException {
		com.alibaba.fastjson.JSONObject sent = server.next();
		// Requests for other services are read and dropped.
		while (!service.equals(sent.getString("service"))) {
			sent = server.next();
		}
		return sent;
	}

	private static void idleUntil(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		assertTrue("timed out", done.call());
	}
}
