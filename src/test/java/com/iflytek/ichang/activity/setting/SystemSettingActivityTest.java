/*
 * Drives the settings screen under Robolectric against an ApiServer on loopback. The test fills
 * replies, keyed by service name as used here, and next() returns a request the app sent as a
 * JSONObject. The logout test first logs a user in through the shared UserManager, because logout
 * acts on that user. It then confirms the dialog and checks the request, the started home screen
 * and the cleared login. The version test sets the installed version name before the screen is
 * built, then waits for either a toast or an update dialog.
 */
package com.iflytek.ichang.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.ApiServer;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.views.dialog.UpdateDialog;
import com.iflytek.ttk.chang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logout from the settings screen: confirmed in its dialog, the server is told, the user is cleared and home opens. The version check compares versions part by part. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {
	/**
	 * A new server for each test, made in startServer and stopped in stopServer, so replies put by
	 * one test never reach the next.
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
	public void confirmedLogoutClearsTheUserAndOpensHome() throws Exception {
		// The login body is itself a JSON string inside the reply, hence the double escaping. Its
		// id 9 is the uid the logout request must carry later.
		server.replies.put("login", "{\"status\":200,\"body\":\"{\\\"id\\\":9,\\\"nickname\\\":\\\"老用户\\\",\\\"token\\\":\\\"tk\\\"}\"}");
		server.replies.put("logout", "{\"status\":200}");
		// The callback is null, so the test learns of success only by polling isLogin below.
		UserManager.getInstance().login("13700137000", "secret9", null);
		// Takes the login request off the server without checking it, so the later next() call
		// returns the logout request.
		server.next();
		// Runs main looper tasks until isLogin turns true or 10 seconds pass. On timeout the loop
		// just ends and the assertions below fail.
		for (long end = System.currentTimeMillis() + 10000; !UserManager.getInstance().isLogin() && System.currentTimeMillis() < end;) {
			idle();
		}

		// setup() takes the activity through create, start and resume, so its views exist for the
		// click.
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		settings.findViewById(R.id.logoutButton).performClick();
		// The logout click shows the confirm dialog, which is the latest dialog Robolectric
		// recorded.
		Dialog confirm = ShadowDialog.getLatestDialog();
		ViewGroup buttons = (ViewGroup) confirm.findViewById(R.id.dialog_btn_layout);
		// Only the child tagged Integer 1 is clicked, so the order of the buttons in
		// dialog_btn_layout does not matter.
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View button = buttons.getChildAt(i);
			if (Integer.valueOf(1).equals(button.getTag())) {
				button.performClick();
			}
		}

		// The logout request must carry the id from the login reply, 9.
		JSONObject sent = server.next();
		assertEquals("logout", sent.getString("service"));
		assertEquals(9, sent.getIntValue("uid"));
		Intent home = null;
		// Home opens only after the logout round trip, so the loop idles until a started activity
		// shows up, for up to 10 seconds.
		for (long end = System.currentTimeMillis() + 10000; home == null && System.currentTimeMillis() < end;) {
			idle();
			home = shadowOf(settings).getNextStartedActivity();
		}
		assertNotNull("home was not opened", home);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertFalse(UserManager.getInstance().isLogin());
		// logoutDialog must have been made by the click and no longer be showing by now.
		assertTrue(settings.logoutDialog != null && !settings.logoutDialog.isShowing());
	}

	@Test
	public void versionCheckOffersNoUpdateWhenTheServerVersionIsOlder() throws Exception {
		// Installed 1.10 against server 1.9. Compared part by part, 1 equals 1 and 10 is above 9,
		// so the server's version is older. Read as decimals, 1.9 would look newer than 1.10.
		installedVersion("1.10");
		server.replies.put("getLastVersion", versionReply("1.9", "1.0"));
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		settings.findViewById(R.id.versionItem).performClick();
		assertEquals("getLastVersion", server.next().getString("service"));
		// Stops on whichever the check produces first, a toast or an UpdateDialog, or after 10
		// seconds.
		for (long end = System.currentTimeMillis() + 10000; ShadowToast.getLatestToast() == null
				&& !(ShadowDialog.getLatestDialog() instanceof UpdateDialog) && System.currentTimeMillis() < end;) {
			idle();
		}
		// The toast has a custom view, so its message is read from the toast_label TextView inside
		// it.
		assertFalse("an update to an older version was offered", ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		assertEquals("您当前已是最新版本!",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_label)).getText().toString());
	}

	/**
	 * Writes the version name into the package info Robolectric keeps for this app. It must run
	 * before the activity reads the version.
	 */
	private static void installedVersion(String versionName) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = versionName;
	}

	/**
	 * Builds a getLastVersion reply with the same nesting as the login reply: the body is
	 * serialized to a string and placed in the outer body field. name mirrors currentVersion.
	 */
	private static String versionReply(String currentVersion, String minSupport) {
		JSONObject body = new JSONObject();
		body.put("currentVersion", currentVersion);
		body.put("minSupport", minSupport);
		body.put("name", currentVersion);
		body.put("title", "新版本");
		body.put("desc", "");
		body.put("updateType", "0");
		body.put("downloadUrl", "");
		// showItem is an empty JSON array written as a string, like every other body field except
		// the numbers in the outer reply.
		body.put("showItem", "[]");
		JSONObject reply = new JSONObject();
		reply.put("status", 200);
		reply.put("body", body.toJSONString());
		return reply.toJSONString();
	}

	/**
	 * Runs everything queued on the main looper, then sleeps 20 ms so background threads can post
	 * more before the caller checks again.
	 */
	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
	}
}
