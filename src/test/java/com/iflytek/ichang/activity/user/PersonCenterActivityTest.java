/*
 * Signs in as user 9 in @Before. The first test opens PersonCenterActivity for uid 77 and checks
 * the detail request, the profile shown in the title, and the works list loaded by a tap on the MV
 * count. The second test goes from PersonInfoEditActivity to PersonDescEditActivity and back,
 * feeding the editor's result in by hand. next() passes over other requests, and idleUntil polls
 * the main looper with a 10 s timeout.
 */
package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.ApiServer;
import com.iflytek.ichang.domain.PersonWorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ttk.chang.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Person center and profile editing against the app's API on loopback, as the signed-in user 9. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {
	private ApiServer server;

	@Before
	public void signIn() throws Exception {
		server = new ApiServer();
		server.replies.put("login", "{\"status\":200,\"body\":\"{\\\"id\\\":9,\\\"nickname\\\":\\\"老用户\\\",\\\"token\\\":\\\"tk\\\"}\"}");
		UserManager.getInstance().login("13800138000", "secret", null);
		// Consumes the login request so that next() starts with the screen's requests.
		server.next();
		idleUntil(() -> UserManager.getInstance().isLogin());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void showsAnotherUsersProfileAndWorks() throws Exception {
		server.replies.put("showUserDetail", "{\"status\":200,\"body\":\"{\\\"id\\\":77,\\\"uid\\\":77,\\\"nickname\\\":\\\"小红\\\","
				+ "\\\"poster\\\":\\\"\\\",\\\"signature\\\":\\\"爱唱歌\\\",\\\"fansNum\\\":5,\\\"mvCount\\\":2,\\\"friendStatus\\\":\\\"none\\\"}\"}");
		server.replies.put("listUserMV", "{\"status\":200,\"body\":\"[{\\\"uuid\\\":\\\"w1\\\",\\\"name\\\":\\\"月亮\\\"},{\\\"uuid\\\":\\\"w2\\\",\\\"name\\\":\\\"星星\\\"}]\"}");
		ActivityController<PersonCenterActivity> controller = Robolectric.buildActivity(PersonCenterActivity.class,
				new Intent().putExtra("uid", 77)).setup();
		// Loading starts when the window gets focus, so focus is given before any request is
		// awaited.
		controller.windowFocusChanged(true);
		final PersonCenterActivity center = controller.get();

		JSONObject sent = next("showUserDetail");
		assertEquals(77, sent.getIntValue("uid"));
		// uid is the user being viewed (77) and oid is the viewer (9).
		assertEquals(9, sent.getIntValue("oid"));
		idleUntil(() -> center.user != null);
		assertEquals("小红", ((TextView) center.titleView.findViewById(R.id.nickname_text)).getText().toString());
		assertEquals("爱唱歌", ((TextView) center.titleView.findViewById(R.id.signature_text)).getText().toString());
		assertEquals("粉丝 5", ((TextView) center.titleView.findViewById(R.id.fans_text)).getText().toString());
		// With no works loaded yet, the empty hint shows the viewed user's nickname.
		assertEquals("小红", center.emptyHint.getText().toString());

		// A tap on the MV count section requests that user's works with listUserMV.
		center.titleView.findViewById(R.id.mv_count_section).performClick();
		assertEquals(77, next("listUserMV").getIntValue("uid"));
		idleUntil(() -> center.worksItems.size() == 2);
		assertEquals("w1", ((PersonWorksInfo) center.worksItems.get(0)).uuid);
		// The list has a header, so its adapter is a HeaderViewListAdapter, and the adapter inside
		// it is worksAdapter.
		assertEquals(center.worksAdapter, ((HeaderViewListAdapter) center.contentListView.getAdapter()).getWrappedAdapter());
	}

	@Test
	public void anEditedNicknameReturnsToTheProfileEditor() throws Exception {
		server.replies.put("checkNickname", "{\"status\":200}");
		PersonInfoEditActivity info = Robolectric.buildActivity(PersonInfoEditActivity.class).setup().get();
		// The view with this id starts PersonDescEditActivity for a result, as the next assertions
		// check.
		info.findViewById(2131165685).performClick();
		ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(PersonDescEditActivity.class.getName(), started.intent.getComponent().getClassName());

		final PersonDescEditActivity edit = Robolectric.buildActivity(PersonDescEditActivity.class, started.intent).setup().get();
		((EditText) edit.findViewById(2131165503)).setText("新 名字");
		edit.rightButton.performClick();
		assertEquals("新名字", next("checkNickname").getString("nickname"));
		// The editor finishes only after checkNickname's reply is handled, so this waits for it.
		idleUntil(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		// The two activities were built separately, so the editor's result code and intent are
		// delivered to info by hand.
		shadowOf(info).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("新名字", info.nicknameText.getText().toString());
	}

	/** The next request for this service; other loads of the screen are passed over. */
	private JSONObject next(String service) throws InterruptedException {
		JSONObject sent = server.next();
		while (!service.equals(sent.getString("service"))) {
			sent = server.next();
		}
		return sent;
	}

	private static void idleUntil(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.call());
	}
}
