/*
 * Blurs an image once the image loader has fetched it and delivers the result to an ImageView or
 * to a callback. onLoadingComplete crops the bitmap and hands the crop to GaussBlurTask, which
 * blurs it off the main thread and then darkens it or draws it translucent. onPostExecute delivers
 * the result. Radius, alpha and hasCover are fixed when a factory method builds the listener.
 */
package com.iflytek.ichang.domain.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.BitmapUtils;
import com.iflytek.ichang.utils.LogUtils;

public class GaussBlurImageLoaderListener implements ImageLoadingListener{

	private static final int DEFAULT_RADIUS = 10;

	private static final float DEFAULT_ALPHA_RATE = 0.4f;
	int radius = 10;
	/**
	 * Defaults give (int)(255 * 0.4) = 102; both constructors overwrite this.
	 */
	int alpha = ((int) (255.0f * 0.4F));
	/**
	 * True draws a black layer at alpha over the blur; false draws the blur itself at alpha,
	 * making it translucent.
	 */
	boolean hasCover = false;

	ImageView mImageView;
	ILoadingCallback mCallback;

	/**
	 * Each constructor sets only one target, the ImageView or the callback; the other stays null.
	 */
	private GaussBlurImageLoaderListener(int radius, float alpha, boolean hasCover, ImageView imgView) {
		this.radius = radius;
		this.alpha = ((int) (255.0f * alpha));
		this.hasCover = hasCover;
		mImageView = imgView;
	}
	
	private GaussBlurImageLoaderListener(int radius, float alpha, boolean hasCover, ILoadingCallback callback) {
		this.radius = radius;
		this.alpha = ((int) (255.0f * alpha));
		this.hasCover = hasCover;
		mCallback = callback;
	}

	public static ImageLoadingListener getGaussBlurImageLoaderListener(ImageView imgView) {
		return new GaussBlurImageLoaderListener(DEFAULT_RADIUS, DEFAULT_ALPHA_RATE, false, imgView);
	}
	
	public static ImageLoadingListener getGaussBlurImageLoaderListener(int radius, float alpha, boolean hasCover, ImageView imgView) {
		return new GaussBlurImageLoaderListener(radius, alpha, hasCover, imgView);
	}
	
	public static ImageLoadingListener getGaussBlurImageLoaderListener(int radius, float alpha, boolean hasCover, ILoadingCallback callback) {
		return new GaussBlurImageLoaderListener(radius, alpha, hasCover, callback);
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		LogUtils.logDebug("gauss", "start");
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Only the callback hears about failure; an ImageView target is left unchanged.
		LogUtils.logDebug("gauss", "failed");
		if (mCallback != null){
			mCallback.onLoadingFaile();
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null){
			Bitmap blurBitmap = null;
			try{
				// Drops the first row and column: 100x80 becomes 99x79. A 1-pixel-wide image gives
				// width 0, createBitmap throws, the error is swallowed and nothing is delivered.
				blurBitmap = Bitmap.createBitmap(loadedImage, 1, 1, loadedImage.getWidth() - 1, loadedImage.getHeight() - 1);
			} catch (OutOfMemoryError e) {
			} catch (Exception ex) {
			}
			if (blurBitmap != null && !blurBitmap.isRecycled()){
				new GaussBlurTask().execute(blurBitmap);
			}
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
	
	/**
	 * Reads radius, alpha and hasCover from the enclosing listener.
	 */
	class GaussBlurTask extends IChangAsyncTask<Bitmap, Void, Bitmap>{

		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			Bitmap result = null;
			try {
				Bitmap tempOutBitmap = BitmapUtils
						.stackBlur(params[0], radius);
				if (tempOutBitmap != null
						&& !tempOutBitmap.isRecycled()) {
					Bitmap bitmap = Bitmap
							.createBitmap(
									tempOutBitmap.getWidth(),
									tempOutBitmap.getHeight(),
									Bitmap.Config.ARGB_8888);
					if (bitmap != null) {
						result = bitmap;
						Canvas canvas = new Canvas(bitmap);
						// Example at alpha 102: with a cover the output is the opaque blur
						// darkened by black at 102; without one, the blur is drawn at 102 over a
						// transparent bitmap.
						if (hasCover) {
							canvas.drawBitmap(tempOutBitmap, 0, 0, null);
							canvas.drawColor(Color.argb(alpha, 0, 0, 0));
						} else {
							Paint paint = new Paint();
							paint.setAlpha(alpha);
							canvas.drawBitmap(tempOutBitmap, 0, 0, paint);
						}
						canvas.save(Canvas.ALL_SAVE_FLAG);
						canvas.restore();
					}
				}
			} catch (OutOfMemoryError e) {
				result = null;
			} catch (Exception e) {
				result = null;
			} finally {
				// Recycles the crop passed to the task; loadedImage itself is not recycled here.
				if (params[0] != null
						&& !params[0].isRecycled()) {
					params[0].recycle();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A null result, such as after OutOfMemoryError, notifies neither target, not even
			// onLoadingFaile.
			if (result != null && !result.isRecycled()){
				if (mImageView != null){
					mImageView.setImageBitmap(result);
				}
				if (mCallback != null){
					mCallback.onLoadingComplete(result);
				}
			}
		}
	}
	
	/**
	 * onLoadingFaile is called only from onLoadingFailed, not when blurring fails.
	 */
	public interface ILoadingCallback{
		void onLoadingComplete(Bitmap bmp);
		void onLoadingFaile();
	}

}
