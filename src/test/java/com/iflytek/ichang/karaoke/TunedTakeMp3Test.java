/*
 * Follows a tuned take through to a saved mp3. One-second mono 22.05 kHz sine-tone wav files serve
 * as the vocal and the accompaniment. EffectDataSource mixes them, RecordTask writes the mix to a
 * pcm file on a background thread and then encodes that file to mp3, and the app's own parser and
 * decoder read the mp3 back. A second test checks that the bytes played while tuning with a vocal
 * offset equal the bytes saved. A third checks that Mp3Writer hands its encoder to a conversion
 * that was waiting once the first conversion finishes.
 */
package com.iflytek.ichang.karaoke;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.ichang.player.mp3.AudioFormatInfo;
import com.iflytek.ichang.player.mp3.Mp3FileParser;
import com.iflytek.ichang.player.playback.EffectDataSource;
import com.iflytek.ichang.recorder.WavRecorder;
import com.iflytek.lib.libmad.MP3Decoder;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A take tuned with an effect is mixed with its accompaniment and saved as a 44.1 kHz stereo mp3 that the app's player reads. */
@RunWith(RobolectricTestRunner.class)
public class TunedTakeMp3Test {
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void tunedTakeSavesAsAnMp3ThePlayerDecodes() throws Exception {
		EffectDataSource source = new EffectDataSource(tone("recorder.wav", 440), tone("accompany.wav", 220));
		source.setEffect(9);
		File pcm = new File(folder.getRoot(), "music.pcm");
		File mp3 = new File(folder.getRoot(), "music.mp3");
		Done mixed = new Done();
		// Mixing finishes on another thread, so the latch is awaited with a 20 s limit.
		new RecordTask().setListener(source).convertInBackground(pcm.getPath(), mixed);
		assertTrue(mixed.finished.await(20, TimeUnit.SECONDS));
		Done encoded = new Done();
		// The count is checked without waiting: the test expects convert to have called onFinished
		// by the time it returns.
		new RecordTask().convert(pcm.getPath(), mp3.getPath(), encoded);
		assertEquals(0, encoded.finished.getCount());

		byte[] data = Files.readAllBytes(mp3.toPath());
		Mp3FileParser parser = new Mp3FileParser();
		AudioFormatInfo info = parser.parseHeader(data);
		assertEquals(44100, info.getSampleRate());
		// The mp3 is expected to be stereo at 44.1 kHz, although both inputs are mono at 22.05
		// kHz.
		assertEquals(2, info.getChannelMode());
		// One second of input should come back as about 1000 ms, within a tolerance of 150 ms.
		assertEquals(1000, parser.getTime(info, data.length), 150);
		// The output buffer is sized for the whole file decoded at 44.1 kHz stereo.
		byte[] out = new byte[MP3Decoder.calcOutputBufferMaxSize(data.length, 44100, 2)];
		int length = MP3Decoder.decode(MP3Decoder.init(), data, data.length, out);
		// One second is 44100 frames × 4 bytes (two 16-bit channels) = 176400 bytes, so at least
		// 90 % of that, 158760 bytes, must be decoded.
		assertTrue(length >= 44100 * 4 * 9 / 10);
		long squares = 0;
		for (int i = 0; i + 1 < length; i += 2) {
			// Reads little-endian 16-bit samples: the low byte is masked to stop sign extension,
			// and the high byte is shifted and keeps its sign.
			short sample = (short) ((out[i] & 0xFF) | (out[i + 1] << 8));
			// Each square can reach 2^30, and there are tens of thousands of samples, so the sum
			// is kept in a long.
			squares += sample * sample;
		}
		// This is the RMS over all samples. A tone of amplitude 8000 has an RMS of about 8000 / √2
		// ≈ 5657, so a value above 2000 means the mix did not fade to near silence.
		assertTrue(Math.sqrt(squares / (length / 2)) > 2000);
	}

