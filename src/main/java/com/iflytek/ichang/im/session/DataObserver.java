package com.iflytek.ichang.im.session;

/**
 * 数据监听者
 * 
 * 消息的接收、发送结果，或者用户信息的更新
 * 
 * @see DataObserverHub
 * 
 */
public interface DataObserver {

	/**
	 * 表示数据状态改变
	 * 
	 * @param type
	 *            表示哪种类型的数据改变了
	 * @param data
	 *            引起改变的数据
	 * 
	 */
	public void dataChange(int type, Object data);

}
