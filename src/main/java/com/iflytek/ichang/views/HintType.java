/*
 * Kinds of empty-state or error hints, each holding the string and drawable resource ids that a
 * hint view shows. Three constructors decide which fields are set. Two arguments set only the
 * message and icon. Three arguments put the third id in secondaryActionRes and leave actionRes at
 * 0. Four arguments put the third id in actionRes and leave secondaryActionRes at 0. GONE holds
 * all zeros. The fields are public and not final, so any change to them affects every user of that
 * constant.
 */
package com.iflytek.ichang.views;

import com.iflytek.ttk.chang.R;

public enum HintType
{
	// 默认
	GONE(0, 0),

	/**
	 * 没有网络
	 */
	NO_NETWORK(R.string.state_network_unavailable, R.drawable.ico_no_network, R.string.btn_reload),

	/**
	 * 没有音乐播放
	 */
	NO_MUSIC_PLAY(R.string.hint_no_music_play, R.drawable.hint_no_music_play),

	/**
	 * 没有作品
	 */
	NO_WORKS(R.string.hint_no_works, R.drawable.hint_no_astir),

	/**
	 * 没有合唱作品
	 */
	NO_CHORUS_WORKS(R.string.hint_no_chorus_works, R.drawable.hint_no_music_play),

	/**
	 * 排行榜为空
	 */
	NO_RANK(R.string.hint_no_rank, R.drawable.hint_no_astir),

	/**
	 * 排行榜为空
	 */
	NO_RANK2(R.string.hint_no_rank2, R.drawable.hint_no_astir),

	/**
	 * 没有歌曲信息
	 */
	NO_SONGS(R.string.hint_no_songs, R.drawable.hint_no_astir),

	/**
	 * 没有照片显示
	 */
	NO_PHOTO(R.string.hint_no_song, R.drawable.hint_no_photo),

	/**
	 * 本地为空
	 */
	NO_LOCAL_WORKS(R.string.hint_no_local_works, R.drawable.hint_no_music_play),

    /**
     * 本地消息为空
     */
    NO_LOCAL_MESSAGE(R.string.hint_no_local_message, R.drawable.hint_no_message),

	/**
	 * 没有消息记录
	 */
	NO_MSG_COMMENT(R.string.hint_mv_comment, R.drawable.hint_no_comment),

	/**
	 * 鲜花记录为空
	 */
	NO_MSG_FLOWER(R.string.hint_msg_send_flower, R.drawable.hint_no_flower),

	NO_DOWNLOAD_SONG(R.string.hint_no_msg_downloaded_song, R.drawable.hint_no_music_play),

	NO_NEARBY_WORKS(R.string.hint_no_nearby_works, R.drawable.hint_no_astir),

	/**
	 * The byte argument selects the four-argument constructor, so hint_no_gps_deputy lands in
	 * actionRes.
	 */
	NO_GPS(R.string.hint_no_gps, R.drawable.hint_no_gps, R.string.hint_no_gps_deputy, (byte) 0),

    /**
     * This uses the three-argument form, so btn_login_now is stored in secondaryActionRes and
     * actionRes stays 0.
     */
    NOT_LOGIN(R.string.base_hint_not_login_tip, R.drawable.hint_no_login, R.string.btn_login_now),
    
    NOT_LOGIN_CHORUS_FRIEND(R.string.chorus_friend_not_login_tip, R.drawable.hint_no_sing, R.string.btn_login_now),

	NOT_LOGIN_DYNAMIC(R.string.no_login_dynamic, R.drawable.hint_no_login, R.string.btn_login_now),

	/**
	 * 我的合唱好友列表
	 */
	NO_CHORUS_LIST(R.string.chorus_list_no_data_tip, R.drawable.hint_no_music_play),
	/**
	 * 合唱好友列表
	 */
	NO_CHORUS_FRIEND(R.string.chorus_friend_no_data_tip, R.drawable.hint_no_music_play, R.string.chorus_friend_no_data_btn_txt),

	/**
	 * 该歌曲暂时没有作品
	 */
	NO_SONG_WORKS(R.string.song_rank_no_works, R.drawable.hint_no_music_play),
	
	/**
	 * 该歌曲暂时没有合唱作品
	 */
	NO_SONG_CHORUS_WORKS(R.string.song_rank_no_chorus_works, R.drawable.hint_no_music_play),

	/**
	 * 没有动态信息
	 */
	NO_DYNAMICS(R.string.tips_no_dynamic, R.drawable.hint_no_astir, R.string.follow_recommend_users),
	
	/**
	 * 搜索歌曲或歌手没有结果
	 */
	NO_SONG_ARTIST_SEARCH_RESULT(R.string.hint_search_no_data, R.drawable.hint_no_search, R.string.i_want_to_feed_back),
	
	/**
	 * 没有收藏的作品
	 */
	NO_FAVORITE(R.string.hint_no_favorite, R.drawable.hint_no_music_play, R.string.hint_no_favorite_deputy, (byte) 0),
	
	NO_SINGERS_LIST(R.string.empty_hint_no_singers_list, R.drawable.hint_no_search, R.string.btn_reload)
	;

	/**
     * 显示的消息id
     */
    public int messageRes;

    /**
     * 显示的图标id
     */
    public int iconRes;

    /**
     * 显示的动作id
     */
    public int actionRes;

	/**
	 * Only the three-argument constructor sets this field; it is 0 for every other constant.
	 */
	public int secondaryActionRes;

	HintType(int messageRes, int iconRes)
	{
		this.messageRes = messageRes;
		this.iconRes = iconRes;
	}

	/**
	 * NO_NETWORK, for example, ends up with messageRes and iconRes set, actionRes 0 and
	 * secondaryActionRes btn_reload.
	 */
	HintType(int messageRes, int iconRes, int secondaryActionRes)
    {
        this.messageRes = messageRes;
        this.iconRes = iconRes;
        this.actionRes = 0;
        this.secondaryActionRes = secondaryActionRes;
    }

	// 最后一个参数仅用于区分构造方法
	HintType(int messageRes, int iconRes, int actionRes, byte marker)
	{
		this.messageRes = messageRes;
		this.iconRes = iconRes;
		this.actionRes = actionRes;
	}
}
