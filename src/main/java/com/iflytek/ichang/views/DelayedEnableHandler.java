/*
 * Makes a DownloadButton clickable again when message 1000 arrives, running on the Looper passed
 * in. DownloadClickListener sends that message 500 ms after it disables the button.
 */
package com.iflytek.ichang.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 延时恢复下载按钮的可点击状态
 * 
 */
final class DelayedEnableHandler extends Handler
{
    
    /**
     * 创建此内部类的对象所在的外部类对象
     */
    private final DownloadButton button;
    
    public DelayedEnableHandler(DownloadButton downloadButton, Looper looper){
        super(looper);
        button = downloadButton;
    }
    
    /**
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg)
    {
        // Any other message code is ignored.
        switch (msg.what)
        {
            case 1000:
                // 延时重置按钮的可点击性，以避免重复点击产生的问题
                button.setClickable(true);
                break;
    
            default:
                break;
        }
    }
}
