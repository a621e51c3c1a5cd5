/*
 * Centered loading dialog with a round progress bar and an optional rotating message. The
 * animating flag links it to the message task: startMessageAnimation sets it and starts the task,
 * while dismiss and the dismiss listener both clear it, which ends the loop. Back presses go to
 * the key interceptor first, then to the back-press listener, which is called after the dialog
 * closes.
 */
package com.iflytek.ichang.views.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.RoundProgressBar;

/**
 * 类描述：显示进度的加载框
 */
public final class ProgressLoadingDialog extends TrackedDialog {
	protected BackPressListener backPressListener;
	RoundProgressBar progressBar;
	TextView messageView;
	/**
	 * True while a message task runs, and it keeps a second task from starting.
	 */
	boolean animating = false;

	/**
	 * 设置返回键事件监听器
	 * 
	 * @param listener
	 */
	public final void setBackPressListener(BackPressListener listener) {
		backPressListener = listener;
	}

	/**
	 * 设置当前显示的进度
	 * 
	 * @param progress
	 */
	public final void setProgress(int progress) {
		// Values outside 0 to 100, or a call before the bar is set, are ignored; for example 150
		// leaves the bar as it was.
		if (0 <= progress && 100 >= progress && null != progressBar) {
			progressBar.setProgress(progress);
		}
	}

	/**
	 * 启动消息循环动画
	 * 
	 * @param messages
	 */
	public final synchronized void startMessageAnimation(String[] messages) {
		// Null or empty arrays and repeat calls while animating are ignored; the first message
		// shows at once and the task advances from index 1.
		if (!animating && !EmptyUtils.isEmpty(messages)) {
			animating = true;
			TextView messageTxt = (TextView) findViewById(R.id.tv_loading_txt);
			messageTxt.setVisibility(View.VISIBLE);
			messageTxt.setText(messages[0]);
			new MessageAnimationTask(this, messages).execute();
		}
	}

	public ProgressLoadingDialog(Context context) {
		super(context, R.style.DialogPopwindowStyle);

		Window win = getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.CENTER);
		win.setAttributes(lp);

		setOnDismissListener(new ProgressDismissListener(this));
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		animating = false;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts as true, so back and search keys count as handled unless passed to the
		// superclass.
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// interceptBack returning true runs the default back handling; false, or no
			// interceptor, falls through to the listener.
			if (keyInterceptor != null && keyInterceptor.interceptBack()) {
				result = super.onKeyDown(keyCode, event);
			} else if (backPressListener != null) {
				// Dismisses before notifying the listener; with neither an interceptor nor a
				// listener, back is consumed and the dialog stays open.
				dismiss();
				backPressListener.onBackPressed();
			}
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// 忽略按下搜索键的动作
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	private KeyInterceptor keyInterceptor;
}
