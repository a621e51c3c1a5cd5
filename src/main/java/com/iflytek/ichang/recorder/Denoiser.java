/*
 * Applies a noise gate to a 16-bit WAV file in place. A first pass measures the loudness of every
 * 20 ms frame, and a threshold is taken from the quiet end of those values. A second pass rewrites
 * only the frames whose gain is not 1, ramping the gain linearly across each rewritten frame.
 */
package com.iflytek.ichang.recorder;

import com.iflytek.audio.wav.WavFileReader;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * 录音降噪：按 20 ms 分帧估计底噪，低于门限的帧平滑衰减（噪声门），原地改写 16 位 WAV 文件
 */
public final class Denoiser {
	private static final float FLOOR_GAIN = 0.1f;

	public void denoise(String path) {
		File file = new File(path);
		// A file of 44 bytes or fewer holds no samples after the header, so it is left alone.
		if (!file.exists() || file.length() <= 44) {
			return;
		}
		RandomAccessFile raf = null;
		try {
			WavFileReader reader = new WavFileReader();
			reader.read(file);
			if (reader.getBitsPerSample() != 16) {
				return;
			}
			raf = new RandomAccessFile(file, "rw");
			// The integer division comes first. At 44100 Hz stereo this gives 882 * 2 * 2 = 3528
			// bytes, while 11025 Hz truncates to 220 samples per channel.
			int frameBytes = reader.getSampleRate() / 50 * reader.getChannels() * 2;
			int frames = (int) ((raf.length() - 44) / frameBytes);
			if (frames < 2) {
				return;
			}
			byte[] frame = new byte[frameBytes];
			float[] rms = new float[frames];
			// Samples are taken to start right after a 44-byte header, and a trailing partial
			// frame is never read or changed.
			raf.seek(44);
			for (int i = 0; i < frames; i++) {
				raf.readFully(frame);
				rms[i] = rms(frame);
			}
			// Sorting a copy keeps rms in frame order for the second pass. With 50 frames the
			// threshold uses sorted[5], doubled plus 1.
			float[] sorted = rms.clone();
			Arrays.sort(sorted);
			// The quietest tenth of the take stands for the background noise.
			float threshold = sorted[frames / 10] * 2f + 1f;
			float gain = 1f;
			for (int i = 0; i < frames; i++) {
				float target = rms[i] > threshold ? 1f : FLOOR_GAIN;
				// A loud frame reached at full gain stays untouched on disk. Every other frame is
				// rewritten, including a run of quiet frames held at 0.1.
				if (target == 1f && gain == 1f) {
					continue;
				}
				long pos = 44L + (long) i * frameBytes;
				raf.seek(pos);
				raf.readFully(frame);
				// The ramp is spread over every sample of every channel. For example, going from 1
				// to 0.1 over 1764 samples moves the gain by about -0.00051 per sample.
				float step = (target - gain) / (frameBytes / 2);
				for (int j = 0; j < frameBytes; j += 2) {
					gain += step;
					int s = (short) ((frame[j] & 0xFF) | (frame[j + 1] << 8));
					s = Math.round(s * gain);
					frame[j] = (byte) s;
					frame[j + 1] = (byte) (s >> 8);
				}
				// Snapping to the target drops the float drift left by the many small steps.
				gain = target;
				raf.seek(pos);
				raf.write(frame);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * Averages the squares of all little-endian 16-bit samples, with channels mixed together, then
	 * takes the square root.
	 */
	private static float rms(byte[] frame) {
		double sum = 0;
		for (int j = 0; j + 1 < frame.length; j += 2) {
			int s = (short) ((frame[j] & 0xFF) | (frame[j + 1] << 8));
			sum += (double) s * s;
		}
		return (float) Math.sqrt(sum / (frame.length / 2));
	}
}
