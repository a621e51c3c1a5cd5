package com.iflytek.ichang.views;

/**
 * 当前加载的状态
 */
public enum LoadStatus {
	/**
	 * States of a loading view.
	 */
	load, // 加载中
	complete, // 加载完成
	error, // 加载错误
	hint, // 加载提示
	notdata, // 数据为空
}
