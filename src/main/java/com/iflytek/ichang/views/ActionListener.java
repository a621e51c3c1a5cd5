/*
 * Callback interface with one no-argument completion hook, onComplete.
 */
package com.iflytek.ichang.views;

public interface ActionListener {
	void onComplete();
}
