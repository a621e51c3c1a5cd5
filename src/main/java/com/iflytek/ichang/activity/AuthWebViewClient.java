/*
 * Web view client for WebActivity that shows its loading view when a page starts and hides it when
 * the page finishes or fails. While isTaoBaoAuth is set, each started URL is searched for a
 * taobao_user_nick= parameter. Its URL-decoded value goes back to the caller as the openId extra
 * with RESULT_OK, and the activity then closes.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.ToastUtil;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;


import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import android.app.Activity;

final class AuthWebViewClient extends WebViewClient {
	final WebActivity activity;
	
	AuthWebViewClient(WebActivity webActivity) {
		this.activity = webActivity;
	}
	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
		super.onPageStarted(webView, url, bitmap);
		this.activity.loadingView.setVisibility(View.VISIBLE);
		// Only checked while isTaoBaoAuth; other pages only toggle the loading view.
		if (this.activity.isTaoBaoAuth && url != null) {
			String state = "taobao_user_nick=";
			int nickStart = url.indexOf(state);
			if (nickStart >= 0) {
				// The value must be followed by an ampersand. A URL ending in taobao_user_nick=abc
				// has no end index, so it shows the failure toast and closes without a result.
				int nickEnd = url.indexOf("&", nickStart);
				if (nickEnd > 0) {
					// For ...taobao_user_nick=a%20b&x=1 the text between the marker and the next
					// ampersand is a%20b, which decodes to "a b".
					String authResult = url.substring(nickStart + state.length(), nickEnd);
					try {
						// If decoding throws, the raw, still-encoded substring is sent as the
						// openId.
						authResult = URLDecoder.decode(authResult, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Intent data = new Intent();
					data.putExtra("openId", authResult);
					this.activity.setResult(Activity.RESULT_OK, data);
					this.activity.finish();
				} else {
					ToastUtil.showShortToast("授权失败!");
					this.activity.finish();
				}
			}
		}
	}
	@Override
	public final void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
		this.activity.loadingView.setVisibility(View.GONE);
	}
	@Override
	public final void onReceivedError(WebView webView, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(webView, errorCode, description, failingUrl);
		this.activity.loadingView.setVisibility(View.GONE);
	}
}
