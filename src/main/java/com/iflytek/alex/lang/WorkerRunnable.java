/*
 * Base class for a unit of work: run executes on a pool thread and returns the result, while
 * putProgress stores values that the UI handler later passes to progressUpdate. progresses and
 * progressKey are parallel FIFO lists, with one entry for each message sent.
 */
package com.iflytek.alex.lang;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;

/**
 * 任务单位,提供数据更新回调函数
 * 
 */
public abstract class WorkerRunnable<Result, Progress> {

	private static int what_id = Integer.MIN_VALUE;

	private LinkedList<Progress> progresses;

	private LinkedList<Integer> progressKey;

	private Handler uiHandler;

	private int priority = 10;

	public WorkerRunnable() {

	}

	public WorkerRunnable(int priority) {
		this.priority = priority;
	}

	// 数据处理，提供结果返回数值和数据进度监听
	public abstract Result run();

	// 返回处理成功后处理
	protected void result(Result result) {
	}

	// 任务优先级
	public int getPriority() {
		return priority;
	}

	// 设置UI线程的Handler
	protected final void setUpdataHandler(Handler uiHandler) {
		this.uiHandler = uiHandler;
	}

	// 进度更新
	protected void progressUpdate(Progress progress) {
	}

	protected final boolean hashProgress() {
		return progressKey != null && progressKey.size() != 0;
	}

	protected synchronized Progress getProgress() {
		if (progresses == null || progresses.size() == 0)
			return null;
		// Both heads are removed together so the two lists stay aligned.
		progressKey.remove(0);
		return progresses.remove(0);
	}

	protected synchronized void clearProgress() {
		if (hashProgress()) {
			// Removes the messages not yet delivered, using the ids recorded by putProgress.
			for (Integer what : progressKey)
				uiHandler.removeMessages(what);
			progressKey.clear();
			progresses.clear();
			this.progressKey = null;
			this.progresses = null;
		}
	}

	public synchronized void putProgress(Progress pro) {
		if (progresses == null) {
			progresses = new LinkedList<Progress>();
			progressKey = new LinkedList<Integer>();
		}
		Message message = Message.obtain();
		message.obj = this;
		message.what = getWhatId();
		progressKey.add(message.what);
		progresses.add(pro);
		// uiHandler must already be set; ThreadUIBuilder.submit sets it before calling run.
		uiHandler.sendMessage(message);
	}

	private final int getWhatId() {
		// This counter is shared by all instances and wraps back to MIN_VALUE, so the first id it
		// returns is MIN_VALUE + 1.
		if (++what_id >= Integer.MAX_VALUE)
			what_id = Integer.MIN_VALUE;
		return what_id;
	}
}
