/*
 * Feeds playback with a recorded WAV run through SoundEffect processing, optionally together with
 * an accompaniment WAV that a MultiFileReader reads in step with it. open() creates the effect
 * handle, opens the files past their 44-byte headers, and applies the start offset and any stored
 * play offset. readPcm processes fixed-size blocks into outBytes and hands them out in the
 * caller's sizes, keeping leftovers in carryBuffer for the next call. seek and setOffset both
 * discard processed output through clearBuffer. Mix ratios are kept in preferences.
 */
package com.iflytek.ichang.player.playback;

import com.iflytek.codec.SoundEffect;
import com.iflytek.d.params.EffectParams;
import com.iflytek.ichang.karaoke.MultiFileReader;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.audio.wav.WavFileReader;
import com.iflytek.ttk.chang.IchangApplication;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 音效处理
 *
 */
public final class EffectDataSource implements DataSource
{
	private String path, accompanyPath;
	private RandomAccessFile pcmFile;
	private RandomAccessFile accompanyFile;
	private AudioInfo format;
	private byte[] carryBuffer;// 上次读取后缓冲区剩余的数据
	private byte[] inBuf, outBuf;
	private short[] shortBuf;
	private byte[] outBytes;
	private final int mixMode = 1;
	private final int outMode = 2;
	/**
	 * playOffset holds the negation of the value passed to setOffset.
	 */
	private int playOffset = 0, bufSize = 0;
	private int channels = 2, sampleRate = 44100;
	private int effectId = -1, effectHandle = -1;
	/**
	 * validBytes is the number of bytes of outBytes filled by the last block; bufferOffset is how
	 * many of them have been handed out.
	 */
	private int validBytes;
	private int carryLength, bufferOffset;
	private EffectParams mixParams;
	private Integer outSamples = new Integer(0);
	private AudioPlayer player;
	private MultiFileReader mixer;
	/**
	 * startOffset is in ms; accompanyStart is its byte equivalent, set in open().
	 */
	private long startOffset = -1, accompanyStart = -1, fileLength;
	private boolean ended = false;
	private volatile int lastReadCount;

	public EffectDataSource(String path, String accompanyPath)
	{
		this.path = path;
		this.accompanyPath = accompanyPath;
		mixParams = new EffectParams(13, 6);
		PreferenceHelper helper = PreferenceHelper.getInstance(IchangApplication.getInstance());
		// Saved ratios replace the defaults, and these keys match the ones saveMixParams writes.
		mixParams.accRate = helper.getInt("record_voice_mix", mixParams.accRate);
		mixParams.vocalRate = helper.getInt("accompany_voice_mix", mixParams.vocalRate);
	}

	public void setStartOffset(long startOffset)
	{
		this.startOffset = startOffset;
		if (mixer != null)
		{
			// Passes the byte offset computed by the last open(); a new startOffset reaches the
			// accompaniment only through open() and seek().
			mixer.setOffset(accompanyStart);
		}
	}

	@Override
	public synchronized AudioInfo open(AudioPlayer player) throws IOException
	{
		WavFileReader decoder = new WavFileReader();
		File file = new File(path);
		fileLength = file.length();
		decoder.read(file);
		format = new AudioInfo();
		// The reported format is always 16-bit stereo 44100 Hz; the decoder's channels and rate go
		// to the fields used for effect processing and byte math.
		format.bitDepth = 16; // support 16bit input wav only
		format.sampleRate = 44100;
		format.channels = 2;
		channels = decoder.getChannels();
		sampleRate = decoder.getSampleRate();
		if (effectId == -1)
		{
			effectId = SoundEffect.DEF_EFFECT;
		}
		effectHandle = SoundEffect.create(effectId);
		if (effectHandle < 0)
		{
			// A null format makes DecodeTask report an error.
			return null;
		}
		saveMixParams();
		bufSize = 4096;
		pcmFile = new RandomAccessFile(path, "r");
		pcmFile.seek(44);
		if (accompanyPath != null)
		{
			accompanyFile = new RandomAccessFile(accompanyPath, "r");
			if (startOffset != -1)
			{
				// For example, 1000 ms at 44100 Hz stereo is 176400 bytes, so reading starts at
				// byte 176444.
				accompanyStart = AudioPlayer.msToBytes(16, decoder.getSampleRate(), decoder.getChannels(), (int) startOffset);
				accompanyFile.seek(44 + accompanyStart);
			}
			else
			{
				accompanyFile.seek(44);
			}
			mixer = new MultiFileReader();
			mixer.addFile(1, accompanyFile);
			mixer.addFile(2, pcmFile);
			mixer.selectPrimary();
			mixer.setMaxLength(fileLength);
			mixer.setOffset(accompanyStart);
		}
		if (playOffset != 0)
		{
			// playOffset is zeroed so that setOffset sees a change; setOffset(-bak) then restores
			// playOffset to bak and applies it to the new mixer.
			int bak = playOffset;
			playOffset = 0;
			setOffset(-bak);
		}
		clearBuffer();
		this.player = player;
		return format;
	}

