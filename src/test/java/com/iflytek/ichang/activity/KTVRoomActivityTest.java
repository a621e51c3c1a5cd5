/*
 * Runs K-room screens under Robolectric against an ApiServer that returns canned replies per
 * service name and queues each request it receives. Each test signs in first, then drives a screen
 * and reads the requests it sent through next(). The main looper is idled through idleUntil until
 * the screen's state changes. Checks cover joining as a guest, saving a room password with an md5
 * hash, entering a private room after a wrong and then a right password, a room name cut by a byte
 * limit, and the song picker opening the room's song editor.
 */
package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.R;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** K-room screens against the app's API on loopback: joining a room, setting its access role and password from the edit screen, and the song picker handing songs to the room's song editor. */
@RunWith(RobolectricTestRunner.class)
public class KTVRoomActivityTest {
	/**
	 * A new server for each test, stopped in stopServer.
	 */
	private ApiServer server;

	@Before
	public void signIn() throws Exception {
		// The canned login reply gives user id 9, which later appears as uid in the join request.
		server = new ApiServer();
		server.replies.put("login", "{\"status\":200,\"body\":\"{\\\"id\\\":9,\\\"nickname\\\":\\\"老用户\\\",\\\"token\\\":\\\"tk\\\"}\"}");
		UserManager.getInstance().login("13800138000", "secret", null);
		// Reads the login request so that each test's own next() calls start after it.
		server.next();
		idleUntil(() -> UserManager.getInstance().isLogin());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Room r1 is owned by user 5, so the signed-in user 9 is not its master; role chooses
	 * public_role or private_role.
	 */
	private static KRoom room(String role) {
		KRoom room = new KRoom();
		room.kRoomId = "r1";
		room.name = "欢唱屋";
		room.role = role;
		room.master = 5;
		room.desc = "";
		room.poster = "";
		room.tag = Arrays.asList("流行");
		return room;
	}

	@Test
	public void aGuestJoinsTheRoomAndGetsTheMemberPanel() throws Exception {
		server.replies.put("kRoomDetail", "{\"status\":200,\"body\":\"{\\\"kRoomId\\\":\\\"r1\\\",\\\"name\\\":\\\"欢唱屋\\\",\\\"master\\\":5,\\\"userCount\\\":3}\"}");
		server.replies.put("kRoomJoin", "{\"status\":200,\"body\":\"{\\\"uid\\\":9,\\\"role\\\":\\\"free\\\",\\\"status\\\":\\\"active\\\"}\"}");
		Intent intent = new Intent().putExtra("kroom", room("public_role")).putExtra("role", "guest");
		final KTVRoomDetailActivity detail = Robolectric.buildActivity(KTVRoomDetailActivity.class, intent).setup().get();
		// kRoomDetail must be the first request the detail screen sends.
		assertEquals("kRoomDetail", server.next().getString("service"));
		// dataLoaded, role and the two panels are read straight from the activity's fields.
		idleUntil(() -> detail.dataLoaded);
		assertEquals(View.VISIBLE, detail.guestPanel.getVisibility());

		detail.guestPanel.performClick();
		// The join request carries room id r1 and the signed-in user's id, 9.
		JSONObject sent = next("kRoomJoin");
		assertEquals("r1", sent.getString("kRoomId"));
		assertEquals(9, sent.getIntValue("uid"));
		// The role "free" from the join reply should switch the screen from the guest panel to the
		// logged-in panel.
		idleUntil(() -> "free".equals(detail.role));
		assertEquals(View.VISIBLE, detail.loggedInPanel.getVisibility());
		assertEquals(View.GONE, detail.guestPanel.getVisibility());
	}

	@Test
	public void theRoomPasswordIsSavedAndItsRoleReturnsToTheEditScreen() throws Exception {
		server.replies.put("kRoomUpdate", "{\"status\":200}");
		Intent intent = new Intent().putExtra("kroom", room("private_role"));
		KTVRoomEditActivity edit = Robolectric.buildActivity(KTVRoomEditActivity.class, intent).setup().get();
		edit.findViewById(R.id.ktvroom_edit_password_layout).performClick();
		ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(KTVRoomRoleEditActivity.class.getName(), started.intent.getComponent().getClassName());
		// Request code 4 is how the edit screen opens the password screen.
		assertEquals(4, started.requestCode);

		// The intent the edit screen started is reused, so the password screen gets the same
		// extras.
		final KTVRoomRoleEditActivity pwd = Robolectric.buildActivity(KTVRoomRoleEditActivity.class, started.intent).setup().get();
		((EditText) pwd.findViewById(R.id.roomPassowrdET)).setText("123456");
		pwd.rightButton.performClick();
		JSONObject sent = next("kRoomUpdate");
		assertEquals("r1", sent.getString("kRoomId"));
		assertEquals("private_role", sent.getString("role"));
		// The password goes out as CommonUtils.md5 of the typed text, not as the text itself.
		assertEquals(CommonUtils.md5("123456"), sent.getString("password"));
		// On success the screen finishes with RESULT_OK and returns the role it sent.
		idleUntil(pwd::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
		assertEquals("private_role", shadowOf(pwd).getResultIntent().getStringExtra("role"));
	}

	@Test
	public void aWrongRoomPasswordIsToldAndTheRightOneEntersTheRoom() throws Exception {
		// A 404 for kRoomIsJoin leads the entry flow on to the password dialog; the 403 on
		// kRoomAgreement carries the message that the toast should show.
		server.replies.put("kRoomIsJoin", "{\"status\":404}");
		server.replies.put("kRoomAgreement", "{\"status\":403,\"message\":\"密码错误\"}");
		// A started screen is needed as the current activity; any room it opens is read from its
		// shadow.
		Activity top = Robolectric.buildActivity(KTVRoomCreateActivity.class).setup().get();
		new KRoomAuthorityManager().enterRoom(room("private_role"));
		assertEquals("r1", next("kRoomIsJoin").getString("kRoomId"));
		idleUntil(KTVRoomActivityTest::passwordAsked);
		enterPassword("111111");
		assertEquals(CommonUtils.md5("111111"), next("kRoomAgreement").getString("password"));
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("密码错误", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_label)).getText().toString());
		// After a wrong password no screen is started.
		assertEquals(null, shadowOf(top).getNextStartedActivity());

		// Second try: the agreement now answers 200.
		server.replies.put("kRoomAgreement", "{\"status\":200}");
		new KRoomAuthorityManager().enterRoom(room("private_role"));
		next("kRoomIsJoin");
		idleUntil(KTVRoomActivityTest::passwordAsked);
		enterPassword("123456");
		next("kRoomAgreement");
		idleUntil(() -> shadowOf(top).peekNextStartedActivity() != null);
		Intent entered = shadowOf(top).getNextStartedActivity();
		assertEquals(KTVRoomDetailActivity.class.getName(), entered.getComponent().getClassName());
		// The room opens in KTVRoomDetailActivity with role "free".
		assertEquals("free", entered.getStringExtra("role"));
	}

