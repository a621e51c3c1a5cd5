/*
 * SurfaceView that gives out its holder only while a surface exists and forwards each surface
 * lifecycle callback to one listener set through setSurfaceCallback.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	public VideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private SurfaceHolder holder;
	private SurfaceHolder.Callback callback;

	/**
	 * Returns the holder only once the surface has been created; until then
	 * this view registers itself as callback and returns null.
	 */
	@Override
	public SurfaceHolder getHolder() {
		if(holder == null){
			// Each call made while no surface exists registers this view on the real holder and
			// selects push buffers, so surfaceCreated can fill holder.
			SurfaceHolder surfaceHolder = super.getHolder();
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		return holder;
	}
	
	public final void setSurfaceCallback(SurfaceHolder.Callback cb){
		callback = cb;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		if(callback != null){
			callback.surfaceCreated(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		this.holder = holder;
		if(callback != null){
			callback.surfaceChanged(holder, format, width, height);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared before forwarding, so getHolder returns null again until the next
		// surfaceCreated.
		this.holder = null;
		if(callback != null){
			callback.surfaceDestroyed(holder);
		}
	}

}
