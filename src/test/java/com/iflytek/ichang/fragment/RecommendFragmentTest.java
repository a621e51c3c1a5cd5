/*
 * Runs RecommendFragment inside a Robolectric FragmentActivity against an in-process HttpServer on
 * loopback. The server decrypts each form-posted API request, queues its parameters for the test,
 * and answers banner requests with one banner and opusRankingList requests with four works.
 * Because the main looper is paused, the tests move work forward through next and idleUntil, which
 * poll the request queue or the fragment's state for up to ten seconds. This lets server threads
 * and main-thread callbacks take turns. listStatus lets a test fail the ranking reply at the HTTP
 * level while its JSON envelope still says 200.
 */
package com.iflytek.ichang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.PopularityRankOfCountry;
import com.iflytek.ichang.domain.PopularityRankOfCountryTitle;
import com.iflytek.ichang.domain.RecommendTag;
import com.iflytek.ichang.http.RequestQueueHolder;
import com.iflytek.ichang.utils.Base64Utils;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.TripleDesUtils;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The recommend tab loads banners and the opus ranking from the API served on loopback. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RecommendFragmentTest {
	/**
	 * A new server is created for every test on a free port and is stopped in stopServer.
	 */
	private HttpServer server;
	/** service name + decrypted params of each request, in arrival order */
	private final BlockingQueue<JSONObject> requests = new ArrayBlockingQueue<JSONObject>(16);
	/**
	 * It is volatile because the test thread writes it and the server's handler thread reads it.
	 * It only affects opusRankingList replies.
	 */
	private volatile int listStatus = 200;

	/**
	 * Four works give one row of three and one row of one. Only the first work has a nickname,
	 * which the row assertions read.
	 */
	private static final String WORKS = "[{\"uuid\":\"w1\",\"name\":\"月亮\",\"nickname\":\"小明\"},"
			+ "{\"uuid\":\"w2\",\"name\":\"星星\"},{\"uuid\":\"w3\",\"name\":\"太阳\"},{\"uuid\":\"w4\",\"name\":\"云\"}]";

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/do", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// The loop stops when read returns -1 at the end of the request body.
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			Map<String, String> form = new HashMap<String, String>();
			// The body is URL-encoded key=value pairs joined by '&'. A pair with no '=' maps its
			// key to the empty string.
			for (String pair : buf.toString("utf-8").split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "utf-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "utf-8") : "");
			}
			JSONObject params;
			try {
				// The triple-DES key is the MD5 of this request's salt followed by the sign key
				// string, so every request is decrypted with a key built from its own salt. The
				// data field is the Base64 of the encrypted parameter JSON.
				String key = DeviceUtil.md5(form.get("salt") + "SIGN_KEY_PLACEHOLDER");
				params = JSONObject.parseObject(new String(
						TripleDesUtils.decrypt(key, Base64Utils.decode(form.get("data").getBytes("utf-8"))), "utf-8"));
			} catch (Exception e) {
				// HttpHandler.handle may only throw IOException, so decryption and parse failures
				// are wrapped in one.
				throw new java.io.IOException(e);
			}
			// service is sent as a plain form field, not inside the encrypted data. It is copied
			// into the parameters so next can match on it.
			params.put("service", form.get("service"));
			requests.add(params);
			int status = 200;
			JSONObject reply = new JSONObject();
			reply.put("status", 200);
			// In both branches the body is a JSON string placed inside the envelope, not a nested
			// object.
			if ("opusRankingList".equals(form.get("service"))) {
				// Only the HTTP status changes; the envelope's own status stays 200.
				status = listStatus;
				reply.put("body", WORKS);
			} else {
				// The banner's poster URL points at loopback, so loading it never leaves the
				// machine.
				reply.put("body", "[{\"bannerType\":\"wap\",\"poster\":\"http://127.0.0.1:1/p.png\",\"info\":\"{}\"}]");
			}
			byte[] bytes = reply.toJSONString().getBytes("utf-8");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		// Clears the shared request queue's cache so replies come from this server rather than
		// from an earlier test.
		RequestQueueHolder.getInstance(RuntimeEnvironment.getApplication()).clearCache();
		// ApiUrls.baseUrl is static, so every test points it at its own server's port.
		ApiUrls.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		// a device has an android_id; requests carry a device uuid made from it
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
	}

	@After
	public void stopServer() {
		// stop(0) closes the server without waiting for open exchanges to finish.
		server.stop(0);
	}

	/**
	 * setup() takes the activity through create, start and resume. executePendingTransactions
	 * makes the fragment's views exist before this returns. lastShown must be set here because
	 * idleUntil's failure message reads it.
	 */
	private RecommendFragment show() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		root.setId(R.id.fragment_container);
		activity.setContentView(root);
		RecommendFragment fragment = new RecommendFragment();
		activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		lastShown = fragment;
		return fragment;
	}
	RecommendFragment lastShown;

	/**
	 * Each pass advances the paused main looper by 250 ms of virtual time, so posted and delayed
	 * work runs, then waits up to 20 ms for a recorded request. Requests for other services are
	 * taken off the queue and dropped. For example, a banner request that arrives first is
	 * discarded while the loop waits for opusRankingList.
	 */
	private JSONObject next(String service) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
			JSONObject r = requests.poll(20, TimeUnit.MILLISECONDS);
			if (r != null && service.equals(r.getString("service"))) {
				return r;
			}
		}
		throw new AssertionError("no " + service + " request");
	}

	/**
	 * Each pass runs all due main-looper work, then sleeps 20 ms of real time so the HTTP threads
	 * can deliver. After ten seconds the final assertion dumps lastShown's flags and lists.
	 */
	private void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("loading=" + lastShown.isLoading + " banner=" + lastShown.isRecommendLoading + " banners=" + lastShown.banners + " items=" + lastShown.items, done.call());
	}

	@Test
	public void showsRankedWorksInRowsAndLoadsAgainWhenAsked() throws Exception {
		final RecommendFragment fragment = show();
		// The first ranking request always asks for page 1.
		assertEquals(1, next("opusRankingList").getIntValue("page"));
		// Waits until both the ranking load and the banner load have finished and the single
		// banner from the server has arrived.
		idleUntil(() -> !fragment.isLoading && !fragment.isRecommendLoading && fragment.banners.size() == 1);

		// navigation tag, title, then 4 works in rows of 3 and 1
		assertEquals(4, fragment.items.size());
		// Items are the RecommendTag at 0 and the title at 1, then rows of up to three works: four
		// works become rows of 3 and 1.
		assertTrue(fragment.items.get(0) instanceof RecommendTag);
		assertTrue(fragment.items.get(1) instanceof PopularityRankOfCountryTitle);
		assertEquals(3, ((PopularityRankOfCountry) fragment.items.get(2)).datas.size());
		assertEquals(1, ((PopularityRankOfCountry) fragment.items.get(3)).datas.size());
		// every item gets the row its getViewId() was registered under
		ListView list = fragment.listView;
		// getView is called with a null convertView for every position, so every registered row
		// type gets inflated at least once.
		for (int i = 0; i < fragment.adapter.getCount(); i++) {
			assertNotNull(fragment.adapter.getView(i, null, list));
		}
		// Position 2 is the first works row, and its first_item child shows the top-ranked work.
		View row = fragment.adapter.getView(2, null, list).findViewById(R.id.first_item);
		// The title is the rank, a dot, then the name: rank 1 with the first work's name.
		assertEquals("1.月亮", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("小明", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
		// After a successful page, the list state view shows hint.
		assertEquals(LoadStatus.hint, fragment.listStateView.getState());

		// pull-to-refresh asks for banners and page 1 again: neither flag was left set
		requests.clear();
		// The listener is invoked directly instead of through a pull gesture.
		new RecommendPullRefreshListener(fragment).onRefresh(fragment.pullRefreshList);
		assertEquals(1, next("opusRankingList").getIntValue("page"));
		idleUntil(() -> !fragment.isLoading && !fragment.isRecommendLoading);
		// The refresh replaces the list rather than appending to it, so there are still 4 items,
		// not 8.
		assertEquals(4, fragment.items.size());
	}

	@Test
	public void aFailedPageShowsTheRetryFooterAndAClickLoadsItAgain() throws Exception {
		// This is set before show, so the very first ranking reply comes back as HTTP 500.
		listStatus = 500;
		final RecommendFragment fragment = show();
		next("opusRankingList");
		idleUntil(() -> fragment.listStateView.getState() == LoadStatus.error);
		assertFalse(fragment.isLoading);
		// The footer is found inside the list view, so it is part of the list itself.
		View footer = fragment.listView.findViewById(R.id.rl_list_footer);
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals("加载失败，点击重试！", ((TextView) fragment.listView.findViewById(R.id.tv_message)).getText().toString());

		// Restoring 200 before the click lets the retry succeed.
		listStatus = 200;
		requests.clear();
		footer.performClick();
		// The retry asks for page 1 again because no page had loaded yet.
		assertEquals(1, next("opusRankingList").getIntValue("page"));
		idleUntil(() -> fragment.items.size() == 4 && !fragment.isLoading && !fragment.isRecommendLoading);
	}
}
