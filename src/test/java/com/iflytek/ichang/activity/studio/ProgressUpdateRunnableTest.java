/*
 * Checks that a playback position reported to the recording screen moves its progress bar by the
 * same amount, whether it comes through the player listener's onPosition or through a
 * ProgressUpdateRunnable run directly. The activity is built but not set up, so the views and
 * handler that the update touches are filled in by hand first.
 */
package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recording screen's bar shows how far the song has gone, whichever thread reports it. */
@RunWith(RobolectricTestRunner.class)
public class ProgressUpdateRunnableTest {
	@Test
	public void halfTheSongFillsHalfTheBarOnEitherThread() {
		SongRecordActivity rec = Robolectric.buildActivity(SongRecordActivity.class).get();
		// The bar comes from the real layout, so the assertions compare with its own getMax() and
		// not a fixed number.
		rec.loadingBar = (ProgressBar) LayoutInflater.from(rec).inflate(R.layout.activity_song_record, null).findViewById(R.id.progress_bar);
		rec.topText = new TextView(rec);
		rec.bottomText = new TextView(rec);
		rec.timerHandler = new SongScoreHandler(rec, Looper.getMainLooper());
		// 30000 of 60000 ms is half the song, so either path should land on max / 2.
		rec.durationMs = 60000;
		PlayerEventListener listener = new PlayerEventListener(rec);
		listener.onPosition(30000);
		assertEquals(rec.loadingBar.getMax() / 2, rec.loadingBar.getProgress());
		// Reset between the two paths, so the second assertion shows that the runnable moved the
		// bar itself.
		rec.loadingBar.setProgress(0);
		new ProgressUpdateRunnable(listener, 30000).run();
		assertEquals(rec.loadingBar.getMax() / 2, rec.loadingBar.getProgress());
	}
}
