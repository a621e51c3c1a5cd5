/*
 * Wraps one Android AudioTrack behind the IAudioTrack interface. It plays PCM data, remaps stereo
 * channels when asked, and, if a save path was set first, copies the played bytes into a WAV file.
 * The order matters: call the static setSaveAccompanyPath before constructing. The constructor
 * then opens the file and reserves its header. Each write passes through playBuf via
 * copyOutputData, and release closes the file and fills in the header. The save path and the
 * latest instance are static, so all wrappers share them. init does nothing, because the track is
 * built in the constructor.
 */
package com.iflytek.challenge.player;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.cmcc.karaoke.plugin.IAudioTrack;
import com.iflytek.ichang.recorder.WavRecorder;
import com.iflytek.lib.libutil.NativeUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * 封装播放使用的AudioTrack
 * 1.可以支持立体声输出时的声道切换
 * 2.可以支持播放流写入录音文件
 *
 */
public class AudioTrackWrapper implements IAudioTrack {

	/**
	 * These are bit masks for the output channel. STEREO is LEFT | RIGHT (0x1 | 0x2 = 0x3), and
	 * the value set through setChannel is passed on to the native channel switch.
	 */
	public static final int CHANNEL_LAYOUT_STEREO = 0x3;
	public static final int CHANNEL_LAYOUT_LEFT = 0x1;
	public static final int CHANNEL_LAYOUT_RIGHT = 0x2;

	private AudioTrack mAudioTrack = null;
	//输出声道
	private int mOutputChannel = CHANNEL_LAYOUT_LEFT;
	//每个采样数据左右声道共占用的字节数
	private int mPerSampleLength = 0;
	private int channelConfig = 0;
	private int sampleRateInHz = 0;
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	//播放伴奏路径，如果需要存储播放音频，将会启用对应的OutputStream
	private static String saveAccompanyPath = null;
	private OutputStream accompanyOut = null;

	//播放时使用的临时字节数组内存
	private byte[] playBuf = null;

	/**
	 * Each constructor run overwrites this, so getInstatce returns null before any wrapper exists
	 * and the newest wrapper after that.
	 */
	private static AudioTrackWrapper mTrackWrapper;

	/**
	 * 音轨只能是8bit或者16bit
	 * 输出通道可以是1或者2，支持切换
	 * 设置了伴奏保存路径时，会预留44字节的WAV头并开始写入伴奏
	 */
	public AudioTrackWrapper(int streamType, int sampleRateInHz, int channelConfig, int audioFormat,
			int bufferSizeInBytes, int mode)
	{
		mTrackWrapper = this;
		this.sampleRateInHz = sampleRateInHz;
		this.audioFormat = audioFormat;
		mAudioTrack = new AudioTrack(streamType,
			sampleRateInHz,
			channelConfig,
			audioFormat,
			bufferSizeInBytes, mode);
		// Bytes per stereo frame: 16-bit gives 2 bytes × 2 channels = 4, and any other format
		// gives 1 × 2 = 2. Only the stereo path reads this value.
		mPerSampleLength = audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 4 : 2;
		this.channelConfig = channelConfig;
		// The static path is read only here, so it must be set before this constructor runs for
		// this instance to save audio.
		if (saveAccompanyPath != null)
		{
			try
			{
				File file = new File(saveAccompanyPath);
				if (file.exists())
				{
					file.delete();
				}
				accompanyOut = new BufferedOutputStream(new FileOutputStream(file));
				// Reserves 0x2C = 44 zero bytes for the WAV header, which release overwrites once
				// the data length is known.
				accompanyOut.write(new byte[0x2C]);
			} catch (Exception e)
			{
				// If opening the file fails, accompanyOut stays null and playback continues
				// without saving.
				e.printStackTrace();
			}
		}
	}

	public static AudioTrackWrapper getInstatce()
	{
		return mTrackWrapper;
	}

	/**
	 * 获取输出设备可支持的最大音量。
	 * 
	 * @return 最大音量
	 */
	public static float getMaxVolume()
	{
        return AudioTrack.getMaxVolume();
    }

	/**
	 * 设置输出声道
	 */
	public void setChannel(int channel)
	{
		mOutputChannel = channel;
	}

	public static void setSaveAccompanyPath(String path)
	{
		saveAccompanyPath = path;
	}

	/**
	 * 获取输出设备可支持的最小音量。
	 * 
	 * @return 最小音量
	 */
	public static float getMinVolume()
	{
        return AudioTrack.getMinVolume();
    }

	public static int getMinBufferSize(int sampleRateInHz, int channelConfig, int audioFormat)
	{
		return AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
	}

	/**
	 * 获取指定音频流类型的当前最优播放采样率。
	 * 
	 * @param streamType {@link android.media.AudioManager#STREAM_VOICE_CALL}等音频流类型。
	 * @return the recommended output sample rate in Hertz
	 */
	public static int getNativeOutputSampleRate(int streamType)
	{
        return AudioTrack.getNativeOutputSampleRate(streamType);
    }

	public int getChannelConfig()
	{
		return channelConfig;
	}

	public int getSampleRateInHz()
	{
		return sampleRateInHz;
	}

	public int getAudioFormat()
	{
		return audioFormat;
	}

