/*
 * Runs a sixty-step countdown: a java.util.Timer runs a CountdownTask once per second, the task
 * decrements the shared remaining counter and posts a factory-built Runnable to the handler, and
 * stop() cancels the timer and removes posted runnables whose weak references still resolve. The
 * counter, handler, factory and pendingTasks are package fields that CountdownTask reads directly.
 * start() or restart() must run before stop() has a timer to cancel.
 */
package com.iflytek.ichang.utils;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public final class CountdownHelper {

    final AtomicInteger remaining;
    LinkedList<WeakReference<Runnable>> pendingTasks = new LinkedList<WeakReference<Runnable>>();
    Handler handler;
    RunnableFactory runnableFactory;
    private Timer timer;

    /**
     * @param handler
     *            用于在主线程中执行Runnable的Handler
     * @param runnableFactory
     *            Runnable 构造工厂
     */
    public CountdownHelper(Handler handler, RunnableFactory runnableFactory) {
        if (handler == null || runnableFactory == null) {
            throw new IllegalArgumentException("Invalid arguments: count=60,handler=" + handler + ", runnableFactory=" + runnableFactory);
        }

        this.remaining = new AtomicInteger(60);
        this.handler = handler;
        this.runnableFactory = runnableFactory;
    }

    /**
     * 开始任务, 每秒执行一次
     */
    public final void start() {
        timer = new Timer();
        // A delay of 0 makes the first tick, carrying the full count, run at once; later ticks
        // follow every 1000 ms.
        timer.schedule(createTask(), 0L, 1000L);
    }
    
    /**
     * 重置计数后再次开始任务
     */
    public final void restart() {
        timer = new Timer();
        // Resetting before scheduling makes the new timer's first tick post 60 again.
        remaining.set(60);
        timer.schedule(createTask(), 0L, 1000L);
    }
    
    /**
     * 创建TimerTask
     * @return
     */
    private TimerTask createTask(){
        return new CountdownTask(this);
    }

    /**
     * 停止任务
     */
    public final void stop() {
        //停止Timer事件
        if(timer != null){
            timer.cancel();
        }
        //停止handler任务
        if(handler != null){
            for(WeakReference<Runnable> runnableRef : pendingTasks){
                if(runnableRef != null && runnableRef.get() != null){
                    handler.removeCallbacks(runnableRef.get());
                }
            }
        }
    }
}
