/*
 * Share callback for invites that shows a short success toast, using the owning holder's context,
 * when the status code is 200; onStart and all other codes do nothing.
 */
package com.iflytek.ichang.listitem;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class ShareResultListener implements SocializeListeners.SnsPostListener {
	final InviteItemHolder owner;

	ShareResultListener(InviteItemHolder owner) {
		this.owner = owner;
	}

	@Override
	public final void onComplete(SHARE_MEDIA platform, int statusCode, SocializeEntity entity) {
		if (statusCode == 200) {
			Toast.makeText(owner.context, "邀请成功", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onStart() {

	}
}