	@Test
	public void aRoomNameTakenFromInsideATextIsCutToFourteenCharacters() throws Exception {
		KTVRoomCreateActivity create = Robolectric.buildActivity(KTVRoomCreateActivity.class).setup().get();
		EditText name = (EditText) create.findViewById(R.id.search_input);
		// 15 characters of 2 GBK bytes each after the first 2, and the limit is 28 bytes
		name.getText().append("房名一二三四五六七八九十甲乙丙丁戊", 2, 17);
		// Worked: the appended range is indices 2 to 17 of the source, 15 characters of 2 bytes
		// each, 30 bytes in all; dropping characters from the end until 28 bytes fit, as
		// GbkByteLengthFilter does, removes 戊 and leaves 14.
		assertEquals("一二三四五六七八九十甲乙丙丁", name.getText().toString());
	}

	@Test
	public void theSongPickerHandsItsSelectionToTheRoomSongEditor() throws Exception {
		Intent intent = new Intent().putExtra("MODE", 4);
		SelectSongActivity picker = Robolectric.buildActivity(SelectSongActivity.class, intent).setup().get();
		// With MODE 4, the finish button should start KTVRoomSongEditActivity with select_songs
		// set to true.
		picker.findViewById(R.id.filnish_select_song).performClick();
		Intent back = shadowOf(picker).getNextStartedActivity();
		assertEquals(KTVRoomSongEditActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(back.getBooleanExtra("select_songs", false));
	}

	/**
	 * Looks only at the latest dialog, which must be showing and hold the password field.
	 */
	private static boolean passwordAsked() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.room_pass_input) != null;
	}

	/** Types the password into the room's password dialog and taps its first row, "点击进入房间". */
	private static void enterPassword(String password) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.room_pass_input)).setText(password);
		ListView rows = (ListView) dialog.findViewById(R.id.listView);
		// performItemClick at position 0 taps the first row without a real row view.
		rows.performItemClick(null, 0, 0);
	}

	/** The next request for this service; the tabs' own loads are passed over. */
	private JSONObject next(String service) throws InterruptedException {
		// Requests for other services are read and thrown away until one for the wanted service
		// turns up.
		JSONObject sent = server.next();
		while (!service.equals(sent.getString("service"))) {
			sent = server.next();
		}
		return sent;
	}

	private static void idleUntil(Callable<Boolean> done) throws Exception {
		// Idles the main looper every 20 ms until the condition holds or 10 seconds pass. The
		// condition is checked once more after the loop, so a success on the last pass still
		// counts.
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.call());
	}
}
