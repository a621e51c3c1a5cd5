/*
 * Abstract listener that must also fill in a task for a resource number.
 */
package com.iflytek.ichang.download.service;

public abstract class DownloadServiceBase implements DownloadListener {

    public abstract void handleDownload(String resNo, DownloadTask task);

}
