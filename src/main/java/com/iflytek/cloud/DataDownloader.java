/*
 * Downloads data through a TransferRequest, using the context and parameters inherited from
 * BaseDataTransfer and reporting that a session is required.
 */
package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.cloud.core.base.BaseDataTransfer;
import com.iflytek.cloud.core.base.BaseDataTransfer.TransferListenerAdapter;
import com.iflytek.cloud.core.request.TransferRequest;

/**
 * 语音数据下载接口。
 */
public class DataDownloader extends BaseDataTransfer
{

	/**
	 * 构造函数。
	 * 
	 * @param context 应用程序上下文
	 */
	public DataDownloader(Context context)
	{
		super(context);
	}

	@Override
	protected boolean isSessionRequired()
	{
		return true;
	}

	/**
	 * 下载数据。
	 * 
	 * @param listener listener
	 * @see SpeechListener
	 */
	public void downloadData(SpeechListener listener)
	{
		// Each call replaces mRequest with a new request built with the "download" params. The
		// cast is needed to reach download().
		mRequest = new TransferRequest(mContext, mParams, buildParams("download"));
		((TransferRequest)mRequest).download(new TransferListenerAdapter(this, listener));
	}

}
