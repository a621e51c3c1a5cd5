/*
 * Parser contract: setSource opens a file, parseHeader yields the format, and getTime and
 * getBytePosition convert between byte offsets and playback time.
 */
package com.iflytek.ichang.player.mp3;

public abstract class MediaParser{


  /**
 	 * 初始化解析器
 	 */
  public abstract void setSource(String source);
  /**
   * 解析文件头
   */
  public abstract AudioFormatInfo parseHeader(byte[] data);

  public abstract int getTime(AudioFormatInfo info, long progress);

  
  public abstract long getBytePosition(AudioFormatInfo info, int timePositionToSeek);

}
