/*
 * Callback for a DownloadTask whose state, such as its status, has changed.
 */
package com.iflytek.ichang.download.service;

public interface DownloadListener {

    public void onDownloadChanged(DownloadTask task);
    
}
