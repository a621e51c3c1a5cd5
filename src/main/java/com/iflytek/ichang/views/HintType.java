package com.iflytek.ichang.views;

public enum HintType
{
	// 默认
	GONE(0, 0),

	/**
	 * 没有网络
	 */
	NO_NETWORK(2131230939, 2130838209, 2131230979),

	/**
	 * 没有音乐播放
	 */
	NO_MUSIC_PLAY(2131231307, 2130838050),

	/**
	 * 没有作品
	 */
	NO_WORKS(2131231308, 2130838043),

	/**
	 * 没有合唱作品
	 */
	NO_CHORUS_WORKS(2131231309, 2130838050),

	/**
	 * 排行榜为空
	 */
	NO_RANK(2131231310, 2130838043),

	/**
	 * 排行榜为空
	 */
	NO_RANK2(2131231311, 2130838043),

	/**
	 * 没有歌曲信息
	 */
	NO_SONGS(2131231312, 2130838043),

	/**
	 * 没有照片显示
	 */
	NO_PHOTO(2131231313, 2130838051),

	/**
	 * 本地为空
	 */
	NO_LOCAL_WORKS(2131231315, 2130838050),

    /**
     * 本地消息为空
     */
    NO_LOCAL_MESSAGE(2131231316, 2130838049),

	/**
	 * 没有消息记录
	 */
	NO_MSG_COMMENT(2131231317, 2130838044),

	/**
	 * 鲜花记录为空
	 */
	NO_MSG_FLOWER(2131231318, 2130838046),

	NO_DOWNLOAD_SONG(2131231319, 2130838050),

	NO_NEARBY_WORKS(2131231320, 2130838043),

	/**
	 * The trailing byte only selects the four-argument constructor, so the third value becomes
	 * actionRes rather than secondaryActionRes.
	 */
	NO_GPS(2131231321, 2130838047, 2131231322, (byte) 0),

    NOT_LOGIN(2131231479, 2130838048, 2131230980),
    
    NOT_LOGIN_CHORUS_FRIEND(2131231480, 2130838055, 2131230980),

	NOT_LOGIN_DYNAMIC(2131230982, 2130838048, 2131230980),

	/**
	 * 我的合唱好友列表
	 */
	NO_CHORUS_LIST(2131231489, 2130838050),
	/**
	 * 合唱好友列表
	 */
	NO_CHORUS_FRIEND(2131231481, 2130838050, 2131231482),

	/**
	 * 该歌曲暂时没有作品
	 */
	NO_SONG_WORKS(2131231493, 2130838050),
	
	/**
	 * 该歌曲暂时没有合唱作品
	 */
	NO_SONG_CHORUS_WORKS(2131231494, 2130838050),

	/**
	 * 没有动态信息
	 */
	NO_DYNAMICS(2131230954, 2130838043, 2131230955),
	
	/**
	 * 搜索歌曲或歌手没有结果
	 */
	NO_SONG_ARTIST_SEARCH_RESULT(2131231324, 2130838054, 2131231531),
	
	/**
	 * 没有收藏的作品
	 */
	NO_FAVORITE(2131231529, 2130838050, 2131231530, (byte) 0),
	
	NO_SINGERS_LIST(2131231532, 2130838054, 2131230979)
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

	public int secondaryActionRes;

	/**
	 * Types built with two arguments leave actionRes and secondaryActionRes at 0.
	 */
	HintType(int messageRes, int iconRes)
	{
		this.messageRes = messageRes;
		this.iconRes = iconRes;
	}

	/**
	 * With three arguments the third value goes to secondaryActionRes and actionRes stays 0.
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
