/*
 * Callback interface with one no-argument dismissal hook, onDismiss.
 */
package com.iflytek.ichang.views;

public interface DismissListener {
	void onDismiss();
}
