/*
 * Decides how a back press is handled; true lets the dialog run its default back behaviour.
 */
package com.iflytek.ichang.views.dialog;

/**
 * 类描述：返回键拦截判断，返回true时交由默认处理
 */
public interface KeyInterceptor {
	boolean interceptBack();
}
