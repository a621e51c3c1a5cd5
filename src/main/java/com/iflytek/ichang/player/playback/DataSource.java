package com.iflytek.ichang.player.playback;

import java.io.IOException;

/**
 * 音频数据源接口
 * 
 *
 */
public interface DataSource {
	
	/**
	 * 准备播放的数据
	 * 
	 * @param player 播放器
	 * @return 音频相关参数
	 * @throws IOException
	 */
	public AudioInfo open(AudioPlayer player) throws IOException;
	
	/**
	 * 读取解码后的数据
	 * 
	 * @param buffer 数据段
	 * @return 读取长度
	 * @throws IOException
	 */
	public int read(byte[] buffer) throws IOException;
	
	/**
	 * 跳转到指定时间点
	 * 
	 * @param position 跳转位置对应的字节数
	 * @param seekTo 跳转的时间点(毫秒)
	 * @throws IOException
	 */
	public void seek(int position, int seekTo) throws IOException;
	
	/**
	 * 关闭
	 * 
	 * @throws IOException
	 */
	public void close() throws IOException;
	
	/**
	 * 待播放音频时间长度
	 * 
	 * @return 音频时长
	 */
	public int getDuration();
}
