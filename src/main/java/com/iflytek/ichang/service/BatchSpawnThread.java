/*
 * Runs one parallel task on its own thread, marking it running first and listing it in the
 * manager's running tasks after execute() returns.
 */
package com.iflytek.ichang.service;

/**
 * 用于异步执行任务的线程
 */
final class BatchSpawnThread extends Thread {
	final BatchManagerThread owner;
	final BatchTask task;

	BatchSpawnThread(BatchManagerThread owner,
			 String name,
			 BatchTask task) {
		super(name);
		this.owner = owner;
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.running = true;
		this.task.execute();
		this.owner.manager.runningTasks.add(this.task);
	}
}
