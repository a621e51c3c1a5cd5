/*
 * Runs KtvHomeActivity and AllJoynSimpleService under Robolectric in paused looper mode, so time
 * moves only when the test idles the main looper. The first test shows the TV connect dialog
 * searching and the remote tab's buttons sending nothing, then moves the clock past the search
 * time and takes the dialog's way home. The second test checks the AllJoynSimpleService log for a
 * discovery stop after quit() and then releaseConnect().
 */
package com.iflytek.ichang.activity.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.views.dialog.tvconnect.TvConnectDialog;
import com.iflytek.ktv.alljoyn.AllJoynManager;
import com.iflytek.ktv.alljoyn.AllJoynSimpleService;
import com.iflytek.ktv.alljoyn.RemoteController;
import com.iflytek.ttk.chang.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Family KTV with the AllJoyn stand-in: the bus comes up and no TV box is ever found. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KtvHomeActivityTest {
	@Test
	public void withNoBoxFoundTheRemoteSendsNothingAndTheSearchTimesOut() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		KtvHomeActivity activity = Robolectric.buildActivity(KtvHomeActivity.class).setup().get();
		// One second of looper time lets the activity show the connect dialog and begin searching.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof TvConnectDialog);
		assertTrue(dialog.isShowing());
		// No channel has been joined, since no box was found.
		assertFalse(AllJoynManager.globalInstance().hasChannels());
		assertEquals(activity.getString(R.string.remote_make_ball_searchTv_again),
				((TextView) dialog.findViewById(R.id.text_status)).getText().toString());

		// the remote tab's buttons reach nothing while no box is connected
		activity.showTab(R.id.tab_remote);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.volumeUpButton).performClick();
		// Volume up and retry are both pressed with no box connected.
		activity.findViewById(R.id.retryButton).performClick();
		assertFalse(RemoteController.getInstance().connected());
		// No outgoing message is left queued with the manager.
		assertNull(AllJoynManager.globalInstance().alljoynGetOutMessage());
		// No AllJoynSimpleService log line starts with doSendMessages, so no send was attempted.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AllJoynSimpleService")) {
			assertFalse(item.msg, item.msg.startsWith("doSendMessages"));
		}

		// after five seconds with no box the dialog offers to search again or go home
		shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
		// The timeout layout takes the place of the search layout and its progress view.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_timeout).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.layout_search).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.progress).getVisibility());

		dialog.findViewById(R.id.btn_t_home).performClick();
		// The home button in the timeout layout finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void releasingAfterQuittingTheChannelStillCancelsDiscovery() throws Exception {
		// The service is built directly, without the activity, and quits its channel before
		// releaseConnect is called.
		AllJoynSimpleService service = new AllJoynSimpleService(RuntimeEnvironment.getApplication(), AllJoynManager.globalInstance());
		service.startChannel("room");
		service.quit();
		service.releaseConnect();
		boolean cancelled = false;
		// The log is polled up to 50 times, 100 ms apart, five seconds in all, for the
		// doStopDiscovery() line.
		for (int i = 0; i < 50 && !cancelled; i++) {
			Thread.sleep(100);
			cancelled = ShadowLog.getLogsForTag("AllJoynSimpleService").stream().anyMatch(item -> item.msg.equals("doStopDiscovery()"));
		}
		assertTrue(cancelled);
	}
}
