/*
 * Signs in as user 9 through ApiServer's login reply and waits up to 10 s for isLogin. Then it
 * opens MyGoldAccountActivity and expects a click on its leftButton to finish the screen. No other
 * reply is set up.
 */
package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.ichang.activity.ApiServer;
import com.iflytek.ichang.domain.controller.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The title's back button closes the gold account screen. */
@RunWith(RobolectricTestRunner.class)
public class MyGoldAccountActivityTest {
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
	public void titleBackButtonClosesTheScreen() throws Exception {
		server.replies.put("login", "{\"status\":200,\"body\":\"{\\\"id\\\":9,\\\"nickname\\\":\\\"老用户\\\",\\\"token\\\":\\\"tk\\\"}\"}");
		UserManager.getInstance().login("13700137000", "secret9", null);
		// Consumes the login request that ApiServer receives.
		server.next();
		for (long end = System.currentTimeMillis() + 10000; !UserManager.getInstance().isLogin() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		MyGoldAccountActivity gold = Robolectric.buildActivity(MyGoldAccountActivity.class).setup().get();
		gold.leftButton.performClick();
		// The screen is already finishing right after the click, with no idling in between.
		assertTrue(gold.isFinishing());
	}
}
