/*
 * Wraps the caller's share listener for the postShare path of SocialShareHelper: start and
 * completion are forwarded when that listener is non-null, and completion then releases one shared
 * SDK reference taken by initPlatforms.
 */
package com.iflytek.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

final class PostShareListener implements SnsPostListener{


    final SocialShareHelper owner;
    final SnsPostListener listener;

    PostShareListener(SocialShareHelper owner, SnsPostListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onStart() {
        if(listener != null) listener.onStart();
    }

    @Override
    public final void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        if(listener != null) listener.onComplete(platform, eCode, entity);
        SocialShareHelper.releaseShares();
    }


}
