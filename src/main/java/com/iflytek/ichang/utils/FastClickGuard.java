/*
 * Static, synchronized throttle shared by every caller: a click is rejected if it comes less than
 * 350 ms after the last accepted click.
 */
package com.iflytek.ichang.utils;

/**
 * 连续快速点击限制控制器
 *
 * <br/> 距上一次有效点击不足350ms的点击视为快速点击
 */
public final class FastClickGuard {
	private static long lastClickTime = 0;

	/**
	 * 如果当前点击时间与上一次点击时间少于350ms,那么程序处于快速点击状态,
	 * 只要第一次的点击可以执行，后续的点击都需要被Block
	 * 
	 * @return <code>true</code> 处于快速点击, <code>false</code> 否则
	 */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		boolean fastClick = false;
		// Rejected clicks do not move lastClickTime: clicks at 0, 200 and 400 ms are accepted,
		// blocked and accepted, because 400 - 0 is at least 350.
		if ( time  - lastClickTime < 350) {
			fastClick = true;
			LogUtils.logDebug("ClickAllow", "isFastClick");
		} else {
			// 正常点击事件，记录点击时间
			lastClickTime = time;
		}
	
		return fastClick;
	}

}
