package com.iflytek.ichang.upload.task;

import com.iflytek.ichang.domain.PhotoDynamic;

/**
 * @ClassName: UploadCallback
 * @Description: 上传回调接口
 */
public abstract interface UploadCallback {

	/** 开始上传动态 */
	public abstract void onUploadStart(PhotoDynamic dynamic);
	
	/** 动态上传成功 */
	public abstract void onUploadSuccess(PhotoDynamic dynamic);
	
	/** 动态上传进度 */
	public abstract void onUploadProcess(PhotoDynamic dynamic);
	
	/** 动态上传失败 */
	public abstract void onUploadFailed(PhotoDynamic dynamic);
	
}