	@Test
	public void vocalOffsetHeardWhileTuningIsTheOneSaved() throws Exception {
		String vocal = tone("recorder.wav", 440), accompany = tone("accompany.wav", 220);
		// the tune screen plays the take and the singer moves the vocal by 200 ms
		EffectDataSource heard = new EffectDataSource(vocal, accompany);
		heard.open(null);
		heard.setOffset(200);
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		// Reads the mixed playback to its end in 2048-byte chunks, collecting exactly what was
		// played while tuning.
		for (int n; (n = heard.read(buffer)) != -1; ) {
			played.write(buffer, 0, n);
		}
		heard.close();

		// the same take, tuned the same way, is then saved
		EffectDataSource source = new EffectDataSource(vocal, accompany);
		source.open(null);
		source.setOffset(200);
		source.close();
		File pcm = new File(folder.getRoot(), "music.pcm");
		Done mixed = new Done();
		new RecordTask().setListener(source).convertInBackground(pcm.getPath(), mixed);
		assertTrue(mixed.finished.await(20, TimeUnit.SECONDS));
		byte[] saved = Files.readAllBytes(pcm.toPath());
		// The first 44 bytes of the saved file, the size of a canonical wav header, are skipped,
		// so only the audio is compared.
		assertArrayEquals(played.toByteArray(), Arrays.copyOfRange(saved, 44, saved.length));
	}

	@Test
	public void aConversionWaitingForTheEncoderGetsItAfterTheFirstEnds() throws Exception {
		// getInstance gives the one shared writer, so the second open has to wait until the first
		// conversion has finished with it.
		final Mp3Writer writer = Mp3Writer.getInstance();
		final File first = new File(folder.getRoot(), "first.mp3"), second = new File(folder.getRoot(), "second.mp3");
		writer.open(first.getPath());
		// the first conversion's file closes slowly, as on a busy card
		final Thread converting = Thread.currentThread();
		// Reflection replaces the writer's private output stream with one whose close sleeps 500
		// ms on the converting thread only. This widens the window in which the second open is
		// waiting.
		Field output = Mp3Writer.class.getDeclaredField("output");
		output.setAccessible(true);
		output.set(writer, new BufferedOutputStream(new FileOutputStream(first)) {
			public void close() throws IOException {
				try {
					Thread.sleep(Thread.currentThread() == converting ? 500 : 0);
				} catch (InterruptedException e) {
				}
				super.close();
			}
		});
		// a second conversion waits for the encoder while the first one ends
		Thread waiting = new Thread(() -> {
			try {
				writer.open(second.getPath());
			} catch (IOException e) {
			}
		});
		waiting.start();
		// Spins until the second thread is parked in WAITING, so that finish() runs while that
		// thread is blocked inside open.
		while (waiting.getState() != Thread.State.WAITING) {
			Thread.sleep(10);
		}
		writer.finish();
		// join returns after at most 5 s even if open never completes. The write and finish that
		// follow then show whether the second file received any data.
		waiting.join(5000);
		writer.write(new byte[16384], 16384);
		writer.finish();
		assertTrue(second.length() > 0);
	}

	/** One second of a mono tone at 22.05 kHz, as the recorder writes it for a song at that rate. */
	private String tone(String name, int hz) throws Exception {
		File file = new File(folder.getRoot(), name);
		// 22050 samples of 2 bytes each, 44100 bytes in all.
		byte[] pcm = new byte[22050 * 2];
		for (int i = 0; i < 22050; i++) {
			// Amplitude 8000 keeps every sample well inside the 16-bit range of ±32767.
			short sample = (short) (8000 * Math.sin(2 * Math.PI * hz * i / 22050));
			// Little-endian: the low byte first, then the high byte.
			pcm[2 * i] = (byte) sample;
			pcm[2 * i + 1] = (byte) (sample >> 8);
		}
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			// The header is written first with the data length, one channel, 22050 Hz and 16 bits,
			// and the samples follow it in the same file.
			WavRecorder.writeWavHeader(raf, pcm.length, 1, 22050, 16);
			raf.write(pcm);
		}
		return file.getPath();
	}

	/**
	 * Counts down only in onFinished. onProgress and onError do nothing, so an error shows up as
	 * the await running out of time.
	 */
	private static final class Done implements ProgressCallback {
		final CountDownLatch finished = new CountDownLatch(1);

		public void onProgress(int percent) {
		}

		public void onFinished() {
			finished.countDown();
		}

		public void onError() {
		}
	}
}