	/**
	 * 初始化音频设备。该方法并不实现，AudioTrack对象的创建行为将在AudioTrackWrapper创建时实现。此方法存在意义为实现相同接口。
	 */
	@Override
	public void init(int sampleRate, int channelConfig, int audioFormat, int bufferSizeInBytes,
			int mode, int streamType, int sessionId)
	{
		// 该方法仅实现了IAudioTrack接口，AudioTrack对象的创建行为已在构造方法中实现。
	}

	/**
	 * 音频开始播放。
	 */
	@Override
	public void play()
	{
		mAudioTrack.play();
	}

	/**
	 * 音频暂停播放。
	 */
	@Override
	public void pause()
	{
		mAudioTrack.pause();
	}

	/**
	 * 音频停止播放。
	 */
	@Override
	public void stop()
	{
		mAudioTrack.stop();
	}

	/**
	 * 写入音频流。
	 * 
	 * @param audioData 音频数据
	 * @param offsetInBytes 数据起始偏移
	 * @param sizeInBytes 数据字节大小
	 * @return 实际写入数据字节大小
	 */
	@Override
	public int write(byte[] audioData, int offsetInBytes, int sizeInBytes)
	{
		// playBuf only grows. Writes of 4096 and then 2048 bytes reuse the 4096-byte array, and a
		// later 8192 allocates a new one.
		if (playBuf == null)
		{
			playBuf = new byte[sizeInBytes];
		} else if (sizeInBytes > playBuf.length)
		{
			playBuf = new byte[sizeInBytes];
		}
		copyOutputData(audioData, offsetInBytes, playBuf, sizeInBytes);
		// Plays the processed copy from offset 0, not the caller's array, and returns whatever
		// AudioTrack.write returns.
		return mAudioTrack.write(playBuf, 0, sizeInBytes);
	}

	/**
	 * 按输出声道把数据复制到播放缓冲区，并写入伴奏
	 */
	private void copyOutputData(byte[] data, int offsetInBytes, byte[] playBuf, int sizeInBytes)
	{
		// Only a stereo config goes through the native switch; any other config is copied
		// unchanged.
		if (channelConfig == AudioFormat.CHANNEL_OUT_STEREO)
		{
			if (mOutputChannel == CHANNEL_LAYOUT_RIGHT)
			{
				// For right output the switch runs twice. The LEFT-layout result is the one saved,
				// and the call below then overwrites playBuf with the RIGHT-layout result that is
				// played.
				NativeUtil.nativeChannelSwitch(CHANNEL_LAYOUT_LEFT, mPerSampleLength, data,
					offsetInBytes,
					sizeInBytes, playBuf, 0);
				writeAccompany(playBuf, 0, sizeInBytes);
			}
			NativeUtil.nativeChannelSwitch(mOutputChannel, mPerSampleLength, data, offsetInBytes,
				sizeInBytes, playBuf, 0);
			// Every output but the right writes here; the right output already wrote its
			// accompaniment above, so the data is never saved twice.
			if (mOutputChannel != CHANNEL_LAYOUT_RIGHT)
			{
				writeAccompany(playBuf, 0, sizeInBytes);
			}
		} else
		{
			System.arraycopy(data, offsetInBytes, playBuf, 0, sizeInBytes);
			writeAccompany(data, offsetInBytes, sizeInBytes);
		}
	}

	/**
	 * 写入伴奏数据，如果当前存储伴奏开启的情况下。
	 * 
	 * @param data
	 * @param offset
	 * @param length
	 */
	private void writeAccompany(byte[] data, int offset, int length)
	{
		if (accompanyOut != null)
		{
			try
			{
				accompanyOut.write(data, offset, length);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 音频数据刷新。
	 */
	@Override
	public void flush()
	{
		mAudioTrack.flush();
	}

	/**
	 * 结束播放。伴奏文件将被关闭并写入WAV头。
	 */
	@Override
	public void release()
	{
		mAudioTrack.flush();
		mAudioTrack.release();
		try
		{
			if (accompanyOut != null)
			{
				// Closing flushes the buffered stream, so the file length read below counts every
				// written byte.
				accompanyOut.close();
			}
			accompanyOut = null;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		RandomAccessFile accompanyFile = null;
		try
		{
			// With no save path this constructor throws NullPointerException, which the catch
			// below absorbs, so no header is written.
			accompanyFile = new RandomAccessFile(saveAccompanyPath, "rw");
			// The data size is the file length minus the 44-byte header. For example, a
			// 176444-byte file gives 176400 bytes, one second at 44100 Hz of 16-bit stereo. The
			// channel count is 2 for stereo and 1 otherwise; the bit depth is 16 for PCM 16-bit
			// and 8 otherwise.
			WavRecorder.writeWavHeader(accompanyFile, (int)(accompanyFile.length() - 44),
				(channelConfig == AudioFormat.CHANNEL_OUT_STEREO ? 2 : 1),
				sampleRateInHz, (audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8));
		} catch (Exception e)
		{}
		if (accompanyFile != null)
		{
			try
			{
				accompanyFile.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Clears the static path, so the next wrapper saves only if the path is set again.
		saveAccompanyPath = null;
	}

	/**
	 * 设置左右声道音量。
	 */
	@Override
	public int setStereoVolume(float leftGain, float rightGain)
	{
		return mAudioTrack.setStereoVolume(leftGain, rightGain);
	}

}
