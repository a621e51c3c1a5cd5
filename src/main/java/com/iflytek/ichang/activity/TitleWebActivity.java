/*
 * Shows a web page under the shared title bar; start() passes the URL and title as the url and
 * title extras. loadData sets the title, enables JavaScript and built-in zoom, and loads the URL.
 * It then attaches the key, navigation and download handlers, each of which receives the activity.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ttk.chang.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;

/**
 * 带标题栏的内嵌网页页面
 *
 */
public class TitleWebActivity extends TitleBaseActivity implements View.OnClickListener
{
	// 内容webView
	WebView webView;
	// 需要显示的页面URL
	private String pageUrl;
	// 页面的标题
	private String pageTitle;
	// 加载进度的进度条
	private View loadingView;

	@Override
	protected final int getLayoutId()
	{
		return R.layout.fullscreenloadhtmlwebview;
	}

	public static void start(Context context, String url, String title)
	{
		Intent intent = new Intent(context, TitleWebActivity.class);
		// A URL that is all whitespace silently launches nothing.
		if (!StringUtils.isAllWhitespace(url))
		{
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			context.startActivity(intent);
		}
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

		// pageTitle stays null when the intent carries no extras.
		titleView.setText(pageTitle);

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		// LOAD_DEFAULT lets the WebView follow its normal cache rules.
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		LogUtils.printLine(pageUrl);
		webView.loadUrl(pageUrl);
		webView.setOnKeyListener(new WebBackKeyListener(this));
		webView.setWebViewClient(new WebOverrideClient(this));
		webView.setDownloadListener(new WebDownloadListener(this));
		// Hidden right after loadUrl is called, not when the page finishes loading.
		loadingView.setVisibility(View.GONE);
	}

	@Override
	protected final void bindListeners()
	{
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
}
