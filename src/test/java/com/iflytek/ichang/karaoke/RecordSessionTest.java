/*
 * Records an a cappella take with RecordSession while Robolectric's ShadowAudioRecord serves every
 * read in full. Three latches wait, each for up to 20 s, for the start, for a reported position of
 * at least 200, and for the stop. recorder.wav in the session folder is then checked to be 44.1
 * kHz mono with at least a fifth of a second of data.
 */
package com.iflytek.ichang.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.audio.wav.WavFileReader;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

/** An a cappella take: no accompaniment, the session records the microphone alone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordSessionTest {
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@After
	public void clearSource() {
		// ShadowAudioRecord's source is static, so it is cleared after each test to keep it from
		// reaching later tests.
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void recordsACappellaTakeUntilStopped() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Returning size reports every requested byte as read without writing into data.
				return size;
			}
		});
		// The latches let the test wait for callbacks from whatever thread the session makes them
		// on.
		final CountDownLatch started = new CountDownLatch(1);
		final CountDownLatch sang = new CountDownLatch(1);
		final CountDownLatch stopped = new CountDownLatch(1);
		RecordSession session = new RecordSession(RuntimeEnvironment.getApplication(), folder.getRoot().getPath() + "/");
		session.setCallback(new SessionCallback() {
			public void onPrepared() {
			}

			public void onStarted() {
				started.countDown();
			}

			public void onError(int type) {
			}

			public void onPosition(long position) {
				if (position >= 200) {
					sang.countDown();
				}
			}

			public void onStop() {
				stopped.countDown();
			}

			public void onSeek(int seekPosition) {
			}

			public void onStopped() {
			}
		});

		session.start();
		assertTrue(started.await(20, TimeUnit.SECONDS));
		assertTrue(sang.await(20, TimeUnit.SECONDS));
		session.stop();
		assertTrue(stopped.await(20, TimeUnit.SECONDS));

		File take = new File(folder.getRoot(), "recorder.wav");
		WavFileReader reader = new WavFileReader();
		reader.read(take);
		assertEquals(44100, reader.getSampleRate());
		assertEquals(1, reader.getChannels());
		// 44100 × 2 / 5 = 17640 bytes is 0.2 s of 16-bit mono at 44.1 kHz, on top of the 44-byte
		// header.
		assertTrue(take.length() >= 44 + 44100 * 2 / 5);
	}
}
