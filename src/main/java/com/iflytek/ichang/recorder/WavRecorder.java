/*
 * Stores PCM blocks handed to the overridden write() behind a 44-byte placeholder, which close()
 * overwrites with a real WAV header once the length is known. The calls must come in the order
 * open(), then write(), then close(), and file is non-null only between open() and close().
 * dataLength counts PCM bytes written and drives both the write offset and the elapsed
 * milliseconds. Once armed, an optional time limit truncates writes at a whole-frame boundary.
 * padSilence() can extend the data with zeros while paused.
 */
package com.iflytek.ichang.recorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音并保存为 16 位 PCM 的 WAV 文件（44 字节文件头）
 */
public class WavRecorder extends AudioRecorder {
	private String path;
	private RandomAccessFile file;
	private volatile long dataLength;
	/**
	 * A negative value means no limit; -1 is the default.
	 */
	private volatile long limitMs = -1;
	private volatile boolean limitArmed;

	public WavRecorder(int sampleRate) {
		super(sampleRate);
	}

	public final void setPath(String path) {
		this.path = path;
	}

	/** Recording stops once it reaches limitMs, after armLimit(). */
	public final void setLimit(long limitMs) {
		this.limitMs = limitMs;
	}

	/**
	 * Audio written before arming is never cut. If the recording is already at or past the limit,
	 * stop() is called at once.
	 */
	public final void armLimit() {
		limitArmed = true;
		if (limitMs >= 0 && limitMs <= getPosition()) {
			stop();
		}
	}

	public final int getPositionMs() {
		return (int) getPosition();
	}

	@Override
	protected final long getPosition() {
		// For example, dataLength 88200 with bytesPerSecond() returning 88200 gives 1000 ms.
		return dataLength * 1000L / bytesPerSecond();
	}

	/**
	 * Pauses writing and fills the file with silence up to positionMs; startRecording() resumes.
	 */
	public final synchronized void padSilence(long positionMs) throws IOException {
		// paused is set even when no file is open.
		paused = true;
		if (file == null) {
			return;
		}
		long target = positionMs * bytesPerSecond() / 1000L;
		// The target is rounded down to a whole frame; for example, with 2 channels a 1003-byte
		// target becomes 1000.
		target -= target % (channels * 2);
		// A target at or below the current length writes nothing and never shortens the file.
		if (target > dataLength) {
			file.seek(44L + dataLength);
			byte[] zeros = new byte[4096];
			while (dataLength < target) {
				int n = (int) Math.min(zeros.length, target - dataLength);
				file.write(zeros, 0, n);
				dataLength += n;
			}
		}
	}

	@Override
	protected final synchronized void open() throws IOException {
		// The file is truncated and 44 zero bytes reserve room for the header written in close().
		file = new RandomAccessFile(path, "rw");
		file.setLength(0);
		file.write(new byte[44]);
		dataLength = 0;
	}

	@Override
	protected final synchronized boolean write(byte[] data, int length) throws IOException {
		int n = length;
		if (limitArmed && limitMs >= 0) {
			long limitBytes = limitMs * bytesPerSecond() / 1000L;
			limitBytes -= limitBytes % (channels * 2);
			// For example, a 1000 ms limit at 88200 bytes/s is 88200 bytes. With dataLength at
			// 88000, a 4096-byte block writes only 200 bytes and false is returned.
			n = (int) Math.max(0, Math.min(length, limitBytes - dataLength));
		}
		// Seeking on every call keeps each write at 44 + dataLength, wherever earlier writes left
		// the pointer.
		file.seek(44L + dataLength);
		file.write(data, 0, n);
		dataLength += n;
		return n == length;
	}

	@Override
	protected final synchronized void close() {
		// A second call, or a call without open(), does nothing.
		if (file == null) {
			return;
		}
		try {
			// dataLength is cast to int for the header's size fields.
			writeWavHeader(file, (int) dataLength, channels, sampleRate, 16);
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		file = null;
	}

	/**
	 * Writes a 44-byte PCM WAV header at the start of the file.
	 */
	public static void writeWavHeader(RandomAccessFile raf, int dataLength, int channels,
			int sampleRate, int bitsPerSample) throws IOException {
		// For example, 16-bit stereo gives a blockAlign of 4, so at 44100 Hz the byte rate written
		// is 176400.
		int blockAlign = channels * bitsPerSample / 8;
		byte[] header = new byte[44];
		putTag(header, 0, "RIFF");
		// The RIFF size counts everything after its own 8 bytes: the other 36 header bytes plus
		// the data.
		putInt(header, 4, 36 + dataLength);
		putTag(header, 8, "WAVE");
		putTag(header, 12, "fmt ");
		putInt(header, 16, 16);
		putShort(header, 20, 1);
		putShort(header, 22, channels);
		putInt(header, 24, sampleRate);
		putInt(header, 28, sampleRate * blockAlign);
		putShort(header, 32, blockAlign);
		putShort(header, 34, bitsPerSample);
		putTag(header, 36, "data");
		putInt(header, 40, dataLength);
		raf.seek(0);
		raf.write(header);
	}

	private static void putTag(byte[] b, int off, String tag) {
		for (int i = 0; i < 4; i++) {
			b[off + i] = (byte) tag.charAt(i);
		}
	}

	/**
	 * Fields are little-endian: the low 16 bits come first, then the high 16.
	 */
	private static void putInt(byte[] b, int off, int v) {
		putShort(b, off, v);
		putShort(b, off + 2, v >> 16);
	}

	private static void putShort(byte[] b, int off, int v) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
	}
}
