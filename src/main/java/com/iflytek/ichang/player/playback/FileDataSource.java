/*
 * Serves raw PCM from a WAV file. open reads the sample rate and channels through WavFileReader,
 * fixes the bit depth at 16 and positions the file after the 44-byte header. read then copies
 * bytes straight from the file, and seek jumps to a byte offset.
 */
package com.iflytek.ichang.player.playback;

import com.iflytek.audio.wav.WavFileReader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 简单文件数据源
 *  
 *
 */
public final class FileDataSource implements DataSource
{
	private String path;
	private AudioInfo format;
	private RandomAccessFile pcmFile;
	private long fileLength;

	public FileDataSource(String path)
	{
		this.path = path;
	}

	@Override
	public AudioInfo open(AudioPlayer player) throws IOException
	{
		// Repeated opens return the cached format until close() clears it.
		if (format != null) return format;
		WavFileReader decoder = new WavFileReader();
		File file = new File(path);
		fileLength = file.length();
		decoder.read(file);
		format = new AudioInfo();
		format.bitDepth = 16; // support 16bit input wav only
		format.sampleRate = decoder.getSampleRate();
		format.channels = decoder.getChannels();
		pcmFile = new RandomAccessFile(file, "r");
		pcmFile.seek(44);
		return format;
	}

	@Override
	public int read(byte[] buffer) throws IOException
	{
		int byteOffset = buffer.length;
		int bytesRead = pcmFile.read(buffer, 0, byteOffset);
		return bytesRead;
	}

	@Override
	public void seek(int position, int seekTo) throws IOException
	{
		// Positions that fall inside the header are moved to the first sample byte.
		if (position < 44)
		{
			position = 44;
		}
		if (pcmFile != null)
		{
			pcmFile.seek(position);
		}
	}

	@Override
	public void close() throws IOException
	{
		format = null;
		if (pcmFile != null)
		{
			pcmFile.close();
		}
	}

	@Override
	public int getDuration()
	{
		// Requires open() first, because close() clears format.
		return (int) (fileLength * 1000 * 8 / (format.bitDepth * format.sampleRate * format.channels));
	}
}
