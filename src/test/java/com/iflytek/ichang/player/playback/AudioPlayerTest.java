/*
 * Builds a one-second silent wav by hand, plays it with AudioPlayer through a FileDataSource, and
 * stops the player as soon as the listener has been told anything. The test then waits for the
 * decode thread to release its track and drains the main looper. After that the listener must have
 * heard only onPrepared, with no completion and no error, and the player must be idle.
 */
package com.iflytek.ichang.player.playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player of a take's wav tells its listener of completion only when the take has played to its end. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aStoppedPlayerTellsNoCompletion() throws Exception {
		// 16-bit mono at 8 kHz: the 44-byte header, then a second of silence
		ByteBuffer wav = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN);
		// Header fields in order: RIFF size 36 + data, fmt chunk size 16, PCM format 1, one
		// channel, 8000 Hz, byte rate 8000 × 2 = 16000, block align 2, 16 bits, then the data
		// chunk of 16000 bytes.
		wav.put("RIFF".getBytes()).putInt(36 + 16000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes()).putInt(16000);
		File take = folder.newFile("take.wav");
		Files.write(take.toPath(), wav.array());

		final List<String> told = new ArrayList<String>();
		AudioPlayer player = new AudioPlayer();
		player.setSource(new FileDataSource(take.getPath()));
		player.setListener(new PlayerListener() {
			public void onPrepared(AudioPlayer mediaPlayer) {
				told.add("prepared");
			}

			public void onProgress(int currentProgress, int totalProgress) {
			}

			public void onError() {
				told.add("error");
			}

			public void onComplete() {
				told.add("complete");
			}
		});
		player.start();
		// Moves the main looper's clock on 20 ms at a time so that posted callbacks run, until the
		// first callback arrives or 10 s pass.
		for (long end = System.currentTimeMillis() + 10000; told.isEmpty() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		// Stopped right after the first callback, well before one second of audio can have played.
		player.stop();
		// the decode thread lets its track go as it ends
		for (long end = System.currentTimeMillis() + 10000; player.track != null && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		// Runs anything posted before or during the stop, so a late completion would be recorded
		// before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("prepared"), told);
		assertEquals(PlayerState.idle, player.getState());
	}
}
