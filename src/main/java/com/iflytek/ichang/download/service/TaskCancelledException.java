/*
 * Throwable that carries the DownloadWorker it concerns.
 */
package com.iflytek.ichang.download.service;

final class TaskCancelledException extends Throwable {

    final DownloadWorker worker;

    private TaskCancelledException(DownloadWorker worker) {
	super();
	
	this.worker = worker;
    }
    
    /**
     * The byte argument is ignored and only selects this constructor.
     */
    TaskCancelledException(DownloadWorker worker, byte t) {
	this(worker);
    }
}
