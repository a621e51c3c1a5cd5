/*
 * Splits listener handling in two: the constructor's listeners are installed on the player itself,
 * while later setter calls only store listeners in fields that the proxies forward to.
 */
package com.iflytek.ichang.service;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 拦截监听者设置的媒体播放器，并以异步的方式释放资源
 */
final class ListenerMediaPlayer extends IjkMediaPlayer {
	/**
	 * 播放完成监听者
	 */
	public OnCompletionListener completionListener;
	/**
	 * 错误监听者
	 */
	public OnErrorListener errorListener;
	/**
	 * 准备完成监听者
	 */
	public OnPreparedListener preparedListener;

	/**
	 * 绑定主监听者
	 * @param onPreparedListener 准备监听者
	 * @param onCompletionListener 播放完成监听者
	 * @param onErrorListener 错误监听者
	 */
	public ListenerMediaPlayer(OnPreparedListener onPreparedListener, OnCompletionListener onCompletionListener, OnErrorListener onErrorListener) {
		// Only the constructor reaches the superclass setters, because the overridden setters
		// below store into fields instead.
		super.setOnPreparedListener(onPreparedListener);
		super.setOnCompletionListener(onCompletionListener);
		super.setOnErrorListener(onErrorListener);
	}

	@Override
	public final void setOnPreparedListener(OnPreparedListener listener) {
		this.preparedListener = listener;
	}

	@Override
	public final void setOnCompletionListener(OnCompletionListener listener) {
		this.completionListener = listener;
	}

	@Override
	public final void setOnErrorListener(OnErrorListener listener) {
		this.errorListener = listener;
	}

	/**
	 * Clears only the forwarded listeners; clearListeners() drops the ones installed by the
	 * constructor.
	 */
	@Override
	public final void resetListeners() {
		completionListener = null;
		errorListener = null;
		preparedListener = null;
	}

	public final void clearListeners(){
		super.resetListeners();
	}

	/**
	 * 使用异步的方式进行播放器资源的释放
	 */
	@Override
	public final void release(){
		// Returns at once; ReleaseTask calls releaseSuper() in the background.
		new ReleaseTask(this).execute();
	}

	/**
	 * 内部接口：在异步中调用父类的释放函数
	 */
	void releaseSuper() {
		super.release();
	}
}
