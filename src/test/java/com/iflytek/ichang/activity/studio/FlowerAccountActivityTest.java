/*
 * Logs a user in through UserManager against an ApiServer on loopback, so the flower account
 * screen has a current user. It then builds FlowerAccountActivity and clicks the activity_logo
 * view in its title. The click must start FlowerRemarkActivity.
 */
package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.iflytek.ichang.activity.ApiServer;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ttk.chang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The flower account's title logo opens the flowers' remark. */
@RunWith(RobolectricTestRunner.class)
public class FlowerAccountActivityTest {
	/**
	 * A new server for each test, made in startServer and stopped in stopServer.
	 */
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void titleLogoOpensTheRemark() throws Exception {
		// The login body is an escaped JSON string inside the reply; id 9 and token tk become the
		// current user.
		server.replies.put("login", "{\"status\":200,\"body\":\"{\\\"id\\\":9,\\\"nickname\\\":\\\"老用户\\\",\\\"token\\\":\\\"tk\\\"}\"}");
		UserManager.getInstance().login("13700137000", "secret9", null);
		// Takes the login request off the server; its content is not checked here.
		server.next();
		// Login completes through main looper tasks, so the loop idles until isLogin holds or 10
		// seconds pass.
		for (long end = System.currentTimeMillis() + 10000; !UserManager.getInstance().isLogin() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		FlowerAccountActivity account = Robolectric.buildActivity(FlowerAccountActivity.class).setup().get();
		// The logo is looked up from the window's decor view, which also covers the title area
		// outside the content view.
		account.getWindow().getDecorView().findViewById(R.id.activity_logo).performClick();
		// The click starts the remark at once, with no idling. getNextStartedActivity returns null
		// if nothing was started, which the assertion reports.
		Intent remark = shadowOf(account).getNextStartedActivity();
		assertNotNull("the remark was not opened", remark);
		assertEquals(FlowerRemarkActivity.class.getName(), remark.getComponent().getClassName());
	}
}
