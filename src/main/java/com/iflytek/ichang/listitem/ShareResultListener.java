package com.iflytek.ichang.listitem;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Shows a success toast only for status code 200; other results and the start event are silent.
 */
final class ShareResultListener implements SocializeListeners.SnsPostListener {
	final InviteItemHolder owner;

	ShareResultListener(InviteItemHolder owner) {
		this.owner = owner;
	}

	@Override
	public final void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {
		if (arg1 == 200) {
			// Duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(owner.context, "邀请成功", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onStart() {

	}
}
