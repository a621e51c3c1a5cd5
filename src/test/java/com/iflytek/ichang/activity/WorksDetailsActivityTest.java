/*
 * Opens a work's page with a logged-in user, a registered media entry for the work's mp3 and Wi-Fi
 * reported as connected. It checks loading, playback and comments, then the favourite check and a
 * flower gift the server refuses. Requests are read with sentTo, which skips any other services
 * the page sends. Waits go through idleUntil, which pumps the main looper with real sleeps, while
 * ShadowSleepingClock makes background sleeps hold their threads. The page's controller is kept in
 * a field so the teardown can destroy it and release the shared PlaybackController before the next
 * test.
 */
package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.b.proxy.ProxyServer;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.service.PlaybackController;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** A work's page: loaded from the API on loopback, it shows title and singer, plays the song, and a posted comment is sent and listed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSleepingClock.class)
public class WorksDetailsActivityTest {
	private ApiServer server;
	/**
	 * Assigned by each test as it builds the page, so stopServer can destroy the page afterwards.
	 */
	private ActivityController<WorksDetailsActivity> screen;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer();
	}

	@After
	public void stopServer() {
		// the screen's lyrics thread ends with the screen; left running, its redraws flood the next test's main looper
		screen.destroy();
		// PlaybackController is reached through getInstance and outlives the page, so its player
		// is stopped and released here too.
		PlaybackController.getInstance().stopAndRelease();
		server.stop();
	}

	/**
	 * Polls done for up to ten seconds, pumping the looper and sleeping 20 ms between tries, then
	 * asserts it, so a timeout fails the test.
	 */
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Reads requests until one names the given service and drops the others; it returns only once
	 * such a request arrives.
	 */
	private JSONObject sentTo(String service) throws InterruptedException {
		JSONObject sent = server.nextIdling();
		while (!service.equals(sent.getString("service"))) {
			sent = server.nextIdling();
		}
		return sent;
	}

	@Test
	public void workIsShownPlayedAndCommented() throws Exception {
		// on Wi-Fi, so the Wi-Fi-only setting lets playback start without asking
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		server.replies.put("login", "{\"status\":200,\"body\":\"{\\\"id\\\":42,\\\"nickname\\\":\\\"小明\\\",\\\"token\\\":\\\"tk\\\"}\"}");
		UserManager.getInstance().login("13800138000", "secret", null);
		idleUntil(() -> UserManager.getInstance().isLogin());

		// long enough to outlast the clock that background threads' sleeps move on
		String mp3 = "http://127.0.0.1:1/media/w-7.mp3";
		// The media entry is keyed by the mp3 address passed through ProxyServer.buildProxyUrl,
		// the source the player is given; its duration of 100000000 ms is also what idleUntil
		// below waits to see.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ProxyServer.buildProxyUrl(mp3)), new ShadowMediaPlayer.MediaInfo(100000000, 0));
		server.replies.put("showMVDetail", "{\"status\":200,\"body\":\"{\\\"uuid\\\":\\\"w-7\\\",\\\"name\\\":\\\"春天里\\\",\\\"nickname\\\":\\\"小红\\\","
				+ "\\\"uid\\\":9,\\\"coverType\\\":\\\"song\\\",\\\"mp3\\\":\\\"" + mp3 + "\\\"}\"}");
		// The controller is stored in screen before setup, so the teardown can destroy the page.
		WorksDetailsActivity activity = (screen = Robolectric.buildActivity(WorksDetailsActivity.class,
				new Intent().putExtra("uuid", "w-7"))).setup().get();

		assertEquals("w-7", sentTo("showMVDetail").getString("uuid"));
		idleUntil(() -> "春天里".equals(((TextView) activity.findViewById(R.id.title)).getText().toString()));
		assertEquals("小红", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
		// Waits until the player exists, reports the registered duration and is not paused.
		idleUntil(() -> PlaybackController.getInstance().getPlayer() != null && PlaybackController.getInstance().getPlayer().getDuration() == 100000000
				&& !PlaybackController.getInstance().getPlayer().isPause());
		assertEquals("w-7", PlaybackController.getInstance().getCurrentWorks().uuid);

		// scrolled to the list's end: the first page of comments loads
		server.replies.put("listComment", "{\"status\":200,\"body\":\"[{\\\"uuid\\\":\\\"c-0\\\",\\\"content\\\":\\\"不错\\\"}]\"}");
		// Called directly instead of scrolling; the first request must ask for page 1.
		activity.loadMoreComments();
		assertEquals(1, sentTo("listComment").getIntValue("page"));
		// commentsLoading drops back to false once the listComment reply is handled, so the list
		// holds c-0 before a comment is posted.
		idleUntil(() -> !activity.commentsLoading);

		activity.findViewById(R.id.comment_button).performClick();
		// The comment screen is started for a result, and its Intent is used to build it so it
		// gets the work's details; the rid check below expects w-7.
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		WorksCommentActivity comment = Robolectric.buildActivity(WorksCommentActivity.class, started).setup().get();
		server.replies.put("comment", "{\"status\":200,\"body\":\"{\\\"uuid\\\":\\\"c-1\\\",\\\"content\\\":\\\"好听\\\",\\\"from\\\":42}\"}");
		((EditText) comment.findViewById(R.id.edtContent)).setText("好听");
		comment.rightButton.performClick();
		JSONObject sent = sentTo("comment");
		assertEquals("w-7", sent.getString("rid"));
		assertEquals("好听", sent.getString("content"));
		// 42 is the id from the login reply, sent as the comment's author.
		assertEquals(42, sent.getIntValue("from"));
		idleUntil(comment::isFinishing);

		// The comment screen's result code and Intent are handed to the page by hand, with 101 as
		// the request code.
		activity.onActivityResult(101, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
		// the new comment heads the latest comments, above the one loaded before
		ListView list = (ListView) activity.findViewById(R.id.list_view);
		List<String> shown = new ArrayList<String>();
		// Only CommentInfo items are collected, so any other rows in the adapter do not disturb
		// the order check.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof CommentInfo) {
				shown.add(((CommentInfo) item).content);
			}
		}
		assertEquals(Arrays.asList("好听", "不错"), shown);
	}

	@Test
	public void playAsksWhetherTheWorkIsAFavouriteAndAFlowerRefusedForWantOfFlowersEmptiesTheBalance() throws Exception {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		// This login gives the user a balance of 5 flowers.
		server.replies.put("login", "{\"status\":200,\"body\":\"{\\\"id\\\":42,\\\"token\\\":\\\"tk\\\",\\\"flower\\\":5}\"}");
		UserManager.getInstance().login("13800138000", "secret", null);
		idleUntil(() -> UserManager.getInstance().isLogin());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ProxyServer.buildProxyUrl("http://127.0.0.1:1/media/w-8.mp3")), new ShadowMediaPlayer.MediaInfo(100000000, 0));
		server.replies.put("showMVDetail", "{\"status\":200,\"body\":\"{\\\"uuid\\\":\\\"w-8\\\",\\\"name\\\":\\\"夏天\\\",\\\"uid\\\":9,"
				+ "\\\"coverType\\\":\\\"song\\\",\\\"mp3\\\":\\\"http://127.0.0.1:1/media/w-8.mp3\\\"}\"}");
		// resultMap is keyed by work uuid; true for w-8 marks it as a favourite.
		server.replies.put("favoredMVCheck", "{\"status\":200,\"body\":\"{\\\"resultMap\\\":{\\\"w-8\\\":true}}\"}");
		WorksDetailsActivity activity = (screen = Robolectric.buildActivity(WorksDetailsActivity.class, new Intent().putExtra("uuid", "w-8"))).setup().get();

		// once the work plays, the like button learns that it is a favourite
		assertEquals("w-8", sentTo("favoredMVCheck").getJSONArray("mvUuids").getString(0));
		// playControl and its liked field are read by name with ReflectionHelpers; the field is
		// read again on each poll.
		Object playControl = ReflectionHelpers.getField(activity.headerView.getMediaPlayView(), "playControl");
		idleUntil(() -> Boolean.TRUE.equals(ReflectionHelpers.getField(playControl, "liked")));

		// the server has fewer flowers for the user than the app thought: 404, shown as too few, none left
		server.replies.put("flower", "{\"status\":404}");
		// Sends a count of 3, within the 5 the app believes the user has.
		activity.sendFlowers(42, 3);
		assertEquals(3, sentTo("flower").getIntValue("count"));
		idleUntil(() -> !activity.flowerSending);
		// On the 404 the balance is set to 0, not reduced by 3, which would have left 2.
		assertEquals(0, UserManager.getMyUserInfo().flower);
		assertEquals("当前鲜花数量不足!", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_label)).getText().toString());
	}
}
