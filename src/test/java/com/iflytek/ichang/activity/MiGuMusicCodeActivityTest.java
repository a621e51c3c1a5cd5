/*
 * Looks up a speaker's music code with MiGuMusicCodeActivity against a MusicCodeServer. The server
 * is built for a host name on port 80 in the test's constructor and closed after the test. A known
 * code must finish the activity and open a WebActivity whose url holds the speaker's page path. An
 * unknown code must leave the activity open with its error view showing.
 */
package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.iflytek.ichang.outside.MusicCodeServer;
import com.iflytek.ttk.chang.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A speaker's music code, looked up at the music-code service's stand-in: state 0 opens the speaker's page. */
@RunWith(RobolectricTestRunner.class)
public class MiGuMusicCodeActivityTest {
	private final MusicCodeServer server;

	/**
	 * JUnit makes a new instance for every test method, so each test gets its own started server.
	 */
	public MiGuMusicCodeActivityTest() throws Exception {
		server = new MusicCodeServer("api.openguts.com", 80);
		server.start();
	}

	@After
	public void stop() {
		server.close();
	}

	/**
	 * Sleeps before each idle so replies on other threads can arrive. Unlike the other tests'
	 * helpers, it does not assert on timeout; the callers check afterwards.
	 */
	private static void idleUntil(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aKnownSpeakerOpensItsPageAndAnUnknownOneShowsTheError() throws Exception {
		// Sets the device's android_id before the activity is built.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f0c3a9e71d2b486");
		MiGuMusicCodeActivity activity = Robolectric.buildActivity(MiGuMusicCodeActivity.class).setup().get();
		// A code URL is passed to the activity's a.
		activity.a("http://qr.openguts.com/MG8800123");
		idleUntil(() -> activity.isFinishing());
		// The page is started on the application, so the test looks for it there and not on the
		// activity.
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		// The url is the failure message, so a mismatch shows the address that was actually built.
		assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("/sound_box/MG8800123/index?"));

		final MiGuMusicCodeActivity again = Robolectric.buildActivity(MiGuMusicCodeActivity.class).setup().get();
		// A second code, which must not open a page.
		again.a("http://qr.openguts.com/MG0000000");
		idleUntil(() -> again.findViewById(R.id.view_error).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, again.findViewById(R.id.view_error).getVisibility());
	}
}
