/*
 * Loading indicator that inflates a layout holding an animated image and a message. The image's
 * AnimationDrawable is started through a global layout listener rather than straight away.
 * setVisibility stops the animation when the view is hidden and schedules a start when it is
 * shown. startAnimation is the static entry that clears any view animation and starts the frame
 * animation.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;

/**
 * 默认的加载中效果 <br>
 * 帧动画图片 + 加载提示文字
 */
public class BaseLoadingView extends LinearLayout {

	/* 文字提示 */
	private TextView messageView;

	/* 动画View，使用的是AnimationDrawable */
	ImageView animView;

	/**
	 * 启动动画
	 */
	static void startAnimation(BaseLoadingView view) {
		// animView comes from findViewById and may be null if the layout lacks that id.
		if (view.animView != null) {
			view.animView.clearAnimation();
			Drawable d = view.animView.getDrawable();
			if (d != null && d instanceof AnimationDrawable) {
				((AnimationDrawable) d).start();
			}
		}
	}

	public BaseLoadingView(Context context) {
		super(context);
		initView(context);
	}

	public BaseLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(HORIZONTAL);
		// Inflating with a null root drops the XML root's layout params, so addView gives the
		// container LinearLayout's default params.
		View container = LayoutInflater.from(context).inflate(R.layout.layout_base_loading_anim_view, null);
		
		animView = (ImageView) container.findViewById(R.id.base_loading_view);
		messageView = (TextView) container.findViewById(R.id.message_view);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		addView(container);
		// A view created visible schedules its animation start for after its first layout.
		if (getVisibility() == VISIBLE) {
			startWhenLaidOut();
		}
	}

	/*
	 * 布局完成后启动动画
	 */
	private void startWhenLaidOut() {
		// Each call registers a new LoadingLayoutListener, so repeated VISIBLE calls add more than
		// one.
		getViewTreeObserver().addOnGlobalLayoutListener(new LoadingLayoutListener(this));
	}

	/**
	 * 停止当前正在执行的动画
	 */
	final void stopAnimation() {
		if (animView != null) {
			Drawable d = animView.getDrawable();
			if (d != null && d instanceof AnimationDrawable) {
				((AnimationDrawable) d).stop();
			}
			animView.clearAnimation();
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// The animation is stopped before the visibility change is applied. VISIBLE schedules a
		// start instead of starting at once.
		if (GONE == visibility || INVISIBLE == visibility) {
			stopAnimation();
		} else if (visibility == VISIBLE) {
			startWhenLaidOut();
		}
		super.setVisibility(visibility);
	}

}
