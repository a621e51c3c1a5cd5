/*
 * Callback interface with one no-argument finish hook, onFinish.
 */
package com.iflytek.ichang.views;

public interface RefreshListener {
	void onFinish();
}
