/*
 * Routes clicks on a DownloadButton by the button's numeric state, but only when the button holds
 * download info. States 0 and 9 pass the click to the button's own clickListener. States 3 to 6
 * and 8 start a download once WifiOnlyManager approves the network, and state 7 asks
 * DownloadManager to create the download info. Other states are ignored.
 */
package com.iflytek.ichang.views;

import android.view.View;

import com.iflytek.ichang.download.manager.DownloadManager;
import com.iflytek.ichang.utils.WifiOnlyManager;

/**
 * 下载按钮点击事件监听,按下载状态分别处理
 */
final class DownloadClickListener implements View.OnClickListener
{

    /**
     * 创建此内部类的对象所在的外部类对象
     */
    final DownloadButton button;

    /**
     * 
     * 构造方法
     * 
     * @param button
     */
    DownloadClickListener(DownloadButton button)
    {
        this.button = button;
    }

    public void onClick(View v)
    {
        if (button.getDownloadInfo() != null)
        {
            switch (button.state)
            {
            case 0:
                if (button.clickListener != null)
                {
                    button.clickListener.onClick(v);
                }
                break;

            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                // 先设置回调监听，再检查网络，允许后开始下载
                WifiOnlyManager.getInstance().setCallback(
                        new DownloadLoginCallback(this));
                WifiOnlyManager.getInstance().checkNetworkForTransfer(
                        button.getContext());
                break;

            case 7:
                DownloadManager.getInstance().createDownloadInfo(
                        button.getDownloadHelper(button.getDownloadInfo()),
                        button.downloadListener);
                break;
            case 9:
                if (button.clickListener != null)
                {
                    button.clickListener.onClick(v);
                    //防止疯狂连点，点击后，延时恢复下载按钮，使其短时间内不可点击。
                    if(9 == button.state){
                        button.setClickable(false);
                        button.handler.sendEmptyMessageDelayed(1000, 500L);
                    }
                }
                break;

            default:
                break;
            }
        }
    }

}
