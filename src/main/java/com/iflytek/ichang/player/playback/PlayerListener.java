package com.iflytek.ichang.player.playback;

/**
 * 播放事件业务监听回调
 * 
 *
 */
public interface PlayerListener {
	// 准备好了
	public void onPrepared(AudioPlayer mediaPlayer);// 准备数据

	// 进度发生改变
	public void onProgress(int currentProgress, int totalProgress);// 播放的进度条

	// 异常
	public void onError();// 抛出的错误异常

	public void onComplete();// 播放完成
}