	public EffectDataSource copy()
	{
		EffectDataSource dataSource = new EffectDataSource(path, accompanyPath);
		// Leaves the copy's playOffset equal to this one; the copy has no mixer or player yet, so
		// only the field is set.
		dataSource.setOffset(-playOffset);
		dataSource.mixParams = new EffectParams(mixParams.accRate, mixParams.vocalRate);

		if (dataSource.effectHandle >= 0)
		{
			SoundEffect.changeArpEffectReset(dataSource.effectId, (float) dataSource.mixParams.accRate / 10, (float) dataSource.mixParams.vocalRate / 10);
		}
		dataSource.startOffset = startOffset;
		dataSource.setEffect(effectId);
		dataSource.ended = ended;
		return dataSource;
	}

	public synchronized void setOffset(int offset)
	{
		// For example, an offset of -200 gives val 200, which moves the mixer by 35280 bytes at
		// 44100 Hz stereo; a negative val moves it by negative bytes.
		int val = -offset;
		if (playOffset != val)
		{
			if (mixer != null)
			{
				int bytesOffset = (int) AudioPlayer.msToBytes(16, sampleRate, channels, Math.abs(val));
				mixer.setTargetOffset(val < 0 ? (long) -bytesOffset : bytesOffset);
			}
			playOffset = val;
			// Discards processed output, and the player seek makes the decode loop reposition at
			// the current time.
			clearBuffer();
			if (player != null)
			{
				// 重新定位到当前播放位置
				player.seek(player.getPosition());
			}
		}
	}

	public int getOffset()
	{
		return playOffset;
	}

	public void setEffect(int effectId)
	{
		if (effectId >= 0)
		{
			this.effectId = effectId;
		}
	}

	public synchronized void saveMixParams()
	{
		if (mixParams != null && effectId != -1)
		{
			SoundEffect.changeArpEffectReset(effectId, (float) mixParams.accRate / 10, (float) mixParams.vocalRate / 10);
			PreferenceHelper pref = PreferenceHelper.getInstance(IchangApplication.getInstance());
			pref.putInt("record_voice_mix", mixParams.accRate);
			pref.putInt("accompany_voice_mix", mixParams.vocalRate);
		}
	}

	public EffectParams getMixParams()
	{
		return mixParams;
	}

