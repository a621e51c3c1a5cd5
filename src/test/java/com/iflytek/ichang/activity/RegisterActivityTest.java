/*
 * Drives the signup and password-reset screens against an ApiServer, queuing canned replies by
 * service name in server.replies and reading back each request the screens send with next() or
 * nextIdling(). Each test builds one screen, acts on its views and checks the request. It then
 * takes the Intent that screen started, through awaitStarted, and builds the next screen from it,
 * so the screens are chained by their real intents. A reply must be queued before the action that
 * sends its request. idle() and the polling loops pump the main looper with short real sleeps, so
 * replies handled off the main thread reach the screens.
 */
package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ttk.chang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Phone signup: number check, auth code, registration, profile; and the forgotten-password reset on the same code screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	/**
	 * Made fresh in startServer and stopped in stopServer, so each test starts with its own reply
	 * table.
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
	public void phoneSignupRunsThroughAuthCodeToProfile() throws Exception {
		server.replies.put("checkPhone", "{\"status\":200}");
		// The body is itself a JSON string inside the reply, hence the double escaping; its
		// sessionID s-1 is what the register request's miguParam must carry later.
		server.replies.put("getVerificationCode", "{\"status\":200,\"body\":\"{\\\"sessionID\\\":\\\"s-1\\\"}\"}");
		// The nickname in this body is the one the profile screen is checked to pre-fill further
		// down.
		server.replies.put("userRegisterService", "{\"status\":200,\"body\":\"{\\\"id\\\":7,\\\"nickname\\\":\\\"新人\\\"}\"}");

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.register_phone_number)).setText("13800138000");
		register.findViewById(R.id.register_next_button).performClick();
		// The first request after the click must be checkPhone with the typed number; only then is
		// the started screen looked for.
		JSONObject check = server.next();
		assertEquals("checkPhone", check.getString("service"));
		assertEquals("13800138000", check.getString("phone"));
		Intent authCode = awaitStarted(register);
		assertEquals(GetAuthCodeActivity.class.getName(), authCode.getComponent().getClassName());
		assertEquals("13800138000", authCode.getStringExtra("phone"));

		GetAuthCodeActivity code = Robolectric.buildActivity(GetAuthCodeActivity.class, authCode).setup().get();
		JSONObject codeRequest = server.next();
		assertEquals("getVerificationCode", codeRequest.getString("service"));
		assertEquals("13800138000", codeRequest.getString("accountName"));
		assertEquals("register", codeRequest.getString("businessID"));
		// Waits up to ten seconds, idling every 20 ms, until the code screen has set miguParam
		// from the getVerificationCode reply, since the s-1 check after submit depends on it.
		for (long end = System.currentTimeMillis() + 10000; code.miguParam == null && System.currentTimeMillis() < end;) {
			idle();
		}
		((EditText) code.findViewById(R.id.codeInput)).setText("123456");
		((EditText) code.findViewById(R.id.passwordInput)).setText("abc123");
		((EditText) code.findViewById(R.id.confirmInput)).setText("abc123");
		// With a code and two matching passwords typed, the submit button must already be enabled
		// before it is clicked.
		assertTrue(code.findViewById(R.id.submitButton).isEnabled());
		code.findViewById(R.id.submitButton).performClick();

		JSONObject registerRequest = server.next();
		assertEquals("userRegisterService", registerRequest.getString("service"));
		assertEquals("abc123", registerRequest.getString("password"));
		// miguParam travels as a JSON string inside the request, so it is parsed a second time to
		// reach sessionID and validCode.
		JSONObject migu = JSONObject.parseObject(registerRequest.getString("miguParam"));
		assertEquals("s-1", migu.getString("sessionID"));
		assertEquals("123456", migu.getString("validCode"));
		Intent profile = awaitStarted(code);
		assertEquals(CompleteRegisterActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("13800138000", profile.getStringExtra("phone"));

		// Both replies are queued before the profile screen is built: checkNickname answers the
		// first request after submit, editUser the second.
		server.replies.put("checkNickname", "{\"status\":200}");
		server.replies.put("editUser", "{\"status\":200}");
		CompleteRegisterActivity complete = Robolectric.buildActivity(CompleteRegisterActivity.class, profile).setup().get();
		assertEquals("新人", ((EditText) complete.findViewById(R.id.completeProfileNicknameEdit)).getText().toString());
		((EditText) complete.findViewById(R.id.completeProfileNicknameEdit)).setText("歌手小王");
		complete.findViewById(R.id.completeProfileFemale).performClick();
		complete.findViewById(R.id.completeProfileSubmitBtn).performClick();
		// The first request after submit carries the new nickname; the editUser request only
		// follows once that reply is handled, so it is read with nextIdling.
		assertEquals("歌手小王", server.next().getString("nickname"));
		JSONObject edit = server.nextIdling();
		assertEquals("editUser", edit.getString("service"));
		assertEquals("歌手小王", edit.getString("nickname"));
		assertEquals("female", edit.getString("gender"));
		Intent recommend = awaitStarted(complete);
		assertEquals(RecommendUserActivity.class.getName(), recommend.getComponent().getClassName());
		assertTrue(complete.isFinishing());
		// The shared UserManager must now hold the edited nickname, not the one from the register
		// reply.
		assertEquals("歌手小王", UserManager.getInstance().getCurUser().getNickname());
	}

	@Test
	public void forgottenPasswordFallsBackToThePlainCodeAndResets() throws Exception {
		// With -300 the find screen still starts the code screen, as awaitStarted below checks;
		// -514 makes the code screen ask again without a businessID.
		server.replies.put("checkPhone", "{\"status\":-300}");
		server.replies.put("getVerificationCode", "{\"status\":-514}");
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		((EditText) find.findViewById(R.id.phoneInput)).setText("13900139000");
		find.findViewById(R.id.nextButton).performClick();
		assertEquals("checkPhone", server.next().getString("service"));
		Intent authCode = awaitStarted(find);

		GetAuthCodeActivity code = Robolectric.buildActivity(GetAuthCodeActivity.class, authCode).setup().get();
		// The reset path asks for the code with businessID resetPassword, where signup used
		// register.
		assertEquals("resetPassword", server.next().getString("businessID"));
		// the pass service knows no such account (-514): the code is asked for the plain way
		server.replies.put("getVerificationCode", "{\"status\":200}");
		server.replies.put("resetPassword", "{\"status\":200}");
		JSONObject plain = server.nextIdling();
		assertEquals("13900139000", plain.getString("emailOrPhone"));
		// The second request names the number as emailOrPhone and has no businessID, which sets it
		// apart from the first.
		assertEquals(null, plain.getString("businessID"));
		((EditText) code.findViewById(R.id.codeInput)).setText("654321");
		((EditText) code.findViewById(R.id.passwordInput)).setText("newpass1");
		((EditText) code.findViewById(R.id.confirmInput)).setText("newpass1");
		code.findViewById(R.id.submitButton).performClick();

		JSONObject reset = server.next();
		assertEquals("resetPassword", reset.getString("service"));
		assertEquals("654321", reset.getString("code"));
		assertEquals("newpass1", reset.getString("password"));
		// The code screen finishes only after the resetPassword reply is handled, so the looper is
		// pumped for up to ten seconds until it does.
		for (long end = System.currentTimeMillis() + 10000; !code.isFinishing() && System.currentTimeMillis() < end;) {
			idle();
		}
		assertTrue(code.isFinishing());
		// The find-password screen that started the code screen must be finishing too.
		assertTrue(find.isFinishing());
	}

	/**
	 * Polls for up to ten seconds, idling between tries, for the next Intent the activity started;
	 * getNextStartedActivity hands each Intent out once, and the test fails if none appears.
	 */
	private static Intent awaitStarted(Activity activity) throws InterruptedException {
		Intent next = null;
		for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end;) {
			idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull("no screen was started", next);
		return next;
	}

	/**
	 * Runs everything queued on the main looper, then sleeps 20 ms of real time so background
	 * threads can post their results before the next pass.
	 */
	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
	}
}
