package com.iflytek.ichang.karaoke;

/**
 * 录音事件回调
 * 
 */
public abstract interface SessionCallback {

	/**
	 * 准备好
	 */
	public abstract void onPrepared();

	/**
	 * 录音已开始
	 */
	public abstract void onStarted();

	/**
	 * 错误信息
	 * 
	 * @param type
	 */
	public abstract void onError(int type);

	/**
	 * 播放器实时位置
	 * 
	 * @param position
	 */
	public abstract void onPosition(long position);

	/**
	 * 录音结束
	 */
	public abstract void onStop();

	/**
	 * 距跳转位置的剩余时间，-1 表示已开始录音
	 * 
	 * @param seekPosition
	 */
	public abstract void onSeek(int seekPosition);

	/**
	 * 录音被停止
	 */
	public abstract void onStopped();
}
