/*
 * Adds a listener list to CancellableTask. addListener skips duplicates, addListeners merges
 * another task's list, and cancellation empties the list.
 */
package com.iflytek.ichang.download.manager;

import java.util.ArrayList;

public abstract class ListenerAsyncTask<Params, Progress, Result> extends CancellableTask<Params, Progress, Result> {
    protected ArrayList<TaskListener<Progress, Params>> listeners = new ArrayList<TaskListener<Progress, Params>>();

    public final void addListener(TaskListener<Progress, Params> l) {
        if (!listeners.contains(l)) {
            listeners.add(l);

        }

    }

    public final void clearListeners() {
        if (!listeners.isEmpty()) {
            listeners.clear();
        }
    }

    public final void addListeners(ListenerAsyncTask task) {
        // Unlike addListener, there is no duplicate check, so merging can repeat a listener.
        this.listeners.addAll(task.listeners);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Listeners are cleared only when isCancelled confirms the cancellation.
        if (isCancelled()) {
            clearListeners();
        }
    }
}
