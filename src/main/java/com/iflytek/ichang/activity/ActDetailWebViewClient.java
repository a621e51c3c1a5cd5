/*
 * Ties the activity's loading dialog to the WebView page lifecycle: a page start shows the loading
 * message, and either a finished page or a load error dismisses it, so the dialog does not stay up
 * after a failure.
 */
package com.iflytek.ichang.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.ichang.utils.LogUtils;

/**
 * 活动详情页面回调
 * 
 */
final class ActDetailWebViewClient extends WebViewClient {

    final ActDetailActivity activity;

    ActDetailWebViewClient(ActDetailActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.showMessageDialog("正在加载...", true, null);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.dismissDialog();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.dismissDialog();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.logInfo(ActDetailActivity.TAG, "handle url:" + url);
        // Returning true tells the WebView the app handled the URL and it should not load it
        // itself; that decision rests entirely with handleUrl, which works on the activity's own
        // webView rather than the view passed in.
        return activity.actManager.handleUrl(activity.webView, url);
    }
}
