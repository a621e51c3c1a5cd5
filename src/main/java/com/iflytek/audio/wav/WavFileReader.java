/*
 * Opens a WAV file and checks the RIFF and WAVE tags in its 12-byte header. It then walks the
 * chunks until it finds fmt and stores the channel count, sample rate and bits per sample from it.
 * The getters return 0 until read succeeds.
 */
package com.iflytek.audio.wav;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the format of a PCM WAV file from its RIFF header.
 */
public final class WavFileReader {
	private int channels;
	private int sampleRate;
	private int bitsPerSample;

	/**
	 * Throws IOException when the file is not a RIFF/WAVE file with a fmt chunk.
	 */
	public void read(File file) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try {
			byte[] header = new byte[12];
			raf.readFully(header);
			if (!"RIFF".equals(new String(header, 0, 4, "US-ASCII"))
					|| !"WAVE".equals(new String(header, 8, 4, "US-ASCII"))) {
				throw new IOException("not a wav file");
			}
			byte[] chunk = new byte[8];
			// Stops once fewer than 8 bytes, a full chunk header, remain.
			while (raf.getFilePointer() + 8 <= raf.length()) {
				raf.readFully(chunk);
				int size = readInt(chunk, 4);
				if ("fmt ".equals(new String(chunk, 0, 4, "US-ASCII"))) {
					byte[] fmt = new byte[16];
					raf.readFully(fmt);
					channels = (fmt[2] & 0xFF) | (fmt[3] & 0xFF) << 8;
					sampleRate = readInt(fmt, 4);
					bitsPerSample = (fmt[14] & 0xFF) | (fmt[15] & 0xFF) << 8;
					return;
				}
				// Chunk bodies are padded to an even length, so a size of 5 skips 6 bytes.
				raf.seek(raf.getFilePointer() + size + (size & 1));
			}
			throw new IOException("wav fmt chunk missing");
		} finally {
			raf.close();
		}
	}

	private static int readInt(byte[] b, int off) {
		// Little-endian: the bytes 0x44, 0xAC, 0, 0 give 44100.
		return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
	}

	public int getChannels() {
		return channels;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getBitsPerSample() {
		return bitsPerSample;
	}
}
