package com.iflytek.ichang.service;

/**
 * 播放列表的循环模型
 */
public enum PlayMode {
	/**
	 * 单曲循环
	 */
	SINGLE_CYCLE,
	/**
	 * 多曲循环
	 */
	MULTIPLE_CYCLE;

	/**
	 * 尝试使用枚举查询，查询失败就不抛出异常，而是返回空
	 *
	 * @param name 播放列表的循环模型的枚举名
	 * @return 返回合适播放列表的循环模型，找不到时返回null
	 */
	public static PlayMode fromName(String name) {
		// Returns null instead of throwing for an unknown name, and also for a null name.
		PlayMode mode = null;
		try {
			mode = Enum.valueOf(PlayMode.class, name);
		}catch (Exception exception){
		}
		return mode;
	}
}
