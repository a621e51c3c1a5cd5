/*
 * Saves one Song through the shared dataManager and opens DownloadedActivity, waiting until it
 * lists that song. It then confirms the delete through the activity's button callback and checks
 * that both the screen's list and the store are empty.
 */
package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.AppComponents;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The downloaded songs screen: a song deleted after its confirm dialog leaves the list and the store. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedActivityTest {

	/**
	 * Idles the main looper in 20 ms steps until done holds or 10 seconds pass. It then asserts
	 * done, so a timeout fails right here.
	 */
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void confirmedDeleteRemovesTheSong() throws Exception {
		Song song = new Song();
		song.uuid = "s1";
		song.name = "月亮代表我的心";
		song.artist = "[\"歌手\"]";
		// The song must be stored before the activity is built, because the activity fills songs
		// from the store.
		AppComponents.dataManager.save(song);
		DownloadedActivity activity = Robolectric.buildActivity(DownloadedActivity.class).setup().get();
		idleUntil(() -> activity.songs.size() == 1);

		// Calls the dialog callback directly instead of clicking: button 1, with the song to
		// delete as its data.
		activity.onButtonClicked(null, 1, activity.songs.get(0));

		idleUntil(() -> activity.songs.isEmpty());
		// queryAll returns null, not an empty list, once no Song rows are left.
		assertNull(AppComponents.dataManager.queryAll(Song.class));
	}
}
