/*
 * Logs in with account and password on LoginActivity against an ApiServer started and stopped
 * around each test. The first test checks the fields the server receives, the finish with result
 * -1 and the stored user. The second test checks that a refused login leaves the screen open and
 * the current user unchanged.
 */
package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ttk.chang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Account + password login on the login screen against the app's API served on loopback, accepted and refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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
	public void loginStoresTheUserAndFinishes() throws Exception {
		// Logs in user 42 with nickname "小明"; the body is a JSON string nested in the reply.
		server.replies.put("login", "{\"status\":200,\"body\":\"{\\\"id\\\":42,\\\"nickname\\\":\\\"小明\\\",\\\"token\\\":\\\"tk\\\"}\"}");
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_account)).setText("13800138000");
		((EditText) activity.findViewById(R.id.login_password)).setText("secret");
		activity.findViewById(R.id.login_button).performClick();

		// The server hands back the decrypted data, so the typed fields can be compared directly.
		JSONObject sent = server.next();
		assertEquals("13800138000", sent.getString("phoneOrEmail"));
		assertEquals("secret", sent.getString("password"));
		// Idles the main looper every 20 ms for up to 10 s until the reply has been handled and
		// the screen finishes.
		for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(activity.isFinishing());
		// -1 is Activity.RESULT_OK.
		assertEquals(-1, shadowOf(activity).getResultCode());
		assertEquals(42, (int) UserManager.getInstance().getCurUser().getId());
		assertEquals("小明", UserManager.getInstance().getCurUser().getNickname());
		assertTrue(UserManager.getInstance().isLogin());
		// stored: the next start reads the same user back
		assertEquals("小明", new UserManager().getCurUser().getNickname());
	}

	@Test
	public void refusedLoginKeepsTheScreenAndTheUser() throws Exception {
		// Status 108 marks this attempt as refused.
		server.replies.put("login", "{\"status\":108}");
		// Kept so the end of the test can check the user was not replaced.
		User before = UserManager.getInstance().getCurUser();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_account)).setText("13600136000");
		((EditText) activity.findViewById(R.id.login_password)).setText("wrong1");
		activity.findViewById(R.id.login_button).performClick();

		assertEquals("wrong1", server.next().getString("password"));
		// The toast must carry this hint for a status of 108.
		String hint = activity.getString(R.string.login_failed_name_or_pwd_null_hint);
		for (long end = System.currentTimeMillis() + 10000; ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(hint, ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertFalse(activity.isFinishing());
		// assertSame: the very same User object, so nothing was stored over it.
		assertSame(before, UserManager.getInstance().getCurUser());
	}
}
