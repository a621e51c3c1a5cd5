/*
 * Background loop that cycles a loading dialog's messages while its animating flag is true,
 * publishing an index every 2.5 s for the UI thread to show.
 */
package com.iflytek.ichang.views.dialog;

import android.os.SystemClock;
import android.widget.TextView;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.utils.LogUtils;

/**
 * 类描述：循环切换加载框提示消息的任务
 */
final class MessageAnimationTask extends IChangAsyncTask {
	final ProgressLoadingDialog dialog;
	final String[] messages;

	MessageAnimationTask(ProgressLoadingDialog dialog, String[] messages) {
		this.dialog = dialog;
		this.messages = messages;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// 每隔2500毫秒切换一次提示消息
		for (int index = 1; dialog.animating; index++) {
			SystemClock.sleep(2500);
			// Example: with 3 messages the indices run 1, 2, 0, 1 and so on, since message 0 is
			// already shown when the animation starts.
			publishProgress(new Integer[] { index % messages.length });
		}

		LogUtils.printLine("动画结束！");
		return null;
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		Integer[] valuesInteger = (Integer[]) values;
		TextView messageView = (TextView) dialog.findViewById(R.id.tv_loading_txt);
		messageView.setText(messages[valuesInteger[0]]);
	}
}
