/*
 * Decodes a resource mp3 with one MP3Decoder handle fed 4096-byte chunks, appending the PCM each
 * call returns, then releases the handle with unInit. The PCM length must cover half a second of
 * stereo 16-bit audio plus up to three frames of encoder delay and padding, and the middle half
 * must have the loudness of the tone.
 */
package com.iflytek.lib.libmad;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;

/** tone.mp3: half a second of a 440 Hz tone, stereo, 44100 Hz, 128 kbit/s. */
public class MP3DecoderTest {

	@Test
	public void decodesAStreamFedInChunksToPcm() throws Exception {
		InputStream in = getClass().getResourceAsStream("tone.mp3");
		long handle = MP3Decoder.init();
		byte[] chunk = new byte[4096];
		// The output buffer is sized for one 4096-byte input chunk and reused for every decode
		// call.
		byte[] out = new byte[MP3Decoder.calcOutputBufferMaxSize(chunk.length, 44100, 2)];
		ByteArrayOutputStream pcm = new ByteArrayOutputStream();
		int read;
		while ((read = in.read(chunk)) > 0) {
			int size = MP3Decoder.decode(handle, chunk, read, out);
			assertTrue(size >= 0);
			pcm.write(out, 0, size);
		}
		MP3Decoder.unInit(handle);
		in.close();

		byte[] data = pcm.toByteArray();
		// 22050 stereo frames of 4 bytes, plus the encoder's delay and padding
		assertTrue("pcm bytes " + data.length, data.length >= 88200 && data.length <= 88200 + 3 * 1152 * 4);
		double sum = 0;
		int count = 0;
		// Only the middle half of the bytes is measured, which keeps the delay and padding at both
		// ends out of the RMS.
		for (int i = data.length / 4; i + 1 < data.length * 3 / 4; i += 2) {
			short s = (short) ((data[i] & 0xFF) | (data[i + 1] << 8));
			sum += (double) s * s;
			count++;
		}
		double rms = Math.sqrt(sum / count);
		// a sine of amplitude 8000 has an rms of about 5657
		assertTrue("rms " + rms, rms > 5000 && rms < 6300);
	}
}
