/*
 * Receives the outcome of ShareHelper.share through ShareListenerAdapter, which maps its own
 * callbacks onto these three.
 */
package com.iflytek.share;

import com.iflytek.auth.model.AccountInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享回调接口
 * 
 * 
 */
public interface ShareCallback {

	void onComplete(AccountInfo userInfo, SHARE_MEDIA type);

	void onCancel();

	void onError();
}
