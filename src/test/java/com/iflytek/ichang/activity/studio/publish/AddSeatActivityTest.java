/*
 * Stores a user address with coordinates in ValueStore under useraddress and opens
 * AddSeatActivity. It then waits for poiList to gain places from a PlaceSearchServer started on
 * the place search service's host name and port 80. The first entry comes from the saved address,
 * and the others from the server's answers.
 */
package com.iflytek.ichang.activity.studio.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.mv.AmapPoi;
import com.iflytek.ichang.outside.PlaceSearchServer;
import com.iflytek.ichang.utils.ValueStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A work's place: the saved address, then the places near it from the place search's stand-in, nearest first. */
@RunWith(RobolectricTestRunner.class)
public class AddSeatActivityTest {
	/**
	 * Made in the constructor, so each test gets a fresh server, since JUnit builds a new instance
	 * per test; closed in stop.
	 */
	private final PlaceSearchServer server;

	public AddSeatActivityTest() throws Exception {
		// Given the service's own host name and port 80 rather than a loopback port.
		server = new PlaceSearchServer("restapi.amap.com", 80);
		server.start();
	}

	@After
	public void stop() {
		server.close();
	}

	/**
	 * Sleeps 50 ms before each idle and gives up after 10 seconds without asserting, so the list
	 * comparison fails instead.
	 */
	private static void idleUntil(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void placesNearTheSavedAddressFollowIt() throws Exception {
		UserAddress address = new UserAddress();
		address.address = "安徽省 合肥市 蜀山区";
		address.latitude = 31.8206;
		address.longitude = 117.2272;
		// Stored before the activity is built, so the screen starts from this address.
		ValueStore.getInstance().set("useraddress", address);
		final AddSeatActivity activity = Robolectric.buildActivity(AddSeatActivity.class).setup().get();
		// More than one entry means the server's places have arrived after the saved address's own
		// entry.
		idleUntil(() -> activity.poiList.size() > 1);
		List<String> names = new ArrayList<String>();
		for (AmapPoi poi : activity.poiList) {
			names.add(poi.getName());
		}
		// the car park goes (the app drops those), the Shanghai place is beyond the 50 km asked for
		assertEquals(Arrays.asList("合肥市", "星光量贩KTV", "欢唱KTV(长江路店)", "麦霸音乐会所"), names);
	}
}
