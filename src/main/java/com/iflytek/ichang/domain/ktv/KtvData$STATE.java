package com.iflytek.ichang.domain.ktv;

/**
 * TV 端设置的状态
 */
public class KtvData$STATE {
	public int mode = KtvData$Value.mode_empty;
	public int songmode = 0;
	/**
	 * 评分
	 */
	public int score;
	/**
	 * 原唱标识
	 */
	public int original;
	public int danmu;
	/**
	 * 暂停标识
	 */
	public int isPause;
	/**
	 * 
	 * 是否在评测阶段， 默认不是
	 */
	public boolean evaluate;
	/**
	 * 在前台
	 */
	public boolean isActivity;

	/**
	 * Both in mode_empty means equal whatever the other fields hold. Otherwise all seven fields
	 * must match. Null or a non-STATE argument gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if (null != o) {
			KtvData$STATE __state;
			if (o instanceof KtvData$STATE) {
				__state = (KtvData$STATE) o;
				if (this.mode == __state.mode) {
					if (this.mode == KtvData$Value.mode_empty) {
						return true;
					} else {
						return (this.score == __state.score
								&& this.original == __state.original
								&& this.danmu == __state.danmu
								&& this.isPause == __state.isPause
								&& this.songmode == __state.songmode
								&& this.evaluate == __state.evaluate && this.isActivity == __state.isActivity);
					}
				}
			}
		}
		return false;

	}
}
