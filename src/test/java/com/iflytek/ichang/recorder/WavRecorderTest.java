/*
 * Drives WavRecorder with Robolectric's ShadowAudioRecord as the microphone, and Denoiser on a WAV
 * written by the test. The first test answers every read with one constant sample, sets and arms a
 * 300 ms limit, starts recording, waits for onFinished, and then checks the header, file length,
 * last reported position and first sample. The second writes a quiet second and a loud second,
 * denoises the file in place, and compares one sample from each half. The shadow source is static,
 * so clearSource runs after every test.
 */
package com.iflytek.ichang.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.audio.wav.WavFileReader;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

/** The microphone is Robolectric's audio record fed with a tone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WavRecorderTest {
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@After
	public void clearSource() {
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void recordsTheMicrophoneIntoAWavFileThatStopsAtItsLimit() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i + 1 < size; i += 2) {
					// Bytes 00 10, low byte first, make every sample 0x1000.
					data[offset + i] = 0x00;
					data[offset + i + 1] = 0x10;
				}
				// Every read is answered in full, so the recorder always gets the size it asked
				// for.
				return size;
			}
		});
		File file = folder.newFile("recorder.wav");
		final CountDownLatch finished = new CountDownLatch(1);
		final long[] lastPosition = {0};
		WavRecorder recorder = new WavRecorder(44100);
		recorder.setChannels(1);
		recorder.setPath(file.getPath());
		recorder.setCallback(new RecordCallback() {
			public void onStart(long startDelay) {
			}

			public void onData(byte[] data, int length) {
			}

			public void onPosition(long position) {
				lastPosition[0] = position;
			}

			public void onError(int errorCode, String message) {
			}

			public void onFinished() {
				finished.countDown();
			}
		});
		// setLimit and armLimit come before startRecording; the recorder has to stop on its own at
		// 300 ms and report onFinished.
		recorder.setLimit(300);
		recorder.armLimit();
		recorder.startRecording();

		assertTrue(finished.await(20, TimeUnit.SECONDS));
		WavFileReader reader = new WavFileReader();
		reader.read(file);
		assertEquals(44100, reader.getSampleRate());
		assertEquals(1, reader.getChannels());
		// 300 ms of 16-bit mono at 44100 Hz, after the 44-byte header
		assertEquals(44 + 26460, file.length());
		// The last position reported equals the limit exactly, matching 13230 samples at 44100 Hz,
		// which is 26460 data bytes.
		assertEquals(300, lastPosition[0]);
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		raf.seek(44);
		// RandomAccessFile reads big-endian while WAV data is little-endian, hence reverseBytes;
		// the first sample must be the 0x1000 the source supplied.
		assertEquals(0x1000, Short.reverseBytes(raf.readShort()));
		raf.close();
	}

	@Test
	public void denoiserSilencesTheBackgroundButKeepsTheVoice() throws Exception {
		File file = folder.newFile("take.wav");
		int rate = 8000;
		short[] samples = new short[rate * 2];
		for (int i = 0; i < samples.length; i++) {
			// The first second has amplitude 60 and the second has 8000, with the sign alternating
			// on every sample.
			int amplitude = i < rate ? 60 : 8000;
			samples[i] = (short) (i % 2 == 0 ? amplitude : -amplitude);
		}
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		WavRecorder.writeWavHeader(raf, samples.length * 2, 1, rate, 16);
		for (short s : samples) {
			// writeShort stores big-endian, so the bytes are reversed to leave little-endian
			// samples in the file.
			raf.writeShort(Short.reverseBytes(s));
		}
		raf.close();

		new Denoiser().denoise(file.getPath());

		raf = new RandomAccessFile(file, "r");
		// Sample 4000, the middle of the quiet half, sits at byte 44 + 8000.
		raf.seek(44 + rate / 2 * 2);
		int noise = Math.abs(Short.reverseBytes(raf.readShort()));
		// Sample 12000, the middle of the loud half, sits at byte 44 + 24000.
		raf.seek(44 + rate * 3 / 2 * 2);
		int voice = Math.abs(Short.reverseBytes(raf.readShort()));
		raf.close();
		// The background must drop from 60 to at most 6, while the loud sample stays exactly 8000.
		assertTrue("noise " + noise, noise <= 6);
		assertEquals(8000, voice);
	}
}
