/*
 * Receives the drags, flings and pinches that GestureHelper derives from touch events; PhotoView
 * implements it.
 */
package com.iflytek.ichang.views.photoview;

/**
 * Drag, fling and pinch callbacks that GestureHelper reports to an image view.
 */
public interface ImageGestureListener {
	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);
}
