/*
 * Timer task that performs one countdown tick per run on the Timer's thread and hands the work to
 * the helper's handler.
 */
package com.iflytek.ichang.utils;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/**
 * 每次执行时计数减一, 并将工厂生成的Runnable投递到Handler; 计数小于0时停止
 */
final class CountdownTask extends TimerTask {
    final CountdownHelper outer;
    
    CountdownTask(final CountdownHelper outer){
        this.outer = outer;
    }
    
    @Override
    public final void run() {
        try{
            // getAndDecrement returns the value before decrementing: starting at 60, the ticks see
            // 60, 59, ... 0 and post 61 runnables, and the tick that sees -1 stops the helper.
            final int current = outer.remaining.getAndDecrement();
            if (current < 0) {
                this.outer.stop();
            }else if (outer.handler != null && outer.runnableFactory != null) {
                final Runnable runnable = outer.runnableFactory.createRunnable(current);
                outer.pendingTasks.add(new WeakReference<Runnable>(runnable));
                outer.handler.post(runnable);
            }
        }finally{
            if(outer.handler == null || outer.runnableFactory == null){
                this.outer.stop();
            }
        }
    }
}
