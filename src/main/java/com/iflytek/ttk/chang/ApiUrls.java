package com.iflytek.ttk.chang;

import com.iflytek.ichang.config.AppConfig;
import com.iflytek.ichang.utils.StringUtils;

/** 
 * 接口路径
 * 
 */
public final class ApiUrls {
    /** 服务端根地址 */
    public static String baseUrl = null;
    /**
     * Second server root, read only by getBackupDoUrl. It is independent of baseUrl, so setting
     * one does not set the other. It must also be assigned before use, or the getter's result
     * starts with the text "null".
     */
    public static String backupBaseUrl = null;
    public static int connectionType = 0;
    public static String copyrightUrl = null;
    
    /**
     * Request endpoint on the main server: with baseUrl set to a root R, returns R + "/do". Java
     * string concatenation turns a null reference into the text "null", so calling this before
     * baseUrl is assigned yields "null/do" rather than throwing.
     */
    public static final String getDoUrl(){
    	return baseUrl + "/do";
    }
    /**
     * Built the same way as getDoUrl but on backupBaseUrl, so the caller picks the server by
     * picking the getter. No switch between the two servers happens here.
     */
    public static final String getBackupDoUrl(){
    	return backupBaseUrl + "/do";
    }
    /**
     * Second endpoint on the main server, R + "/do_file". It shares baseUrl with getDoUrl, so both
     * change together when baseUrl is reassigned.
     */
    public static final String getDoFileUrl(){
    	return baseUrl + "/do_file";
    }
    public static int serverPort = 52222;

    /**
     * 拼接版本号
     */
    private static String buildVersionedName(final String api, final String version) {
        // Joins an endpoint name and a version with "_v"; for example ("login", "3.0") gives
        // "login_v3.0" and ("listActivity", "4.0") gives "listActivity_v4.0". As a static method
        // it can be called from the static field initializers below, wherever it sits in the
        // class. The version string is inserted as given, dots included.
        return api + "_v" + version;
    }

    /**
     * 获取版权页地址
     */
    public static String getCopyrightUrl() {
    	String resultUrl = AppConfig.getInstance(IchangApplication.getInstance()).getAboutPageUrl();
        // A blank configured value, as judged by StringUtils.isAllWhitespace, falls back to a
        // fixed portal address, so a configuration without this entry still yields a non-blank
        // result.
        if(StringUtils.isAllWhitespace(resultUrl)) {
        	resultUrl = "http://portal.example/copyright/index.shtml";
        }
        return resultUrl;
    }
    
    public static final String getCopyrightPageUrl() {
        return baseUrl + "/copyright/index.shtml";
    }
    
    /**
     * Builds a share page address by placing path between "/share/" and ".shtml"; for example,
     * path "abc" with root R gives R + "/share/abc.shtml". The path is inserted as given, with no
     * encoding, so it must already be URL-safe.
     */
    public static final String getShareUrl(String path) {
        return baseUrl + "/share/" + path + ".shtml";
    }

    /*****************************************
     * 登录流程
     ****************************************/
    /** 服务端登录接口 */
    public final static String loginApi = buildVersionedName("login", "3.0");
    /** 第三方帐号登录接口 */
    public final static String tLoginApi = buildVersionedName("tLogin", "3.0");
    /** qq 登录 */
    public final static String qLoginApi = buildVersionedName("qLogin", "3.0");
    /** 获取验证码(本机号码验证) V2.0*/
    public final static String getVeriCodeLocalUseApi = buildVersionedName("getVeriCodeLocalUse", "2.0");
    /** 获取验证码 */
    public final static String getVerificationCodeApi = buildVersionedName("getVerificationCode", "3.0");
    /** 验证验证码是否正确 */
    public final static String accountVerifyApi = buildVersionedName("accountVerify", "3.0");
    /** 注册接口 */
    public final static String userRegisterApi = buildVersionedName("userRegisterService", "3.0");
    /** 第三方用户存在的时候新增帐号接口 */
    public final static String tUserRegisterApi = buildVersionedName("tUserRegisterService", "3.0");
    /** 重置密码 验证成功之后 修改密码 */
    public final static String resetPasswordApi = buildVersionedName("resetPassword", "3.0");
    /** 修改用户信息 */
    public final static String editUserApi = buildVersionedName("editUser", "3.0");
    /** 检测登录 */
    public final static String checkLoginApi = buildVersionedName("checkLogin", "3.0");
    /** 统一通行证升级 */
    public final static String servicePassportUpgradeApi = buildVersionedName("servicePassportUpgrade", "3.0");
    /** 服务端针对以后 第三方帐号更换新的注册帐号 */
    public final static String changeBindAccountApi = buildVersionedName("changeBindAccount", "3.0");