	private synchronized int readPcm(byte[] buffer, int byteOffset) throws IOException
	{
		lastReadCount = 0;
		int bytesRead = 0;
		// byteOffset is the requested length. Leftover output serves the request if it is large
		// enough; otherwise it moves to carryBuffer.
		if (outBytes != null && validBytes != bufferOffset)
		{
			int copyLen = byteOffset;
			boolean readBytes = byteOffset <= validBytes - bufferOffset;
			if (readBytes)
			{//如果当次读取量不超过缓冲区待读量
				System.arraycopy(outBytes, bufferOffset, buffer, 0, copyLen);
				bufferOffset += copyLen;
				return copyLen;
			}
			else
			{
				int subLen = validBytes - bufferOffset;
				if (carryBuffer == null)
				{
					carryBuffer = new byte[buffer.length];
				}
				System.arraycopy(outBytes, bufferOffset, carryBuffer, 0, subLen);
				carryLength = subLen;
			}
		}
		bufferOffset = 0;
		// bufSize grows only before the first allocation, because the buffers are created once,
		// when outBuf is null.
		if (byteOffset > bufSize)
		{
			bufSize = byteOffset * 2;
		}
		if (outBuf == null)
		{
			outBuf = new byte[bufSize];// 保存伴奏数据
			inBuf = new byte[bufSize];// 保存录音数据
			// For example, a bufSize of 4096 gives 8192 shorts and 16384 output bytes.
			shortBuf = new short[bufSize * 2];
			outBytes = new byte[shortBuf.length * 2];
		}
		if (accompanyFile != null)
		{
			// Stream 2 is the recording, read into inBuf, and stream 1 the accompaniment, read
			// into outBuf; the end of either stream ends playback.
			bytesRead = mixer.read(2, inBuf);
			if (bytesRead == -1)
			{
				return -1;
			}
			if (mixer.read(1, outBuf) == -1)
			{
				return -1;
			}
			lastReadCount = bytesRead;
			SoundEffect.ArpEffectProc(inBuf, channels, sampleRate, bufSize / 2, outBuf, channels, sampleRate, bufSize / 2, shortBuf, outSamples);
			CommonUtils.shortsToBytes(shortBuf, outBytes, outSamples);
			// outSamples counts 16-bit samples, so the byte count is twice that.
			validBytes = outSamples * 2;
			bytesRead = byteOffset;
			if (bytesRead > validBytes)
			{
				bytesRead = validBytes;
			}
			// Carried bytes count toward the request. Asking for 8000 with 1000 carried and 16384
			// valid copies 1000 plus 7000 and sets bufferOffset to 7000.
			if (carryLength != 0)
			{
				System.arraycopy(carryBuffer, 0, buffer, 0, carryLength);
				System.arraycopy(outBytes, 0, buffer, carryLength, bytesRead - carryLength);
				bufferOffset = bytesRead - carryLength;
				carryLength = 0;
			}
			else
			{
				System.arraycopy(outBytes, 0, buffer, 0, bytesRead);
				bufferOffset = bytesRead;
			}
			// Zero output returns 0, so DecodeTask writes nothing and reads again.
			if (validBytes == 0)
			{
				return 0;
			}
		}
		else
		{
			// Without accompaniment, the recording is read straight from pcmFile.
			bytesRead = pcmFile.read(inBuf);
			if (bytesRead == -1)
			{
				return -1;
			}
			lastReadCount = bytesRead;
			SoundEffect.ArpEffectProc(inBuf, channels, sampleRate, bufSize / 2, outBuf, channels, sampleRate, bufSize / 2, shortBuf, outSamples);
			CommonUtils.shortsToBytes(shortBuf, outBytes, outSamples);
			validBytes = outSamples * 2;
			bytesRead = byteOffset;
			if (bytesRead > validBytes)
			{
				bytesRead = validBytes;
			}
			if (carryLength != 0)
			{
				System.arraycopy(carryBuffer, 0, buffer, 0, carryLength);
				System.arraycopy(outBytes, 0, buffer, carryLength, bytesRead - carryLength);
				bufferOffset = bytesRead - carryLength;
				carryLength = 0;
			}
			else
			{
				System.arraycopy(outBytes, 0, buffer, 0, bytesRead);
				bufferOffset = bytesRead;
			}
			if (validBytes == 0)
			{
				return 0;
			}
		}
		return bytesRead;
	}

	@Override
	public int read(byte[] buffer) throws IOException
	{
		return readPcm(buffer, buffer.length);
	}

	@Override
	public synchronized void close() throws IOException
	{
		SoundEffect.ArpEffectUnInitialize();
		if (accompanyFile != null)
		{
			accompanyFile.close();
		}
		if (pcmFile != null)
		{
			pcmFile.close();
		}
	}

	@Override
	public synchronized void seek(int position, int seekTo) throws IOException
	{
		if (format == null) return;
		if (startOffset != -1)
		{
			// The player's time is shifted by the start offset before it is converted to bytes.
			seekTo += startOffset;
		}
		// For example, 2000 ms gives 352800 + 44 = 352844, which is clamped to the file end below.
		long byteLen = AudioPlayer.msToBytes(16, sampleRate, channels, seekTo) + 44;
		if (accompanyFile != null)
		{
			if (byteLen < accompanyFile.length())
			{
				accompanyFile.seek(byteLen);
			}
			else
			{
				accompanyFile.seek(accompanyFile.length());
			}
		}
		else
		{
			if (byteLen < pcmFile.length())
			{
				pcmFile.seek(byteLen);
			}
			else
			{
				pcmFile.seek(pcmFile.length());
			}
		}
		// Drops processed output from before the seek.
		clearBuffer();
	}

	public long getFileLength()
	{
		return fileLength;
	}

	public int getLastReadCount()
	{
		return lastReadCount;
	}

	private synchronized void clearBuffer()
	{
		if (outBytes != null)
		{
			for (int i = 0; i < outBytes.length; i++)
			{
				outBytes[i] = 0;
			}
		}
		carryLength = 0;
		bufferOffset = 0;
		validBytes = 0;
	}

	@Override
	public int getDuration()
	{
		// Needs open() first to set format, and the 44-byte header is counted too; for example,
		// 1764044 bytes at 44100 Hz stereo gives 10000 ms.
		return (int) (fileLength * 1000 * 8 / (format.bitDepth * sampleRate * channels));
	}

	public void markEnded()
	{
		ended = true;
	}
}
