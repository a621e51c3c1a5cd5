package com.iflytek.ichang.domain.ktv;

// ktv命令定义
public interface KtvData$CMD {
	/**
	 * Interface constants are implicitly public, static and final. Several values differ from
	 * their names, e.g. MOVE_SONG is "resort" and PLAY_SEEK_FORWARD is "toforward", so search by
	 * value as well.
	 */
	static final String STATE = "state";
	static final String CLOSE_DANMU = "close_danmu";
	static final String OPEN_DANMU = "open_danmu";
	static final String CLOSE_SCORE = "close_score";
	static final String OPEN_SCORE = "open_score";
	static final String SAVE = "save";
	/**
	 * 声音加
	 */
	static final String SOUND_REVERB_UP = "sound_reverb_up";
	/**
	 * 声音减
	 */
	static final String SOUND_REVERB_DOWN = "sound_reverb_down";
	/**
	 * 更换伴奏
	 */
	static final String PAUSE_CHALLENGE = "pause_challenge";
	/**
	 * 重唱
	 */
	static final String REPLAY = "replay";
	/**
	 * 原唱
	 */
	static final String ORIGINAL = "original";
	/**
	 * 切歌
	 */
	static final String NEXT = "next";
	/**
	 * 切歌不显示结果
	 */
	static final String NEXT_SAVING = "next_saving";
	/**
	 * 添加歌曲列表
	 */
	static final String ADD_SONG = "addsong";
	/**
	 * 删除歌曲列表
	 */
	static final String DEL_SONG = "delsong";
	/**
	 * 移动歌曲列表
	 */
	static final String MOVE_SONG = "resort";
	/**
	 * 麦克风音量增加
	 */
	static final String MICVOL_UP = "micvolumeup";
	/**
	 * 麦克风音量减少
	 */
	static final String MICVOL_DOWN = "micvolumedown";
	/**
	 * 音量加
	 */
	static final String VOL_UP = "volumeup";
	/**
	 * 音量减
	 */
	static final String VOL_DOWN = "volumedown";
	/**
	 * 随机点歌列表
	 */
	static final String RANDOMLIST = "randomlist";
	/**
	 * 原场景迁移状态指令
	 */
	static final String FASTLOGIN = "fastlogin";
	static final String RETRY = "retry";
	static final String ECHO = "echo";
	static final String PLAY_SEEK_FORWARD = "toforward";
	static final String PLAY_SEEK_BACK = "toback";
	/**
	 * 评分模式
	 */
	static final String SCORE_MODE = "scoremode";
	/**
	 * 反馈信息
	 */
	static final String SOUND_CONSOLE = "soundconsole";
	/**
	 * 查询当前唱歌用户
	 */
	static final String ISING = "ising";
	/**
	 * 现场直播用户
	 */
	static final String ONLINE = "online";

	/*** 获取某用户录制的作品 ***/
	static final String SAVE_COVER = "savecover";
	/*** 用户送鲜花 ***/
	static final String APPRECIATE = "appreciate";

	/**
	 * 开始演唱
	 */
	static final String STARTPLAY = "startplay";
}
