/*
 * Groups the constants of the KTV remote-control protocol. CMD names the command strings, and
 * Value holds the numeric flags, modes, message types and reverb modes. Two holder classes carry
 * TV-side state and device info. STATE compares itself field by field but treats any two states in
 * mode_empty as equal.
 */
package com.iflytek.ichang.domain.ktv;

public interface KtvData {

	/**
	 * Interface fields are implicitly public static final, so this field and every constant below
	 * are compile-time constants.
	 */
	public static String empyt = "";

	// ktv命令定义
	public interface CMD {
		/**
		 * Members of a nested interface are implicitly public, so no further modifier is needed.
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

	/**
	 * TV 端设置的状态
	 */
	public static class STATE {
		/**
		 * Holds one of the Value mode codes; new states start at mode_empty.
		 */
		public int mode = Value.mode_empty;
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

		@Override
		public boolean equals(Object o) {
			if (null != o) {
				STATE other;
				if (o instanceof STATE) {
					other = (STATE) o;
					if (this.mode == other.mode) {
						// In mode_empty every other field is ignored, so an idle state with score
						// 80 equals one with score 0.
						if (this.mode == Value.mode_empty) {
							return true;
						} else {
							// Outside mode_empty, all seven remaining fields must match.
							return (this.score == other.score
									&& this.original == other.original
									&& this.danmu == other.danmu
									&& this.isPause == other.isPause
									&& this.songmode == other.songmode
									&& this.evaluate == other.evaluate && this.isActivity == other.isActivity);
						}
					}
				}
			}
			// Null, a different type or a differing mode all end here.
			return false;

		}
	}

	/**
	 * 记录设备基本信息
	 */
	public static class STB {
		/**
		 * 协议号
		 */
		public String protocolno;
		/**
		 * 版本号
		 */
		public String version;
		/**
		 * 渠道号
		 */
		public String channel;
		/**
		 * 硬件等级
		 */
		public String hwlevel;
		/**
		 * mac 地址
		 */
		public String mac;
		/**
		 * 设备型号
		 */
		public String manufacturer_model;
		/**
		 * 快速登录
		 */
		public int fast_login = 0;
	}

	// ktv消息常量
	public interface Value {
		/**
		 * FALSE is 2, not 0, so a zero field does not mean FALSE here.
		 */
		public static final int TRUE = 1;
		public static final int FALSE = 2;
		public static final int DISABLE = 4;

		// 状态
		public static final int mode_empty = 0;
		/**
		 * Mode codes run from 0 to 3, and only 0 short-circuits STATE.equals.
		 */
		public static final int mode_playing = 1;
		public static final int mode_result = 2;
		public static final int mode_playback = 3;

		// type 定义
		public static final int type_state = 200;
		/**
		 * Message type codes run consecutively from 200 to 207.
		 */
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
		/**
		 * Even without modifiers, these are public static final int constants, as all interface
		 * fields are.
		 */
		int REVERB_MODE_KTV = 3;// KTV模式
		int REVERB_MODE_CONCERT = 5;// 演唱会模式
	}
}
