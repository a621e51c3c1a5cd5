/*
 * Loads one Properties set from a raw resource on first use and answers lookups from it for the
 * life of the process. getInstance is synchronized and keeps only the application context, so any
 * Context may be passed.
 */
package com.iflytek.ichang.config;

import android.content.Context;

import com.iflytek.ttk.chang.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 应用配置：读取 res/raw/config.properties
 */
public final class AppConfig {
	private static AppConfig instance;
	private final Properties properties = new Properties();

	private AppConfig(Context context) {
		InputStream stream = null;
		try {
			stream = context.getResources().openRawResource(R.raw.config);
			// A load failure is only printed, and the instance is still kept. The properties may
			// then be empty or partly filled, so missing keys return null.
			properties.load(stream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static synchronized AppConfig getInstance(Context context) {
		if (instance == null) {
			// The application context keeps an Activity from being held by this static instance.
			instance = new AppConfig(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * @return 配置值，未配置时为 null
	 */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	/**
	 * 关于页（版权页）地址
	 */
	public String getAboutPageUrl() {
		return getProperty("about_page_url");
	}
}
