/*
 * Receives the network-check result for a download click. On approval it starts the download
 * through DownloadManager with the button's helper and listener; on denial it does nothing.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.download.manager.DownloadManager;
import com.iflytek.ichang.utils.TransferCallback;

/**
 * 下载前网络检查的回调.
 */
final class DownloadLoginCallback implements TransferCallback
{
    
    /**
     * 创建此内部类的对象所在的外部类对象
     */
    private final DownloadClickListener parent;
    
    DownloadLoginCallback(DownloadClickListener parent)
    {
        this.parent = parent;
    }

    public void onAllowed()
    {
        // The download info is read from the button when approval arrives, not at the moment of
        // the click.
        DownloadManager.getInstance().startDownload(parent.button.getDownloadHelper(parent.button.getDownloadInfo()), parent.button.downloadListener);
    }

    public void onDenied()
    {
       // 不允许时不做处理
    }
}
