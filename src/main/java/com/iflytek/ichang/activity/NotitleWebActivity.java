/*
 * Full-screen web page viewer: loadData reads the "url" and "title" extras, hides the inherited
 * title bar, configures the WebView and loads the URL. The views are looked up in initViews, so
 * loadData depends on initViews having run first.
 */
package com.iflytek.ichang.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ttk.chang.R;

public class NotitleWebActivity extends TitleBaseActivity implements View.OnClickListener {
    private String url;
    private String title;
    private WebView webView;
    private View progressView;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_notitle_webview;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected final void initViews() {
        this.webView = (WebView) findViewById(R.id.webview_switch);
        this.progressView = findViewById(R.id.progressBar);
    }

    @Override
    protected final void loadData() {
        // Extras may be absent, in which case url and title keep their null defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.url = extras.getString("url");
            this.title = extras.getString("title");
        }
        // The inherited title bar is hidden so the page gets the whole screen.
        this.titleBar.setVisibility(View.GONE);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        WebSettings settings = this.webView.getSettings();
        // Scripts are enabled and the built-in zoom controls are turned on for the loaded page.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        // LOAD_DEFAULT is the normal cache behaviour.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        LogUtils.printLine(this.url);
        this.webView.loadUrl(this.url);
        // The progress view is hidden right after loadUrl is called, not when the page finishes
        // loading.
        this.progressView.setVisibility(View.GONE);
    }

    @Override
    protected final void bindListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
