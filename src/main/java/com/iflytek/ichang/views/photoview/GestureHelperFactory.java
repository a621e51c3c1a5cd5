/*
 * Static factory with a private constructor; newInstance is the public way to get a GestureHelper,
 * whose constructor is package-private.
 */
package com.iflytek.ichang.views.photoview;

import android.content.Context;

/**
 * Makes the GestureHelper for an image view.
 */
public final class GestureHelperFactory {

	private GestureHelperFactory() {
	}

	public static GestureHelper newInstance(Context context, ImageGestureListener listener) {
		return new GestureHelper(context, listener);
	}
}
