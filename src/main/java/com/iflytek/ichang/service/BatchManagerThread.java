/*
 * Drains a BatchTaskManager's queues on one worker thread: parallel tasks each get a
 * BatchSpawnThread, then sequential tasks run one at a time, each awaited by polling its finished
 * flag until both queues are empty.
 */
package com.iflytek.ichang.service;

import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.AppConfig;

final class BatchManagerThread extends Thread {
	final BatchTaskManager manager;

	BatchManagerThread(BatchTaskManager manager,
			String name) {
		super(name);
		this.manager = manager;
	}

	@Override
	public final void run() {
		while (!this.manager.parallelQueue.isEmpty())
			try {
				BatchTask task = (BatchTask) this.manager.parallelQueue
						.take();
				new BatchSpawnThread(this, "BatchSpawnTaskThread", task)
						.start();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		while (!this.manager.sequenceQueue.isEmpty()) {
			try {
				BatchTask task = (BatchTask) this.manager.sequenceQueue
						.take();
				task.running = true;
				this.manager.runningTasks.add(task);
				task.execute();
				int dormantTime = 0;
				while (!task.finished) {
					try {
						// complete() reaches removeTask, which interrupts this thread and cuts the
						// 3 s sleep short, so the finished flag is checked again at once.
						Thread.sleep(3000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (AppConfig.crashReportEnabled){
						dormantTime += 3000;
						// 40 sleeps of 3000 ms add up to 120000, after which the wait gives up and
						// the next queued task starts.
						if (dormantTime >= 120000) {
							ToastUtil.showLongToast("任务" + task.getId() + "长时间没有执行完毕，请联系开发者检查是否存在bug");
							LogUtils.logError("BatchTaskManager",
									"SequnceTask " + task.getId()
											+ " Timeout");
							break;
						}
					}
				}
			} catch (InterruptedException ignored) {
			}
		}
	}
}
