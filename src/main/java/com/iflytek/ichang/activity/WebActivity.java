/*
 * Shows a web page under the title bar in one of two modes. start() opens it plainly;
 * startTaoBaoAuth() opens it for a result with request code 108 and sets the isTaoBaoAuth flag.
 * The flag is read in getLayoutId and later decides whether built-in zoom is on. Network URLs get
 * user info appended through UserManager before loading. The WebView is paused and resumed along
 * with the activity.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ttk.chang.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.LogUtils;

/**
 * 内嵌网页页面
 * 
 */
public class WebActivity extends TitleBaseActivity implements View.OnClickListener
{
	// 内容webView
	private WebView webView;
	// 需要显示的页面URL
	private String pageUrl;
	// 页面的标题
	private String pageTitle;

	View loadingView;

	boolean isTaoBaoAuth = false;

	@Override
	protected final int getLayoutId()
	{
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			// Defaults to false, so a plain start() never enables this mode.
			isTaoBaoAuth = bundle.getBoolean("isTaoBaoAuth", false);
		}

		return R.layout.fullscreenloadhtmlwebview;
	}

	public static void start(Context context, String url, String title)
	{
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtras(bundle);
		
		context.startActivity(intent);
	}

	public static void startTaoBaoAuth(Activity activity, String url, String title)
	{
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		bundle.putBoolean("isTaoBaoAuth", true);
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtras(bundle);
		
		// 108 is the request code the caller's onActivityResult receives when this page returns.
		activity.startActivityForResult(intent, 108);
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	protected final void initViews()
	{
		webView = (WebView)findViewById(R.id.webview);
		loadingView = findViewById(R.id.loadingstatus);
	}

	@Override
	protected final void loadData()
	{
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			pageUrl = bundle.getString("url");
			pageTitle = bundle.getString("title");
		}

		setTitleText(pageTitle);
		
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		if (isTaoBaoAuth)
		{
			settings.setBuiltInZoomControls(true);
		}
		else
		{
			settings.setBuiltInZoomControls(false);
		}

		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Only network URLs, such as http or https ones, get the user info appended; other schemes
		// load unchanged.
		if (URLUtil.isNetworkUrl(pageUrl))
		{
			pageUrl = UserManager.getInstance().appendLinkWithUserInfo(pageUrl);
		}
		
		LogUtils.printLine(pageUrl);
		webView.loadUrl(pageUrl);
		webView.setWebChromeClient(new WebChromeClient());
		// The chrome client is the platform default; AuthWebViewClient receives the activity.
		webView.setWebViewClient(new AuthWebViewClient(this));
	}

	@Override
	protected final void bindListeners()
	{
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// WebView.onResume and onPause exist only from Honeycomb on, so older devices skip these
		// calls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webView.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webView.onPause();
	}
}
