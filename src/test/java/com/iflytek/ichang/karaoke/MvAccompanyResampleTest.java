/*
 * Plays one second of a 440 Hz stereo sine at 48 kHz through an AudioTrackWrapper that saves what
 * it plays to the player's accompanyPath. It then ends the session through
 * RecorderDataListener.onFinished. The saved file must then be a WAV of about one second at 44.1
 * kHz mono, and onStop must have fired.
 */
package com.iflytek.ichang.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.iflytek.audio.wav.WavFileReader;
import com.iflytek.challenge.player.AudioTrackWrapper;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An MV take whose accompaniment played at 48 kHz gets that accompaniment resampled to 44.1 kHz mono, as the take is. */
@RunWith(RobolectricTestRunner.class)
public class MvAccompanyResampleTest {
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void accompanimentPlayedAt48kHzIsSavedAt44kHzMono() throws Exception {
		AccompanyPlayer player = new AccompanyPlayer(RuntimeEnvironment.getApplication(), folder.getRoot().getPath() + "/");
		// the video player's audio track, as the native player makes it, saves what it plays
		AudioTrackWrapper.setSaveAccompanyPath(player.accompanyPath);
		// The buffer is 4800 frames × 2 channels × 2 bytes = 19200 bytes, which is 0.1 s at 48
		// kHz.
		AudioTrackWrapper track = new AudioTrackWrapper(AudioManager.STREAM_MUSIC, 48000, AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, 4800 * 4, AudioTrack.MODE_STREAM);
		byte[] chunk = new byte[4800 * 4];
		for (int i = 0; i < 4800; i++) {
			// An amplitude of 8000 keeps the 16-bit samples well inside ±32767.
			short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 48000));
			// The same sample goes to both channels, low byte first, as 16-bit little-endian PCM.
			for (int b = 0; b < 4; b += 2) {
				chunk[4 * i + b] = (byte) sample;
				chunk[4 * i + b + 1] = (byte) (sample >> 8);
			}
		}
		// Ten chunks are 48000 frames, exactly one second at 48 kHz.
		for (int i = 0; i < 10; i++) {
			track.write(chunk, 0, chunk.length);
		}
		track.release();

		final boolean[] stopped = new boolean[1];
		player.listener = new SessionCallback() {
			public void onPrepared() {
			}

			public void onStarted() {
			}

			public void onError(int type) {
			}

			public void onPosition(long position) {
			}

			public void onStop() {
				stopped[0] = true;
			}

			public void onSeek(int seekPosition) {
			}

			public void onStopped() {
			}
		};
		player.paused = true;
		new RecorderDataListener(player).onFinished();

		assertTrue(stopped[0]);
		File accompany = new File(player.accompanyPath);
		WavFileReader reader = new WavFileReader();
		reader.read(accompany);
		assertEquals(44100, reader.getSampleRate());
		assertEquals(1, reader.getChannels());
		// One second of 16-bit mono at 44100 Hz is 88200 data bytes plus a 44-byte header. The
		// tolerance of 882 bytes is 10 ms of audio.
		assertEquals(44 + 44100 * 2, accompany.length(), 44100 * 2 / 100);
	}
}
