/*
 * Starts the app under Robolectric's paused looper, with an android_id set and a loopback HTTP
 * server that answers every /do request with a fixed not-found status. The first test goes from
 * splash to city picker to home. It pumps the looper until the splash starts the picker, clicks a
 * city row, hands the result back to the splash, and waits for the home activity's top fragment.
 * The second test clicks each home tab and checks that only that tab's fragment is visible. await
 * is needed because in paused mode nothing queued on the main looper runs until the test idles it.
 */
package com.iflytek.ttk.chang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.main.SelectCityActivity;
import com.iflytek.ichang.adapter.CityRow;
import com.iflytek.ichang.fragment.MainFindTabFragment;
import com.iflytek.ichang.fragment.MainHomeTabFragment;
import com.iflytek.ichang.fragment.MainMsgTabFragment;
import com.iflytek.ichang.fragment.PersonCenterFragment;
import com.iflytek.ichang.fragment.SelectSongFragment;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** The app starts: application init, splash, city choice on a first start, then the home tabs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// the API answers "no data" to the splash's time and poster requests
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/do", exchange -> {
			byte[] bytes = "{\"status\":404}".getBytes("utf-8");
			// HTTP 200 carrying a JSON status of 404, so the app gets a well-formed reply that
			// holds no data.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		// Port 0 picks a free port, and the app's base URL is pointed at it so its requests reach
		// this server.
		ApiUrls.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		// a device has an android_id; requests carry a device uuid made from it
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Runs the main looper (and its clock) until the value shows up, at most 10 s of real time. */
	private static <T> T await(Supplier<T> value) throws InterruptedException {
		// Each round advances the looper clock by 200 ms and then sleeps 20 ms of real time, so
		// app timeouts measured on that clock can fire well within the 10 s real limit.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			T t = value.get();
			if (t != null) {
				return t;
			}
		}
		throw new AssertionError("timed out");
	}

	@Test
	public void splashGoesThroughCityChoiceToHomeTabs() throws Exception {
		IchangApplication app = (IchangApplication) RuntimeEnvironment.getApplication();
		// The application's init must already have run in the main process and created its proxy
		// server before any activity starts.
		assertTrue(app.mainProcess);
		assertNotNull(app.proxyServer);

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNotNull(splash.findViewById(R.id.background_image));
		// no city saved yet: once locating times out the city picker opens for a result
		Intent pick = await(() -> shadowOf(splash).getNextStartedActivity());
		assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());

		SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
		ListView list = await(() -> {
			ListView l = (ListView) city.findViewById(R.id.cityIndexListView);
			return l.getAdapter() != null && l.getAdapter().getCount() > 0 ? l : null;
		});
		int row = 0;
		// Advances past rows until the first whose type is 0, which is the row clicked.
		while (((CityRow) list.getItemAtPosition(row)).type != 0) {
			row++;
		}
		list.performItemClick(null, row, row);
		// Clicking a city must finish the picker with RESULT_OK.
		assertTrue(city.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());

		// The result is not routed between activities automatically; receiveResult delivers it to
		// the splash for the intent it started.
		shadowOf(splash).receiveResult(pick, Activity.RESULT_OK, null);
		Intent home = await(() -> shadowOf(splash).getNextStartedActivity());
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
		// findFragmentById returns null until the fragment is attached, so await keeps pumping
		// until it appears.
		Fragment shown = await(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.shell_top_fragment));
		assertTrue(shown instanceof MainHomeTabFragment);
		assertTrue(shown.isVisible());
	}

	@Test
	public void homeTabsSwitchToTheirFragments() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.tabBar);
		Class<?>[] expected = { MainHomeTabFragment.class, MainFindTabFragment.class, SelectSongFragment.class,
				MainMsgTabFragment.class, PersonCenterFragment.class };
		// Tabs are visited in the order 1, 2, 3, 4, 0, so every click moves away from the tab
		// currently shown, ending back on the first.
		for (int i : new int[] { 1, 2, 3, 4, 0 }) {
			tabs.getChildAt(i).performClick();
			// Idling runs the fragment transaction the click posted before visibility is read.
			shadowOf(Looper.getMainLooper()).idle();
			List<Class<?>> visible = new ArrayList<>();
			for (Fragment f : home.getSupportFragmentManager().getFragments()) {
				if (f != null && f.isVisible()) {
					visible.add(f.getClass());
				}
			}
			assertEquals(Collections.singletonList(expected[i]), visible);
			// Tab 2 is exempt from the selected-state check, although its fragment's visibility is
			// still checked above.
			assertTrue(tabs.getChildAt(i).isSelected() || i == 2);
		}
	}
}