    /*****************************************
     * 点唱流程
     ****************************************/
    /** 点唱获取即时通讯 */
    public final static String kRoomMessagesApi = buildVersionedName("kRoomMessages", "3.0");
    /** 获取动态banner */
    public final static String listActivityApi = buildVersionedName("listActivity","4.0");
    /** 获取歌房轮播图 */
    public final static String listBannerApi = buildVersionedName("listBanner","3.0");
    /** 获取推荐人气在唱歌手 */
    public final static String goldUserRecommendApi = buildVersionedName("goldUserRecommend","3.0");
    /** 获取点唱提示语 */
    public final static String goldTipApi = buildVersionedName("goldTip" ,"3.0");
    /** 口袋修改密码 */
    public static final String modifyPasswordApi = buildVersionedName("modifyPassword", "3.0");
    /**口袋修改绑定手机号码 */
    public static final String bindPhoneApi = buildVersionedName("bindPhone", "3.0");
    /** 口袋修改绑定email */
    public static final String bindEmailApi = buildVersionedName("bindEmail", "3.0");
    /**账号绑定 */
    public static final String userBindApi = buildVersionedName("userBind", "3.0");
    /**取消账号绑定 */
    public static final String unBindApi = buildVersionedName("unBind", "3.0");
    /**点唱详情 */
    public static final String goldDetailApi = buildVersionedName("goldDetail", "3.0");
    /**点唱房间动态介绍 */
    public static final String goldTrendApi = buildVersionedName("goldTrend", "3.0");
    /** 点唱获取歌单 */
    public static final String goldSongListApi = buildVersionedName("goldSongList", "3.0");
    /** 点唱结束房间 */
    public static final String goldEndApi = buildVersionedName("goldEnd", "3.0");
    /** 点唱开始房间 */
    public static final String goldStartApi = buildVersionedName("goldStart", "3.0");
    /** 点唱引导语 */
    public static final String guideTipApi = buildVersionedName("guideTip", "3.0");
    /** 作品排行榜 */
    public static final String opusRankingListApi = buildVersionedName("opusRankingList", "3.0");
    /** 删除作品 */
    public static final String delMvApi = buildVersionedName("delMV", "3.0");

    /*****************************************
     * 会员签到
     ****************************************/
    /** 会员 签到信息 */
    public static final String userSignInfoApi = buildVersionedName("userSignInfo", "3.0");
    /** 会员 签到表格 */
    public static final String userSignTableApi = buildVersionedName("userSignTable", "3.0");
    
    
    /*****************************************
     * 任务中心
     ****************************************/
    /** 任务列表 */
    public static final String taskListApi = buildVersionedName("taskList", "3.0");
    /** 任务检查 */
    public static final String taskCheckApi = buildVersionedName("taskCheck", "3.0");
    /** 任务处理 */
    public static final String taskHandlerApi = buildVersionedName("taskHandler", "3.0");
    /** 好友邀请 */
    public static final String incInviteApi = buildVersionedName("incInvite", "3.0");
    /** 入口  */
    public static final String goldFlowerApi = buildVersionedName("goldFlower", "3.0");
    /** 作品分享完成  */
    public static final String shareOpusApi = buildVersionedName("shareOpus", "3.0");
    
    /*******************************************
     * 新发现
     ********************************************/
    /** 获取附近的作品 */
    public final static String opusGisSearchApi = buildVersionedName("opusGisSearch", "3.0");
    /*******************************************
     * 找合唱(KTV)
     ********************************************/
    /** 获取好友合唱 */
    public final static String friendChorusListApi = buildVersionedName("friendChorusList", "4.0");
    /** 获取最新合唱 */
    public final static String hotChorusListApi = buildVersionedName("hotChorusList", "4.0");
    /** 获取精选歌单 */
    public final static String starSongListApi = buildVersionedName("starSongList", "4.0");
    /** 获取点唱歌单 */
    public static final String opusListByCidApi = buildVersionedName("opusListByCid", "4.0");
    /** 邀请合唱 */
    public static final String inviteChorusApi = buildVersionedName("inviteChorus", "4.0");
    /** 发现MV歌曲列表 */
    public static final String listMvBySongApi = buildVersionedName("listMVBySong", "4.0");
    /** 发现合唱页面根据sid获取合唱列表 */
    public final static String chorusListBySidApi = buildVersionedName("chorusListBySid", "4.0");    
/*******************************************
 * 动态
 ********************************************/   
    /** 发布动态 */
    public static final String dynamicPubApi = buildVersionedName("dynamicPub", "4.0");
    /** 送花 */
    public static final String dynamicFlowerApi = buildVersionedName("dynamicFlower", "4.0");
    /** 动态详情 */
    public static final String dynamicDetailApi = buildVersionedName("dynamicDetail", "4.0");
    /** 动态评论列表 */
    public static final String dynamicCommentListApi = buildVersionedName("dynamicCommentList", "4.0");
    /** 送花统计 */
    public static final String dynamicFlowerStatApi = buildVersionedName("dynamicFlowerStat", "4.0");
    /** 动态评论 */
    public static final String dynamicCommentApi = buildVersionedName("dynamicComment", "4.0");
    /** 动态评论删除 */
    public static final String dynamicCommentDelApi = buildVersionedName("dynamicCommentDel", "4.0");
    /** 收藏的MV列表 */
    public static final String listFavoriteMvApi = buildVersionedName("listFavoriteMV", "4.0");
    /** 消息 */
    public static final String messageNotifyListApi = buildVersionedName("messageNotifyList", "4.0");
    /** 消息计数 */
    public static final String messageNotifyCountApi = buildVersionedName("messageNotifyCount", "4.0");
    /** 启动获取可变资源*/
    public static final String getVersionableResourceApi = buildVersionedName("getVersionableResource","4.0");
    /** 搜索用户接口*/
    public static final String searchUserApi = buildVersionedName("searchUser","4.0");
   
