/*
 * Called by PhotoView once a single tap is confirmed and is not part of a double tap.
 */
package com.iflytek.ichang.views.photoview;

/**
 * Single tap on a PhotoView.
 */
public interface PhotoTapListener {
	void onTap();
}
