/*
 * Runnable that, when run, passes the stored bitmap and the animate flag to the image view's
 * setImageRotateBitmapResetBase.
 */
package com.iflytek.ichang.views;

final class ViewTouchImageTask implements Runnable {
	final ViewTouchImage image;
	final RotatableBitmap item;
	final boolean animate;

	ViewTouchImageTask(ViewTouchImage image, RotatableBitmap item, boolean animate) {
		this.image = image;
		this.item = item;
		this.animate = animate;
	}

	@Override
	public final void run() {
		this.image.setImageRotateBitmapResetBase(this.item, this.animate);
	}
}
