/*
 * Receives the SDK's deauthorization events and, on completion, releases the shared SDK reference
 * taken by deleteAuthorization; start and completion are forwarded only when its listener field is
 * set.
 */
package com.iflytek.share;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;

final class DeleteAuthListener implements SocializeClientListener {

    final SocialShareHelper owner;
    final SocializeClientListener listener;

    DeleteAuthListener(SocialShareHelper owner) {
        this.owner = owner;
        this.listener = null;
    }

    @Override
    public final void onStart() {
        if(listener != null) listener.onStart();
    }

    @Override
    public final void onComplete(int status, SocializeEntity entity) {
        if(listener != null) listener.onComplete(status, entity);
        SocialShareHelper.releaseShares();
    }
}
