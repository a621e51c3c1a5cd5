package com.iflytek.ichang.views;

/**
 * 按平台区分的分享内容
 */
public final class ShareContent {

    /** 标题 */
    public String title = "";

    /** 正文 */
    public String text;

    /** 分享url */
    public String url;

}
