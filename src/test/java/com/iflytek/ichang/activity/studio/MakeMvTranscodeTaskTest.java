package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The MV screen's transcode of a work's recording ends in a result, whatever the file. */
@RunWith(RobolectricTestRunner.class)
public class MakeMvTranscodeTaskTest {
	@Test
	public void aMissingRecordingClosesTheScreen() {
		MakeMvActivity mv = Robolectric.buildActivity(MakeMvActivity.class).get();
		String pcm = System.getProperty("java.io.tmpdir") + "/make-mv-none/s01.pcm";
		new MakeMvTranscodeTask(mv).doInBackground(new String[] { pcm, pcm + ".mp3" });
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mv.isFinishing());
	}
}
