/*
 * Sentinel queued by ImageLoadThread.cancelAll; its notifyMissing value of 1 ends the loader loop.
 */
package com.iflytek.ichang.activity.album;

final class StopLoadTask extends ImageLoadTask {
	final ImageLoadThread loader;
	private int stopPriority = -1;
	
	public StopLoadTask(ImageLoadThread loader){
		this.loader = loader;
		this.stopPriority = 1;
	}

	public int notifyMissing(){
		return stopPriority;
	}
}
