/*
 * Keeps one State per handle in a concurrent map. decode appends input to that state's pending
 * buffer, finds headers with frameSize, and feeds each fully buffered frame to a javazoom
 * Bitstream and Decoder through a FrameStream that holds just that frame. Unused bytes move to the
 * front of pending for the next call. Calls on one handle are serialized by locking its State,
 * while different handles run independently; unInit releases a handle.
 */
package com.iflytek.lib.libmad;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Streaming MP3 decoder: bytes are fed in chunks of any size, whole frames are decoded to 16-bit
 * little-endian interleaved PCM, and an incomplete frame waits for the next chunk. Each decoder is
 * referred to by the handle init() returns.
 */
public final class MP3Decoder {
	/**
	 * Values are kbit/s, indexed by the 4-bit bitrate index. frameSize uses row 3 - layer for
	 * MPEG-1, row 3 for MPEG-2/2.5 layer I, and row 4 for their layers II and III.
	 */
	private static final int[][] BITRATES = {
			// MPEG-1 layer I, II, III
			{0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
			{0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
			{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
			// MPEG-2/2.5 layer I, II and III
			{0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
			{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
	/**
	 * MPEG-1 rates. frameSize shifts them right by 1 for MPEG-2 and by 2 for MPEG-2.5.
	 */
	private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

	/**
	 * Starts at 1, so 0 is never a handle that init returns.
	 */
	private static final AtomicLong nextHandle = new AtomicLong(1);
	private static final Map<Long, State> decoders = new ConcurrentHashMap<Long, State>();

	private static final class State {
		/**
		 * Grows in decode as needed and never shrinks.
		 */
		byte[] pending = new byte[8192];
		int pendingLength;
		final FrameStream frames = new FrameStream();
		Bitstream bitstream;
		Decoder decoder;
	}

	/** Hands whole frames to the Bitstream; reads past them end like a stream end. */
	private static final class FrameStream extends InputStream {
		byte[] data = new byte[0];
		int pos;
		int end;

		/**
		 * Reuses the array when it is large enough; only the first length bytes are readable.
		 */
		void set(byte[] src, int length) {
			if (data.length < length) {
				data = new byte[length];
			}
			System.arraycopy(src, 0, data, 0, length);
			pos = 0;
			end = length;
		}

		@Override
		public int read() {
			// Masked to 0..255, so a 0xFF byte is not mistaken for -1, the end of the stream.
			return pos < end ? data[pos++] & 0xFF : -1;
		}

		@Override
		public int read(byte[] b, int off, int len) {
			if (pos >= end) {
				return -1;
			}
			int n = Math.min(len, end - pos);
			System.arraycopy(data, pos, b, off, n);
			pos += n;
			return n;
		}

		@Override
		public int available() {
			return end - pos;
		}
	}

	public static long init() {
		long handle = nextHandle.getAndIncrement();
		decoders.put(handle, new State());
		return handle;
	}

	/**
	 * The most PCM bytes one decode call can give for bufferSize input bytes: as many of the
	 * shortest frames as fit, plus one frame held over from the call before.
	 */
	public static int calcOutputBufferMaxSize(int bufferSize, int sampleRate, int channels) {
		if (sampleRate <= 0) {
			sampleRate = 44100;
		}
		// Rates of 32000 and above are treated as MPEG-1 with 1152 samples per frame; lower rates
		// use 576.
		boolean mpeg1 = sampleRate >= 32000;
		int samplesPerFrame = mpeg1 ? 1152 : 576;
		// Example: at 44100 the shortest frame is 144 * 32000 / 44100 = 104 bytes. A 4096-byte
		// buffer gives 4096 / 104 + 2 = 41 frames, times 1152 samples, 2 channels and 2 bytes,
		// which is 188928.
		int minFrameBytes = mpeg1 ? 144 * 32000 / sampleRate : 72 * 8000 / sampleRate;
		int frames = bufferSize / Math.max(minFrameBytes, 1) + 2;
		return frames * samplesPerFrame * Math.max(channels, 1) * 2;
	}

	/**
	 * Returns the PCM byte count written to out, 0 when no whole frame is ready yet, or -1 for an
	 * unknown handle.
	 */
	public static int decode(long handle, byte[] in, int length, byte[] out) {
		State state = decoders.get(handle);
		if (state == null) {
			return -1;
		}
		synchronized (state) {
			// Grows to twice the needed size. Example: 8000 pending plus 500 new exceeds 8192, so
			// the buffer grows to 17000.
			if (state.pendingLength + length > state.pending.length) {
				byte[] grown = new byte[(state.pendingLength + length) * 2];
				System.arraycopy(state.pending, 0, grown, 0, state.pendingLength);
				state.pending = grown;
			}
			System.arraycopy(in, 0, state.pending, state.pendingLength, length);
			state.pendingLength += length;

			int written = 0;
			int pos = 0;
			while (true) {
				// find the next frame header whose whole frame is buffered
				int start = -1;
				int size = 0;
				// Scans only while four bytes remain from i.
				for (int i = pos; i + 4 <= state.pendingLength; i++) {
					size = frameSize(state.pending, i);
					if (size > 0) {
						start = i;
						break;
					}
				}
				if (start < 0) {
					// No header found, so everything except the last 3 bytes is dropped. A header
					// split across chunks can still be completed by the next call.
					pos = Math.max(pos, state.pendingLength - 3);
					break;
				}
				// A header was found but the frame isn't fully buffered, so it is kept from its
				// start to wait for more input.
				if (start + size > state.pendingLength) {
					pos = start;
					break;
				}
				int pcm = decodeFrame(state, start, size, out, written);
				// out has no room for this frame's PCM, so the frame stays pending for the next
				// call.
				if (pcm < 0) {
					pos = start;
					break;
				}
				written += pcm;
				pos = start + size;
			}
			// Bytes before pos are consumed; the rest are shifted to the front of pending.
			state.pendingLength -= pos;
			System.arraycopy(state.pending, pos, state.pending, 0, state.pendingLength);
			return written;
		}
	}

	/** Decodes one frame into out at offset; -1 when out has no room for it. */
	private static int decodeFrame(State state, int start, int size, byte[] out, int offset) {
		// Copies just this frame, so the Bitstream can never read past it into the next one.
		byte[] frame = new byte[size];
		System.arraycopy(state.pending, start, frame, 0, size);
		state.frames.set(frame, size);
		try {
			// Created on the first frame and reused; only FrameStream's contents are swapped
			// underneath it.
			if (state.bitstream == null) {
				state.bitstream = new Bitstream(state.frames);
				state.decoder = new Decoder();
			}
			Header header = state.bitstream.readFrame();
			if (header == null) {
				// No frame header was read, so 0 is returned and decode still consumes the bytes.
				return 0;
			}
			SampleBuffer samples = (SampleBuffer) state.decoder.decodeFrame(header, state.bitstream);
			state.bitstream.closeFrame();
			short[] buffer = samples.getBuffer();
			int count = samples.getBufferLength();
			if (offset + count * 2 > out.length) {
				return -1;
			}
			for (int i = 0; i < count; i++) {
				// Low byte first, giving little-endian 16-bit samples.
				out[offset++] = (byte) buffer[i];
				out[offset++] = (byte) (buffer[i] >> 8);
			}
			return count * 2;
		} catch (Exception e) {
			// a damaged frame is skipped
			if (state.bitstream != null) {
				state.bitstream.closeFrame();
			}
			// Returning 0 lets decode step past the damaged frame as if it had produced no
			// samples.
			return 0;
		}
	}

	/**
	 * The byte length of the frame whose header starts at pos, or 0 when there is no valid header.
	 */
	public static int frameSize(byte[] b, int pos) {
		// A frame header starts with 11 set sync bits.
		if ((b[pos] & 0xFF) != 0xFF || (b[pos + 1] & 0xE0) != 0xE0) {
			return 0;
		}
		int version = (b[pos + 1] >> 3) & 3; // 3 = MPEG-1, 2 = MPEG-2, 0 = MPEG-2.5
		int layer = (b[pos + 1] >> 1) & 3; // 3 = I, 2 = II, 1 = III
		int bitrateIndex = (b[pos + 2] >> 4) & 0xF;
		int rateIndex = (b[pos + 2] >> 2) & 3;
		int padding = (b[pos + 2] >> 1) & 1;
		// Rejects the reserved version, the reserved layer, the free-format and invalid bitrate
		// indexes, and the reserved rate index.
		if (version == 1 || layer == 0 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
			return 0;
		}
		// Example: rate index 0 on MPEG-2 gives 44100 >> 1 = 22050.
		int sampleRate = SAMPLE_RATES[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
		int bitrate = 1000 * (version == 3 ? BITRATES[3 - layer][bitrateIndex]
				: BITRATES[layer == 3 ? 3 : 4][bitrateIndex]);
		if (layer == 3) {
			return (12 * bitrate / sampleRate + padding) * 4;
		}
		int factor = (layer == 1 && version != 3) ? 72 : 144;
		// Example: MPEG-1 layer III at 128 kbit/s and 44100 Hz without padding gives 144 * 128000
		// / 44100 = 417 bytes. MPEG-2/2.5 layer III uses the factor 72.
		return factor * bitrate / sampleRate + padding;
	}

	/** Drops buffered input, e.g. after a seek. */
	public static void clearPreDecodeBuffer(long handle) {
		State state = decoders.get(handle);
		if (state != null) {
			synchronized (state) {
				// Only the buffered byte count is reset; the Bitstream and Decoder keep their
				// state.
				state.pendingLength = 0;
			}
		}
	}

	public static void unInit(long handle) {
		// Removed from the map first, so any later decode on this handle returns -1.
		State state = decoders.remove(handle);
		if (state != null && state.bitstream != null) {
			try {
				state.bitstream.close();
			} catch (Exception ignored) {
			}
		}
	}

	private MP3Decoder() {
	}
}
