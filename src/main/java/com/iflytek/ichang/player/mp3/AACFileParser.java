/*
 * Builds an AudioFormatInfo for AAC data in one of two ways. When the injected AACDecoder
 * recognises the bytes, rate and channels come from it. If the data also opens with an ftyp box,
 * the parser walks the nested atom tree into the atoms map and reads the per-sample size table. It
 * then scans each sample in the mdat payload for an 8-bit flag and tracks the flags' minimum and
 * maximum. Otherwise the format comes from the native library through nativeHandle, which
 * setSource must have opened; that same handle drives the byte/time conversions used for progress
 * and seeking.
 */
package com.iflytek.ichang.player.mp3;

import com.iflytek.codec.AACDecoder;
import com.iflytek.codec.AACDecoder.AACInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class AACFileParser extends MediaParser
{
	/**
	 * sampleCount and the three arrays run in parallel by sample index: sizes are filled in
	 * parseAtoms, offsets and flags in parseSamples.
	 */
	private int sampleCount;
	private int[] sampleOffsets;
	private int[] sampleSizes;
	private int[] sampleFlags;

	private int fileSize;
	/**
	 * Keyed by the four-byte type code, so a later atom of the same type replaces an earlier one.
	 */
	private HashMap<Integer, Atom> atoms;

	private int trackIndex;
	private int sampleSizeBits;
	private int channelCount;
	private int totalFrames;
	/**
	 * Codes are four ASCII bytes packed big-endian; every code here must be in atoms after
	 * parsing, or parseHeader raises an error.
	 */
	public static final int[] requiredAtoms;
	/**
	 * Only atoms of these types have their payload read into Atom.data; all others are skipped
	 * over.
	 */
	public static final int[] cachedAtoms;

	/**
	 * Absolute offset into the data, kept by hand because the streams do not report position;
	 * parseAtoms uses it to work out how far to skip.
	 */
	private int bytePosition;

	/**
	 * Starting at 255 and 0 makes the first sample flag replace both.
	 */
	private int minValue;
	private int maxValue;

	/**
	 * Stay -1 until the mdat atom is seen; parseHeader rejects anything not above zero.
	 */
	private int mdatOffset;
	private int mdatSize;

	private native int init(String fileName);
	private native long bytesToTime(int instance, long bytes);
	private native long timeToBytes(int instance,long Time);//获取快进的距离
	private native void uninit(int instance);
	private native boolean getAACInfo(int handle, AacInfo info);//获取AAC信息
	private int nativeHandle;
	AACDecoder decoder;
	public AACFileParser(AACDecoder decoder)
	{
		this.decoder = decoder;
	}

	/**
	 * 加载so库
	 */
	static {
		// Runs at class initialisation, so the native methods are bound before any instance
		// exists.
		System.loadLibrary("AACParserLib");
	}

	static
	{
		requiredAtoms = new int[] { 1684631142, 1751411826, 1835296868, 1835297121, 1835626086, 1836019574, 1836476516, 1936549988, 1937007212, 1937011556, 1937011578, 1937011827, 1953196132, 1953653099 };
		cachedAtoms = new int[] { 1684631142, 1751411826, 1835296868, 1836476516, 1936549988, 1953196132, 1937011556 };
	}

	@Override
	public AudioFormatInfo parseHeader(byte[] data){
		AudioFormatInfo info = null;
		// A null result means the decoder could not read the data, which sends control to the
		// native branch below.
		AACInfo aaInfo = decoder.start(data, 0, data.length);
		if(aaInfo!=null) {
			info = new AudioFormatInfo();
			info.setBitsPerSample(32);
			info.setChannelCount(aaInfo.getChannels());
			info.setSampleRate(aaInfo.getSamplerate());

			try {
				// Reset so that a second parseHeader call does not mix in the previous file's
				// state.
				channelCount = 0;
				sampleSizeBits = 0;
				trackIndex = 0;
				totalFrames = 0;

				this.sampleCount = 0;
				this.minValue = 255;
				this.maxValue = 0;

				this.bytePosition = 0;

				this.mdatOffset = -1;
				this.mdatSize = -1;

				atoms = new HashMap<>();

				this.fileSize = data.length;

				// The thrown error is caught below, and info, already filled from the decoder, is
				// still returned.
				if (this.fileSize < 128)
				{
					throw new IOException("File too small to parse");
				}
				InputStream stream = new ByteArrayInputStream(data);

				byte[] atomType = new byte[8];
				stream.read(atomType, 0, 8);

				// Requires a zero first size byte and the type ftyp; anything else returns the
				// decoder's info without atom parsing.
				if ((atomType[0] != 0) || (atomType[4] != 'f') || (atomType[5] != 't') || (atomType[6] != 'y') || (atomType[7] != 'p'))
				{
					return info;
				}


				// A fresh stream is needed because the check above consumed 8 bytes, and parsing
				// must start at offset 0 to match bytePosition.
				parseAtoms(new ByteArrayInputStream(data), this.fileSize);

				if ((this.mdatOffset <= 0) || (this.mdatSize <= 0))
				{
					throw new IOException("Didn't find mdat");
				}

				// Sample scanning starts at the mdat payload, and bytePosition is synced to that
				// offset.
				InputStream sampleStream = new ByteArrayInputStream(data);
				sampleStream.skip(this.mdatOffset);
				this.bytePosition = this.mdatOffset;

				parseSamples(sampleStream, this.mdatSize);

				boolean notFound = false;
				for (int requiredAtom : requiredAtoms)
				{
					if (!this.atoms.containsKey(requiredAtom))
					{
						String atomString = "";

						// Rebuilds the four characters of the code, high byte first, for the log
						// line.
						atomString = atomString + (char)(requiredAtom >> 24 & 0xFF);
						atomString = atomString + (char)(requiredAtom >> 16 & 0xFF);
						atomString = atomString + (char)(requiredAtom >> 8 & 0xFF);
						atomString = atomString + (char)(requiredAtom & 0xFF);

						System.out.println("Missing atom: " + atomString);
						notFound = true;
					}
				}
				if (notFound)
				{
					throw new IOException("Could not parse MP4 file");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// getAACInfo fills the AacInfo fields in place and needs the handle that setSource
			// opened.
			AacInfo aacInfo=new AacInfo();
			getAACInfo(nativeHandle,aacInfo);
			info = new AudioFormatInfo();
			info.setBitsPerSample(16);
			info.setChannelCount(aacInfo.channels);
			info.setDataOffset(0);
			info.setFrameCount(aacInfo.frameCount);
			info.setSampleRate(aacInfo.sampleRate);
		}
		return info;

	}

	@Override
	public int getTime(AudioFormatInfo info, long bytePosition)
	{
		// The native result is a long; the cast truncates it to int.
		return (int) bytesToTime(nativeHandle, bytePosition);
	}

	@Override
	public long getBytePosition(AudioFormatInfo info, int timePositionToSeek)
	{
		return timeToBytes(nativeHandle, timePositionToSeek);
	}

	/**
	 * Reads 8-byte headers (big-endian size including the header, then type) until 8 or fewer
	 * bytes remain. Container types recurse with their own size as the budget, reading the same
	 * stream because children lie inline.
	 */
	private void parseAtoms(InputStream stream, int atomRemaining)
			throws IOException
	{
		while (atomRemaining > 8)
		{
			int atomSize = 0;

			int atomStartPosition = this.bytePosition;
			byte[] atomSizeData = new byte[8];
			stream.read(atomSizeData, 0, 8);

			atomSize |= (atomSizeData[0] & 0xFF) << 24;
			atomSize |= (atomSizeData[1] & 0xFF) << 16;
			atomSize |= (atomSizeData[2] & 0xFF) << 8;
			atomSize |= atomSizeData[3] & 0xFF;

			// Clamps an oversized atom to its parent's remainder; for example, size 500 with 300
			// remaining becomes 300.
			if (atomSize > atomRemaining) {
				atomSize = atomRemaining;
			}

			int atomType = 0;

			atomType |= (atomSizeData[4] & 0xFF) << 24;
			atomType |= (atomSizeData[5] & 0xFF) << 16;
			atomType |= (atomSizeData[6] & 0xFF) << 8;
			atomType |= atomSizeData[7] & 0xFF;

			Atom atom = new Atom(this);
			atom.offset = this.bytePosition;
			atom.size = atomSize;

			this.atoms.put(atomType, atom);

			this.bytePosition += 8;

			// The recursion consumes the children, so bytesToSkip below comes out zero when the
			// children fill the atom exactly.
			if ((atomType == 1836019574) || (atomType == 1953653099) || (atomType == 1835297121) || (atomType == 1835626086) || (atomType == 1937007212))
			{
				parseAtoms(stream, atomSize);
			}
			else if (atomType == 1937011578)
			{
				// The count sits in bytes 8 to 11 of these 12 bytes; 4-byte size entries follow.
				byte[] sampleBuffer = new byte[12];
				stream.read(sampleBuffer, 0, sampleBuffer.length);
				this.bytePosition += sampleBuffer.length;

				this.sampleCount = 0;
				this.sampleCount |= (sampleBuffer[8] & 0xFF) << 24;
				this.sampleCount |= (sampleBuffer[9] & 0xFF) << 16;
				this.sampleCount |= (sampleBuffer[10] & 0xFF) << 8;
				this.sampleCount |= sampleBuffer[11] & 0xFF;

				// 8 header bytes plus 12 fixed bytes leave (atomSize-20)/4 entries at most; for
				// example, atomSize 420 allows 100.
				if (this.sampleCount < 0 || this.sampleCount > ((long) atomSize - 20) / 4)
				{
					throw new IOException("Invalid sample count: " + this.sampleCount);
				}

				this.sampleOffsets = new int[this.sampleCount];
				this.sampleSizes = new int[this.sampleCount];
				this.sampleFlags = new int[this.sampleCount];

				byte[] sampleSizeBuffer = new byte[this.sampleCount * 4];
				stream.read(sampleSizeBuffer, 0, sampleSizeBuffer.length);
				this.bytePosition += sampleSizeBuffer.length;

				for (int i = 0; i < this.sampleCount; i++)
				{
					this.sampleSizes[i] = 0;
					this.sampleSizes[i] |= (sampleSizeBuffer[(i * 4 + 0)] & 0xFF) << 24;
					this.sampleSizes[i] |= (sampleSizeBuffer[(i * 4 + 1)] & 0xFF) << 16;
					this.sampleSizes[i] |= (sampleSizeBuffer[(i * 4 + 2)] & 0xFF) << 8;
					this.sampleSizes[i] |= sampleSizeBuffer[(i * 4 + 3)] & 0xFF;
				}

			}
			else if (atomType == 1937011827)
			{
				// totalFrames comes from the last four of these 16 bytes, big-endian.
				byte[] audioInfoBuffer = new byte[16];
				stream.read(audioInfoBuffer, 0, audioInfoBuffer.length);
				this.bytePosition += audioInfoBuffer.length;

				this.totalFrames = 0;
				this.totalFrames |= (audioInfoBuffer[12] & 0xFF) << 24;
				this.totalFrames |= (audioInfoBuffer[13] & 0xFF) << 16;
				this.totalFrames |= (audioInfoBuffer[14] & 0xFF) << 8;
				this.totalFrames |= audioInfoBuffer[15] & 0xFF;
			}
			else if (atomType == 1835295092)
			{
				// The payload begins right after the header; it is not read here, and the skip
				// below passes over it.
				this.mdatOffset = this.bytePosition;

				this.mdatSize = (atomSize - 8);
			}
			else
			{
				for (int cachedAtom : cachedAtoms)
				{
					if (cachedAtom == atomType)
					{
						byte[] atomBuffer = new byte[atomSize - 8];
						stream.read(atomBuffer, 0, atomSize - 8);
						this.bytePosition += atomSize - 8;

						Atom tmpAtom = (Atom)this.atoms.get(atomType);
						tmpAtom.data = atomBuffer;
					}
				}
			}

			// Runs after the cached read above has filled data. Channel count comes from payload
			// bytes 32-33 and sample size from bytes 40-41, both big-endian.
			if (atomType == 1937011556)
			{
				byte[] sampleEntryBuffer = ((Atom)this.atoms.get(Integer.valueOf(1937011556))).data;

				this.channelCount = ((sampleEntryBuffer[32] & 0xFF) << 8 | sampleEntryBuffer[33] & 0xFF);

				this.sampleSizeBits = ((sampleEntryBuffer[40] & 0xFF) << 8 | sampleEntryBuffer[41] & 0xFF);
			}

			atomRemaining -= atomSize;

			// Whatever of the atom is still unread; for example, a 100-byte atom with only its
			// header read skips 92. A negative value means reading ran past the atom.
			int bytesToSkip = atomSize - (this.bytePosition - atomStartPosition);

			if (bytesToSkip < 0)
			{
				throw new IOException("Went over by " + -bytesToSkip + " bytes");
			}

			stream.skip(bytesToSkip);
			this.bytePosition += bytesToSkip;
		}
	}

	/**
	 * For each sample, records its offset and derives a flag from its first header bits. The
	 * stream must already sit at the mdat payload with bytePosition matching.
	 */
	private void parseSamples(InputStream stream, int bytesRemaining)
			throws IOException
	{
		int startPosition = this.bytePosition;

		for (int i = 0; i < this.sampleCount; i++)
		{
			this.sampleOffsets[i] = this.bytePosition;

			// For example, with bytesRemaining 1000, a sample at relative offset 900 of size 200
			// reaches 1100, which exceeds 992, so it gets flag 0 and is not read.
			if (this.bytePosition - startPosition + this.sampleSizes[i] > bytesRemaining - 8)
			{
				this.sampleFlags[i] = 0;
			}
			else if (this.sampleSizes[i] < 4)
			{
				this.sampleFlags[i] = 0;
				stream.skip(this.sampleSizes[i]);
			}
			else
			{
				int sampleStart = this.bytePosition;

				byte[] headerBuffer = new byte[4];
				stream.read(headerBuffer, 0, headerBuffer.length);
				this.bytePosition += headerBuffer.length;

				// The top three bits of the first byte choose the header layout.
				switch ((headerBuffer[0] & 0xE0) >> 5)
				{
					case 0:
						// The flag spans the low bit of byte 0 and the top seven bits of byte 1.
						this.sampleFlags[i] = ((headerBuffer[0] & 0x1) << 7 | (headerBuffer[1] & 0xFE) >> 1);

						break;
					case 1:
						// headerBitCount is the bit index where the flag byte starts; bits 5-6 of
						// byte 1 choose between the two layouts.
						int headerBitCount = 25;

						int headerOffset = 0;

						int level = 0;

						int mode = 0;

						if ((headerBuffer[1] & 0x60) >> 5 == 2)
						{
							headerBitCount = 25;

							headerOffset = headerBuffer[1] & 0xF;

							level = (headerBuffer[2] & 0xFE) >> 1;

							mode = (headerBuffer[2] & 0x1) << 1 | (headerBuffer[3] & 0x80) >> 7;
						}
						else
						{
							headerBitCount = 21;
							headerOffset = (headerBuffer[1] & 0xF) << 2 | (headerBuffer[2] & 0xC0) >> 6;

							mode = (headerBuffer[2] & 0x18) >> 3;

							level = -1;
						}

						// Adds (maxLevel+1)*headerOffset bits, where maxLevel counts the zero bits
						// among the low seven bits of level; with level -1 that count is 0.
						if (mode == 1)
						{
							int maxLevel = 0;
							for (int b = 0; b < 7; b++)
							{
								if ((1 << b & level) == 0) {
									maxLevel++;
								}
							}
							headerBitCount += (maxLevel + 1) * headerOffset;
						}

						// Enough bytes to cover the bits before the flag plus the flag itself; for
						// example, 25 gives 32/8+1 = 5 bytes, so one more byte is read.
						int headerByteCount = (headerBitCount + 7) / 8 + 1;
						byte[] headerArrayBuffer = new byte[headerByteCount];
						headerArrayBuffer[0] = headerBuffer[0];
						headerArrayBuffer[1] = headerBuffer[1];
						headerArrayBuffer[2] = headerBuffer[2];
						headerArrayBuffer[3] = headerBuffer[3];

						stream.read(headerArrayBuffer, 4, headerArrayBuffer.length - 4);
						this.bytePosition += headerArrayBuffer.length - 4;

						int flagValue = 0;
						// Collects 8 bits starting at headerBitCount, most significant first; for
						// 25, that is bits 6 to 0 of byte 3, then the top bit of byte 4.
						for (int b = 0; b < 8; b++)
						{
							int index = (b + headerBitCount) / 8;
							int shift = 7 - (b + headerBitCount) % 8;

							int bitPosition = headerArrayBuffer[index] & 1 << shift;

							bitPosition >>= shift;

							bitPosition <<= 7 - b;

							flagValue += bitPosition;
						}

						this.sampleFlags[i] = flagValue;

						break;
					// Other layouts reuse the previous sample's flag, or 0 for the first sample.
					default:
						if (i > 0)
							this.sampleFlags[i] = this.sampleFlags[(i - 1)];
						else {
							this.sampleFlags[i] = 0;
						}
						break;
				}

				// Skips the rest of the sample so that the stream lines up with the next offset.
				int bytesToSkip = this.sampleSizes[i] - (this.bytePosition - sampleStart);
				stream.skip(bytesToSkip);
				this.bytePosition += bytesToSkip;
			}

			if (this.sampleFlags[i] < this.minValue) {

				this.minValue = this.sampleFlags[i];
			}
			if (this.sampleFlags[i] > this.maxValue)
				this.maxValue = this.sampleFlags[i];
		}
	}

	@Override
	public void setSource(String source) {
		// Closes any earlier native instance before opening a new one, so repeated calls do not
		// leave old handles open.
		if(nativeHandle>0){
			uninit(nativeHandle);
			nativeHandle=0;
		}
		nativeHandle=init(source);
	}

}
