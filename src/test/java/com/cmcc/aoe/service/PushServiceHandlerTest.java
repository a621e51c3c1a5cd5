/*
 * Checks that a push service holds notifications for an app id while that app is not bound, and
 * hands them over in arrival order after the app rebinds. Two what-5 NotifyMessages arrive for app
 * id 300002, which is registered through AppInfoDao. Then a what-41 rebind carrying a reply
 * Messenger and a what-40 RegisterResponse for the same id follow, and the test expects both texts
 * on the app side.
 */
package com.cmcc.aoe.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;

import com.cmcc.aoe.db.AppInfoDao;
import com.cmcc.message.parser.NotifyMessage;
import com.cmcc.message.parser.RegisterResponse;
import com.cmcc.music.aoe.AOEService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The push service keeps what arrives for an app that is not running until the app binds again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushServiceHandlerTest {
	@Test
	public void deliversEachNotificationThatCameWhileTheAppWasNotRunning() {
		AOEService service = Robolectric.setupService(AOEService.class);
		PushServiceHandler push = service.getImpl();
		new AppInfoDao(service).insertAppInfo("300002", "com.example.app", "p", "1");
		for (String content : new String[] { "first", "second" }) {
			NotifyMessage notify = new NotifyMessage();
			notify.src = "300002";
			notify.content = content;
			// Each message reaches the handler directly, with no app bound for the id at that
			// moment.
			push.handleMessage(Message.obtain(null, 5, notify));
		}

		final List<String> delivered = new ArrayList<String>();
		HandlerThread app = new HandlerThread("app");
		app.start();
		// The app side runs on its own HandlerThread; its Messenger records the notifyData string
		// of each what-5 message it receives.
		Message rebind = Message.obtain(null, 41);
		rebind.getData().putString("appid", "300002");
		rebind.replyTo = new Messenger(new Handler(app.getLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what == 5) delivered.add(msg.getData().getString("notifyData"));
			}
		});
		push.handleMessage(rebind);
		RegisterResponse registered = new RegisterResponse();
		registered.regAppId = "300002";
		registered.token = "(300002,t1)";
		// The registration reply for the same app id comes after the rebind.
		push.handleMessage(Message.obtain(null, 40, registered));
		// Runs the app thread's queued messages so the deliveries are in the list before the
		// assertion.
		shadowOf(app.getLooper()).idle();

		assertEquals(Arrays.asList("first", "second"), delivered);
	}
}
