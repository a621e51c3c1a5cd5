package com.iflytek.ichang.activity.album;

/**
 * Callbacks from the image loader to its users.
 */
public interface LoaderListener {

	/**
	 * 加载完成
	 * @param request
	 */
	public void onLoaded(ImageLoadRequest request);
	
	/**
	 * Called once no task is waiting or queued.
	 */
	public void onIdle();
	
	/**
	 * 任务添加失败
	 * @param request
	 */
	public void onAdded(ImageLoadRequest request);
}
