/*
 * Adapts the social SDK's authorization events to an AuthCallback: a non-empty uid starts a
 * user-info request through UserInfoListener, and any other outcome reports failure. Each event
 * except onStart releases one shared SDK reference.
 */
package com.iflytek.share;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;

final class AuthListener implements UMAuthListener{


    final SocialShareHelper owner;
    final AuthCallback callback;

    AuthListener(SocialShareHelper owner, AuthCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onStart(SHARE_MEDIA platform) {
        if(callback != null) callback.onStart();
    }

    @Override
    public final void onError(SocializeException e, SHARE_MEDIA platform) {
        if(callback != null) callback.onFailure();
        SocialShareHelper.releaseShares();
    }

    @Override
    public final void onComplete(Bundle value, SHARE_MEDIA platform) {
        if(value != null && value.getString("uid") != null && value.getString("uid").length() > 0){
            // Takes an extra reference before the release below so the platform setup survives the
            // info request: authorize goes 0 to 1, here 1 to 2, the release 2 to 1, and
            // UserInfoListener's release 1 to 0.
            owner.initPlatforms();
            owner.socialService.getPlatformInfo(owner.context, platform, new UserInfoListener(owner,callback, value.getString("uid")));
        }else{
            if(callback != null) callback.onFailure();
        }
        SocialShareHelper.releaseShares();
    }

    @Override
    public final void onCancel(SHARE_MEDIA platform) {
        if(callback != null) callback.onFailure();
        SocialShareHelper.releaseShares();
    }
}
