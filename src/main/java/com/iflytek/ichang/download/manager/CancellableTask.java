package com.iflytek.ichang.download.manager;

import com.iflytek.alex.os.task.IChangAsyncTask;

import java.util.concurrent.atomic.AtomicBoolean;

/** 可以停止的异步任务 */
public abstract class CancellableTask<Params, Progress, Result> extends IChangAsyncTask<Params, Progress, Result> {

    /**
     * Atomic so the worker thread sees the flag set from another thread.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();

    /** 可停止的具体任务需要周期性的探测状态并且停止 */
    public final boolean isStopped() {
        return cancelled.get();
    }

    /**
     * 异步任务清理工作
     */
    protected void onCleanup() {
    }

    public final boolean cancelTask() {
        // The running task polls isStopped and ends itself; it is not interrupted.
        cancelled.set(true);
        return true;
    }

    /** 被 cancelTask 停下的任务结束时代替完成回调 */
    protected void onWaited() {
    }

    @Override
    protected void onPostExecute(Result result) {
        if (isStopped()) {
            onWaited();
        }
    }
}
