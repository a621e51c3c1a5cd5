/*
 * Signs in as user 9 with 40 gold, then opens the daily tasks screen with canned replies: sign
 * info saying not signed, an empty task list and a -512 refusal for signing. Tapping the first
 * row's button must send userSignTable for uid 9. UserManager must then cache the day as signed
 * while gold stays at 40, and after a pause and resume the same row reads as done. next skips
 * requests for other services, and idleUntil runs the main looper in 20 ms steps for up to 10 s.
 */
package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.iflytek.ichang.activity.ApiServer;
import com.iflytek.ichang.domain.UserTask.UserTaskStatus;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.listitem.UserTaskItem;
import com.iflytek.ttk.chang.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The daily tasks screen against the app's API on loopback, as the signed-in user 9. */
@RunWith(RobolectricTestRunner.class)
public class UserTaskActivityTest {
	private ApiServer server;

	@Before
	public void signIn() throws Exception {
		server = new ApiServer();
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
	public void aSignInRefusedAsAlreadyDoneTodayCountsAsSignedAndAddsNoGold() throws Exception {
		// isSign false makes the first load show the task as undone; the gold fields are 5.
		server.replies.put("userSignInfo", "{\"status\":200,\"body\":\"{\\\"isSign\\\":false,\\\"gold\\\":5,\\\"tomorrowGold\\\":5}\"}");
		// The task list is empty, so the row the test reads comes from the sign info, not from
		// this list.
		server.replies.put("taskList", "{\"status\":200,\"body\":\"[]\"}");
		server.replies.put("userSignTable", "{\"status\":-512,\"message\":\"今天已经签到过了\"}");
		ActivityController<UserTaskActivity> controller = Robolectric.buildActivity(UserTaskActivity.class).setup();
		UserTaskActivity tasks = controller.get();
		next("taskList");
		// Both are needed: the items may be filled before the request flag clears, or the reverse.
		idleUntil(() -> !tasks.requesting && !tasks.items.isEmpty());
		assertEquals(UserTaskStatus.USER_TASK_STATUS_UNDONE, ((UserTaskItem) tasks.items.get(0)).task.getUserTaskStatus());

		// The row is built straight from the adapter, so the click does not depend on the list's
		// layout.
		View row = tasks.adapter.getView(0, null, tasks.pullListView.getRefreshableView());
		((Button) row.findViewById(R.id.taskBtn)).performClick();
		assertEquals(9, next("userSignTable").getIntValue("uid"));
		// The refusal is handled on the main looper, so the test idles until user 9's signed-in
		// cache is set.
		idleUntil(() -> UserManager.getInstance().isSignedInCache(9));
		// Gold is still the 40 from login: the refused sign-in adds none of the 5.
		assertEquals(40, UserManager.getMyUserInfo().gold);

		// back on the screen, the day counts as signed without asking again
		controller.pause().resume();
		// Resuming sends taskList again, and the row's status is read once that request is done.
		next("taskList");
		idleUntil(() -> !tasks.requesting);
		assertEquals(UserTaskStatus.USER_TASK_STATUS_DONE, ((UserTaskItem) tasks.items.get(0)).task.getUserTaskStatus());
	}

	/** The next request for this service; others on the way are passed over. */
	private com.alibaba.fastjson.JSONObject next(String service) throws InterruptedException {
		// Each request read for another service is dropped, so the caller only sees the one it
		// named.
		com.alibaba.fastjson.JSONObject sent = server.next();
		while (!service.equals(sent.getString("service"))) {
			sent = server.next();
		}
		return sent;
	}

	private static void idleUntil(Callable<Boolean> done) throws Exception {
		// Same loop as the other screens' tests: the condition is checked first and then once more
		// after the loop, so a success on the final step still passes.
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.call());
	}
}
