/*
 * Before each test, logs a user in through UserManager against an ApiServer and waits until the
 * login takes. The test then shows the sign-in dialog over a bare Activity and checks that the
 * signed-days line is visible.
 */
package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.iflytek.ichang.domain.controller.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The daily sign-in dialog offered to a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class SignInDialogTest {
	private ApiServer server;

	@Before
	public void signIn() throws Exception {
		server = new ApiServer();
		server.replies.put("login", "{\"status\":200,\"body\":\"{\\\"id\\\":9,\\\"nickname\\\":\\\"老用户\\\",\\\"token\\\":\\\"tk\\\"}\"}");
		// server.next() takes the login request off the queue; the loop then pumps the main looper
		// for up to ten seconds until isLogin turns true.
		UserManager.getInstance().login("13800138000", "secret", null);
		server.next();
		for (long end = System.currentTimeMillis() + 10000; !UserManager.getInstance().isLogin() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(UserManager.getInstance().isLogin());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void theSignedDaysLineShowsOnceTheUserHasSignedDays() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// Shown with 10, 12 and 3 as its numbers; with these, daysView must be visible.
		SignInDialog dialog = SignInDialog.show(home, 10, 12, 3);
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, dialog.daysView.getVisibility());
	}
}
