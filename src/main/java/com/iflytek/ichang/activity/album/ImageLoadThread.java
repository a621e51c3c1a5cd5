/*
 * Runs ImageLoadTask objects one at a time from a shared blocking queue on a background-priority
 * thread. Each task taken that is neither cancelled nor ready is started, given a
 * RunningTaskCleanupListener and tracked by a weak reference in runningTasks. Access to
 * runningTasks is guarded by synchronizing on the list itself. cancelAll clears the queue, cancels
 * the tracked tasks, enqueues a StopLoadTask and interrupts the thread so run can end. cancelByKey
 * only drops tracking entries by path.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;

public final class ImageLoadThread extends Thread {

    private BlockingQueue<ImageLoadTask> taskQueue;

    /**
     * Weak references keep this list from holding tasks alive; entries whose task was already
     * collected are skipped.
     */
    private LinkedList<WeakReference<ImageLoadTask>> runningTasks;

    private ImageLoadListener listener;
    
    /**
     * Set only by cancelAll; once it is true the loop stops after its current wait.
     */
    private boolean stopped = false;

    public ImageLoadThread(BlockingQueue<ImageLoadTask> queue) {
        super();
        this.taskQueue = queue;
        // Drops anything already in the queue, so only tasks added after construction are run.
        this.taskQueue.clear();
        this.runningTasks = new LinkedList<WeakReference<ImageLoadTask>>();
        this.stopped = false;
    }

    public final void cancelAll() {
    	if(taskQueue!=null){
    		taskQueue.clear();
    	}
    	synchronized (runningTasks) {
			if(runningTasks!=null){
				Iterator<WeakReference<ImageLoadTask>> iterator = runningTasks.iterator();
				while(iterator.hasNext()){
					WeakReference<ImageLoadTask> task = iterator.next();
					ImageLoadTask loadTask = task.get();
					if(loadTask!=null){
						loadTask.cancel(true);
					}
					iterator.remove();
				}
			}
		}
    	if(taskQueue!=null){
    		// wakes the loader loop so that it can exit
    		try {
				taskQueue.put(new StopLoadTask(this));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    	}
    	this.stopped = true;
    	// The interrupt wakes a blocked take, and run then returns because stopped is already
    	// true.
    	this.interrupt();
    }

    public final void cancelByKey(final String path) {
    	synchronized (runningTasks) {
    		if(runningTasks!=null && StringUtils.isNotBlank(path)){
			    Iterator<WeakReference<ImageLoadTask>> iterator = runningTasks.iterator();
			    while(iterator.hasNext()){
			    	WeakReference<ImageLoadTask> task = iterator.next();
			    	ImageLoadTask loadTask = task.get();
			    	if(loadTask!=null){
			    		ImageLoadRequest data = loadTask.getRequest();
			    		// Matching ignores case; matching entries stop being tracked here, but
			    		// their tasks are not cancelled.
			    		if(data.getPath().equalsIgnoreCase(path)){
			    			iterator.remove();
			    		}
			    	}
			    }
    		}
		}
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        LogUtils.logInfo("load", "start executor........");
        while (!stopped) {
            try {
                ImageLoadTask task = taskQueue.take();
                // Only a StopLoadTask whose notifyMissing returns 1 ends the loop, and its
                // constructor always sets that value to 1.
                if(task instanceof StopLoadTask && 1==((StopLoadTask)task).notifyMissing()){
                	break;
                }
                // Tasks that are cancelled or already ready are dropped without running.
                if (!task.isCancelled() && !task.isReady()) {
                    task.start();
                    LogUtils.logInfo("load", "execute:\n" + task.getRequest().getPath());
                    synchronized (runningTasks) {
                        if (runningTasks != null && task != null) {
                            if (listener == null) {
                                // One listener is created on first use and shared by every tracked
                                // task.
                                listener = new RunningTaskCleanupListener(this);
                            }
                            task.addListener(listener);
                            runningTasks.add(new WeakReference<ImageLoadTask>(task));
                        }
                    }
                }
            } catch (InterruptedException e) {
            	if(this.stopped){
                    LogUtils.logInfo("load", "stop executor with InterruptedException");
            		return ;
            	}
            }
        }
        LogUtils.logInfo("load", "stop executor after loop");
    }
}
