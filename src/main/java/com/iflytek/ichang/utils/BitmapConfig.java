/*
 * Lists four bitmap pixel formats a caller can choose when creating bitmaps.
 */
package com.iflytek.ichang.utils;

/**
 * 用于Bitmap创建的配置
 */
public enum BitmapConfig {
	RGB_565,
	ALPHA_8,
	ARGB_4444,
	ARGB_8888;
}
