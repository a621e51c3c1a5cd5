/*
 * Receives share-post events for FindFriendsActivity through the Umeng SnsPostListener interface;
 * neither the start nor the completion callback changes the activity or reports the outcome to the
 * user.
 */
package com.iflytek.ichang.activity.find;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

final class SharePostListener implements SnsPostListener {
	SharePostListener(FindFriendsActivity activity) {
		this.activity = activity;
	}

	final FindFriendsActivity activity;

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {
		SHARE_MEDIA circle = SHARE_MEDIA.WEIXIN_CIRCLE;
	}
}
