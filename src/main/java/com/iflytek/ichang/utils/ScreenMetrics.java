/*
 * Holds display size, density and scale factors against a 320x480 design size in a lazily created
 * singleton, and reads the status bar height. The first getInstance call measures the display from
 * its context's resources, and later calls return that instance without reading their context.
 * getStatusBarHeight uses the top of the window's visible frame and falls back to a platform
 * dimension read by reflection.
 */
package com.iflytek.ichang.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

/**
 * 获取相关屏幕密度属性的工具类
 */
public final class ScreenMetrics {
	private static ScreenMetrics instance;
	private int screenWidth;
	private int screenHeight;
	/**
	 * 比例系数
	 */
	public float heightScale =1;
	public float widthScale =1;

	public float scale = 1;
	/***
	 * 设计机型长宽
	 */
	public final int designWidth = 320;
	public int designHeight=480;

	/**
	 * 基准字体
	 */
	public final float baseFontSize = 14F;

	/**
	 * 屏幕密度
	 */
	public int densityDpi = 0;
	

	
	private ScreenMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		densityDpi = dm.densityDpi;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		densityDpi = dm.densityDpi;
		widthScale = 1;
		heightScale = 1;
		
		//屏幕尺寸与设计尺寸320*480比较，不同则计算比例
		if(dm.widthPixels!=designWidth||dm.heightPixels!=designHeight){
			heightScale = (float)(screenHeight*1.0/designHeight);
			widthScale = (float)(screenWidth*1.0/designWidth);
			scale = widthScale;
		}
	}
	/**
	 * 初始化
	 */
	@SuppressWarnings("static-access")
	public static ScreenMetrics getInstance(Context context) {
			// Only the first context is used, and the instance keeps the sizes measured at that
			// moment.
			if (instance == null) {
				instance = new ScreenMetrics(context);
			}
		return instance;
	}
	
	/* 获取系统参数 */
	public final int getScreenHeight() {
		return screenHeight;
	}

	public final int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * 状态栏高度
	 * @param activity
	 * @return
	 */
	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight=frame.top;
		if (statusBarHeight > 0) {
			return statusBarHeight;
		} else {
			return getSystemStatusBarHeight(activity);
		}
	}

	/**
	 * 通过反射读取系统资源中的状态栏高度
	 *
	 */
	private static int getSystemStatusBarHeight(Context context) {
		int statusHeight = 0;
		try {
			Class<?> clazz = null;
			Object obj = null;
			Field field = null;
			int x = 0;
			clazz = Class.forName("com.android.internal.R$dimen");
			obj = clazz.newInstance();
			field = clazz.getField("status_bar_height");
			// The field holds the resource id of status_bar_height; any failure in this chain is
			// printed and yields 0.
			x = Integer.parseInt(field.get(obj).toString());
			// 获取状态栏高度
			statusHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}
}
