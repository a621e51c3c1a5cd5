/*
 * Finds the first MP3 frame in a buffer from the start of the file, accepts it only when a valid
 * frame follows directly, and reports sample rate, channels and data offset. parseHeader also
 * stores a byte rate in this parser, and getTime and getBytePosition depend on it. Call them only
 * after a successful parseHeader, with the info that call returned. For constant bitrate the rate
 * comes from the first frame's size. A Xing or Info header carrying frame and byte counts replaces
 * it with the file's average and also sets duration and frame count.
 */
package com.iflytek.ichang.player.mp3;

import com.iflytek.lib.libmad.MP3Decoder;

/**
 * Reads the format of an MP3 stream from its first frames (after any ID3v2 tag) and converts
 * between byte positions and playing time, using the Xing/Info average for VBR files.
 */
public final class Mp3FileParser extends MediaParser {
	/** Bytes per second of audio. */
	private long byteRate;

	@Override
	public void setSource(String source) {
	}

	/**
	 * Returns null until data holds the first frame and the header of the one after it.
	 */
	@Override
	public AudioFormatInfo parseHeader(byte[] data) {
		int pos = 0;
		if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
			// The ID3v2 size is four 7-bit bytes plus the 10-byte tag header; size bytes 00 00 02
			// 01 give 10 + 257 = 267.
			pos = 10 + ((data[6] & 0x7F) << 21 | (data[7] & 0x7F) << 14 | (data[8] & 0x7F) << 7 | (data[9] & 0x7F));
		}
		for (; pos + 4 <= data.length; pos++) {
			int size = MP3Decoder.frameSize(data, pos);
			if (size <= 0) {
				continue;
			}
			if (pos + size + 4 > data.length) {
				return null;
			}
			// a second frame right behind the first confirms the header
			if (MP3Decoder.frameSize(data, pos + size) <= 0) {
				continue;
			}
			int version = (data[pos + 1] >> 3) & 3;
			int rateIndex = (data[pos + 2] >> 2) & 3;
			// Version 3 (MPEG-1) keeps the table rate, version 2 halves it and other versions
			// quarter it; index 0 with version 2 gives 22050.
			int sampleRate = new int[] {44100, 48000, 32000}[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
			int channelMode = (data[pos + 3] >> 6) & 3;
			int samplesPerFrame = version == 3 ? 1152 : 576;

			AudioFormatInfo info = new AudioFormatInfo();
			info.setBitsPerSample(16);
			info.setSampleRate(sampleRate);
			info.setChannelCount(channelMode == 3 ? 1 : 2);
			info.setDataOffset(pos);
			// Example: a 417-byte frame at 44100 Hz with 1152 samples gives 417*44100/1152 = 15963
			// bytes per second.
			byteRate = (long) size * sampleRate / samplesPerFrame;

			int xing = findXing(data, pos, size);
			// Flag bits 0 and 1 mean that the frame count and the byte count are present, at
			// offsets 8 and 12.
			if (xing >= 0 && (data[xing + 7] & 3) == 3) {
				int frames = readInt(data, xing + 8);
				int bytes = readInt(data, xing + 12);
				if (frames > 0 && bytes > 0) {
					info.setFrameCount(frames);
					// Example: 1000 frames of 1152 samples at 44100 Hz last 26122 ms.
					info.setDuration((int) ((long) frames * samplesPerFrame * 1000 / sampleRate));
					byteRate = (long) bytes * sampleRate / ((long) frames * samplesPerFrame);
				}
			}
			return info;
		}
		return null;
	}

	private static int findXing(byte[] data, int pos, int size) {
		// The bound keeps the tag, flags and both counts, 16 bytes in all, inside the first frame.
		for (int i = pos + 4; i + 16 <= pos + size; i++) {
			if ((data[i] == 'X' && data[i + 1] == 'i' && data[i + 2] == 'n' && data[i + 3] == 'g')
					|| (data[i] == 'I' && data[i + 1] == 'n' && data[i + 2] == 'f' && data[i + 3] == 'o')) {
				return i;
			}
		}
		return -1;
	}

	private static int readInt(byte[] b, int off) {
		return (b[off] & 0xFF) << 24 | (b[off + 1] & 0xFF) << 16 | (b[off + 2] & 0xFF) << 8 | (b[off + 3] & 0xFF);
	}

	@Override
	public int getTime(AudioFormatInfo info, long progress) {
		if (byteRate <= 0) {
			return 0;
		}
		// Bytes before the data offset count as time 0; at 16000 bytes per second with offset 267,
		// progress 16267 gives 1000 ms.
		return (int) (Math.max(0, progress - info.getDataOffset()) * 1000 / byteRate);
	}

	@Override
	public long getBytePosition(AudioFormatInfo info, int timePositionToSeek) {
		// At 16000 bytes per second, 2500 ms maps to the offset plus 40000; a zero byte rate maps
		// every time to the data offset.
		return info.getDataOffset() + timePositionToSeek * byteRate / 1000;
	}
}
