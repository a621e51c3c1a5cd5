package com.iflytek.ichang.domain.ktv;

// ktv消息常量
public interface KtvData$Value {
	/**
	 * These are 1, 2 and 4, not 1 and 0, so 0 matches none of them.
	 */
	public static final int TRUE = 1;
	public static final int FALSE = 2;
	public static final int DISABLE = 4;
	
	// 状态
	public static final int mode_empty = 0;
	public static final int mode_playing = 1;
	public static final int mode_result = 2;
	public static final int mode_playback = 3;
	
	// type 定义
	public static final int type_state = 200;
	public static final int type_history = 201;
	public static final int type_users = 202;
	public static final int type_playlist = 203;
	public static final int type_fast_success = 204;
	public static final int type_fast_hasLogin = 205;
	public static final int type_fast_failed = 206;
	public static final int type_online = 207;
	/**
	 * 天猫盒子model
	 */
	public static final String tmallModel = "Tmall-MagicBox";
	
	// reverb 定义
	int REVERB_MODE_STUDIO = 1;// 练歌模式
	int REVERB_MODE_KTV = 3;// KTV模式
	int REVERB_MODE_CONCERT = 5;// 演唱会模式
}
