/*
 * Base for tasks queued by BatchTaskManager, with running and finished flags that the manager and
 * its worker threads read.
 */
package com.iflytek.ichang.service;

public abstract class BatchTask {
    protected BatchTaskManager manager;
    protected boolean running;
    protected boolean finished;
    protected boolean sequential = true;

    public BatchTask()
    {
        this.sequential = true;
    }

    /**
     * Leaves sequential at its initializer value, true, like the no-argument constructor.
     */
    public BatchTask(byte ignored)
    {
    }

    public final void complete()
    {
        this.finished = true;
        this.running = false;
        if (this.manager != null)
            this.manager.removeTask(this);
    }

    public abstract void execute();

    public abstract int getId();

    public final void reset()
    {
        this.running = false;
        this.finished = false;
    }
}
