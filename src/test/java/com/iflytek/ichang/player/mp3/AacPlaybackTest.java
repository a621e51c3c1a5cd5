/*
 * Writes 100 hand-built ADTS frames of 282 bytes each to a file and starts an AudioPlayer on it
 * with a six-slot queue. The listener's onAudioInfoReady stores the format, calls resume so
 * decoding goes on, and releases the latch the test waits on. Only then are sample rate and
 * duration checked, after which the test drains the queue and counts PCM bytes to confirm that
 * every frame but the first was decoded.
 */
package com.iflytek.ichang.player.mp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An .aac work plays: the player reads its format and length and decodes every frame to PCM. */
@RunWith(RobolectricTestRunner.class)
public class AacPlaybackTest {
	private static final int FRAMES = 100;
	/**
	 * The frame size is also written into each header through FRAME >> 3 and (FRAME & 7) << 5, so
	 * the buffer layout and headers stay consistent only while both use this constant.
	 */
	private static final int FRAME = 282;

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aacFileDecodesWholeAtItsLength() throws Exception {
		// ADTS frames of AAC-LC mono at 44.1 kHz, each one silent channel element and filler
		byte[] aac = new byte[FRAMES * FRAME];
		for (int i = 0; i < FRAMES; i++) {
			byte[] head = { (byte) 0xFF, (byte) 0xF1, 0x50, 0x40, (byte) (FRAME >> 3), (byte) ((FRAME & 7) << 5 | 0x1F),
					(byte) 0xFC, 0x01, 0x40, 0x20, 0x06, (byte) 0xFF, (byte) 0xF0 };
			System.arraycopy(head, 0, aac, i * FRAME, head.length);
			// Sets the last byte of every frame; the bytes between the header and it stay zero.
			aac[i * FRAME + FRAME - 1] = 0x0E;
		}
		File file = folder.newFile("work.aac");
		Files.write(file.toPath(), aac);

		final AudioFormatInfo[] format = new AudioFormatInfo[1];
		final CountDownLatch ready = new CountDownLatch(1);
		// Capacity 6 bounds how many decoded buffers can sit between the player and the test's
		// polling.
		LinkedBlockingQueue<AudioBuffer> queue = new LinkedBlockingQueue<AudioBuffer>(6);
		// A one-element array lets the anonymous listener reach the player that is created in the
		// same statement.
		final AudioPlayer[] player = new AudioPlayer[1];
		player[0] = new AudioPlayer(RuntimeEnvironment.getApplication(), file.getPath(), null, queue, new AudioPlayerListener() {
			public void onError(String error) {
			}

			public void onAudioInfoReady(AudioFormatInfo info) {
				format[0] = info;
				player[0].resume();
				ready.countDown();
			}

			public void onDownloadProgress(long current, long total) {
			}

			public void onDecodeProgress(int current) {
			}

			public void onDataReady() {
			}
		});
		player[0].start();
		ready.await(10, TimeUnit.SECONDS);
		assertNotNull(format[0]);
		assertEquals(44100, format[0].getSampleRate());
		// 100 frames of 1024 samples at 44.1 kHz give 102400 * 1000 / 44100 = 2321 ms after
		// integer division.
		assertEquals(FRAMES * 1024 * 1000 / 44100, player[0].getDuration());

		int pcm = 0;
		AudioBuffer buffer;
		// Polling ends after two seconds with no new buffer, which the test treats as the end of
		// decoding.
		while ((buffer = queue.poll(2, TimeUnit.SECONDS)) != null) {
			pcm += buffer.size;
		}
		// the decoder's first frame primes it and gives no samples
		assertEquals((FRAMES - 1) * 1024 * format[0].getChannelMode() * 2, pcm);
	}
}