    /**送花**/
    public static final String flowerApi = buildVersionedName("flower", "3.0");
    
    
    /** 获取用户的作品 */
    public final static String listUserSongApi = buildVersionedName("listUserSong", "4.0");
    /** 动态数量统计*/
    public static final String dynamicCountApi = buildVersionedName("dynamicCount", "5.0");
    
    /** 获取意见反馈类型列表*/
    public static final String feedbackTypeListApi = buildVersionedName("feedbackTypeList", "4.0");
    
    /**作品屏蔽*/
    public static final String opusInvisibleApi = buildVersionedName("opusInvisible", "3.0");
    
    /*******************************************
     * 邀约圈推广页面地址
     ********************************************/
    private static String yyqPageUrl = "http://promo.example/yyq/mgac.html";
    
    /*******************************************
     * 动态ver5.0
     ********************************************/
    /**好友动态列表 */
    public static final String listFriendsDynamicApi = buildVersionedName("listFriendsDynamic", "5.0");
    /**个人主页动态列表 */
    public static final String listUserDynamicApi = buildVersionedName("listUserDynamic", "5.0");
    /**动态-与我相关用户列表*/
    public static final String dynamicUserAboutListApi = buildVersionedName("dynamicUserAboutList", "4.0");
    
    /********************************************/
    /** 社区热点感谢列表 */
    public static final String commentPraiseListApi = buildVersionedName("commentPraiseList", "3.0");
    /** 社区热点发送感谢 */
    public static final String commentPraiseApi = buildVersionedName("commentPraise", "3.0");
    /** 获取用户最新添加歌曲 */
    public static final String latestSongListApi = buildVersionedName("latestSongList", "3.0");
    

    /** 获取聊天历史 */
    public static final String historyPushApi = buildVersionedName("historyPush", "3.0");
    
    /** 收藏MV */
    public static final String addFavoriteMvApi = buildVersionedName("addFavoriteMV", "4.0");
    /**
     * Counterpart of addFavoriteMvApi at the same 4.0 version, resolving to
     * "removeFavoriteMV_v4.0". The server name is the string argument with upper-case "MV", not
     * the field name's "Mv".
     */
    public static final String removeFavoriteMvApi = buildVersionedName("removeFavoriteMV", "4.0");
    /**
     * Resolves to "favoredMVCheck_v4.0"; the add, remove and check favorite constants all use
     * version 4.0.
     */
    public static final String favoredMvCheckApi = buildVersionedName("favoredMVCheck", "4.0");
    /** 附近的人中隐身 */
    public static final String hideInNearbyApi = buildVersionedName("hideInNearby", "3.0");
    /** 个人主页合唱作品 */
    public static final String singleRecommendApi = buildVersionedName("singleRecommend", "4.0");
    /** 提交作品 */
    public static final String worksSubmitApi = buildVersionedName("worksSubmit", "4.0");
    /** 推荐作品到动态 */
    public static final String RECOMMEND_WORK_DYNAMIC = buildVersionedName("recommendWorkDynamic", "4.0");
    /** 点唱对手 */
    public static final String goldPeerApi = buildVersionedName("goldPeer", "3.0");
    /** 点唱挑战结果 */
    public static final String goldResultApi = buildVersionedName("goldResult", "3.0");
    /** 点歌推荐主题 */
    public static final String selectSongThemeApi = buildVersionedName("selectSongTheme", "4.0");
    
}
