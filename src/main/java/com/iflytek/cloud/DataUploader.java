package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.cloud.core.base.BaseDataTransfer;
import com.iflytek.cloud.core.base.BaseDataTransfer.TransferListenerAdapter;
import com.iflytek.cloud.core.request.TransferRequest;

/**
 * 语音数据上传接口。
 */
public class DataUploader extends BaseDataTransfer
{

	/**
	 * 构造函数。
	 * 
	 * @param context 应用程序上下文
	 */
	public DataUploader(Context context)
	{
		super(context);
	}

	/**
	 * Upload reports that it needs a session, the same as download.
	 */
	@Override
	protected boolean isSessionRequired()
	{
		return true;
	}

	/**
	 * 上传语音数据。
	 * 
	 * @param listener 上传回调接口
	 * @param subTag 本次上传的离线语法名称或者词典名称
	 * @param dataBytes 语法内容或者词典内容
	 * @see SpeechListener
	 * @see SpeechConstant#LOCAL_GRAMMAR_PACKAGE
	 * @see SpeechConstant#LEXICON_NAME
	 */
	public void uploadData(SpeechListener listener, String subTag, byte[] dataBytes)
	{
		// Each call replaces mRequest with a new "upload" request. subTag names the grammar or
		// lexicon that dataBytes holds.
		mRequest = new TransferRequest(mContext, mParams, buildParams("upload"));
		((TransferRequest)mRequest).upload(new TransferListenerAdapter(this, listener), subTag, dataBytes);
	}

}
