package com.iflytek.ichang.activity;

import android.webkit.JavascriptInterface;

import com.iflytek.ichang.interfaces.NotConfuseInter;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ActDetailActivity$InJavaScriptLocalObj implements NotConfuseInter {

    final ActDetailActivity activity;

    public ActDetailActivity$InJavaScriptLocalObj(ActDetailActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String encrypt(String text) {
        return CommonUtils.md5("party" + text);
    }

    @JavascriptInterface
    public void showWaitDialog(String msg) {
        this.activity.runOnUiThread(new JsHandleUrlTask(this, msg));
    }

    @JavascriptInterface
    public void dismissDialog() {
        this.activity.runOnUiThread(new JsRefreshTask(this));
    }

    @JavascriptInterface
    public void shareMiguCarnival() {
        MobclickAgent.onEvent(IchangApplication.b(), "MGJNH002");
        this.activity.runOnUiThread(new JsShareTask(this));
    }

    @JavascriptInterface
    public void shareInviteCode(String title, String desc, String link, String icon) {
        MobclickAgent.onEvent(IchangApplication.b(), "YQYL001");
        try {
            this.activity.shareTitle = StringUtils.isNotBlank(title) ? URLDecoder.decode(title, "utf-8") : "";
            this.activity.shareDesc = StringUtils.isNotBlank(desc) ? URLDecoder.decode(desc, "utf-8") : "";
            this.activity.shareLink = StringUtils.isNotBlank(link) ? URLDecoder.decode(link, "utf-8") : "";
            this.activity.shareIcon = StringUtils.isNotBlank(icon) ? URLDecoder.decode(icon, "utf-8") : "";
            this.activity.runOnUiThread(new JsReloadInfoTask(this));
        }
        catch(UnsupportedEncodingException e) {
            LogUtils.logError(ActDetailActivity.TAG, LogUtils.stackTraceToString(e));
        }
    }

    @JavascriptInterface
    public void shareActivity(String title, String desc, String link, String icon) {
        try {
            this.activity.shareTitle = StringUtils.isNotBlank(title) ? URLDecoder.decode(title, "utf-8") : "";
            this.activity.shareDesc = StringUtils.isNotBlank(desc) ? URLDecoder.decode(desc, "utf-8") : "";
            this.activity.shareLink = StringUtils.isNotBlank(link) ? URLDecoder.decode(link, "utf-8") : "";
            this.activity.shareIcon = StringUtils.isNotBlank(icon) ? URLDecoder.decode(icon, "utf-8") : "";
            this.activity.runOnUiThread(new JsUpdateInfoTask(this));
        }
        catch(UnsupportedEncodingException e) {
            LogUtils.logError(ActDetailActivity.TAG, LogUtils.stackTraceToString(e));
        }
    }

    @JavascriptInterface
    public void toSing(int channelNo) {
        MobclickAgent.onEvent(IchangApplication.b(), "MGJNH001");
        this.activity.runOnUiThread(new JsSelectSongTask(this));
    }

    @JavascriptInterface
    public void toLogin(boolean needCallback) {
        MobclickAgent.onEvent(IchangApplication.b(), "MGJNH003");
        this.activity.pendingJoinRefresh = needCallback;
        this.activity.runOnUiThread(new JsLoginTask(this));
    }

    @JavascriptInterface
    public void back2main() {
        this.activity.runOnUiThread(new JsFinishTask(this));
    }
}
