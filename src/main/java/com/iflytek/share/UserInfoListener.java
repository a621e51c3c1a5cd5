/*
 * Turns the SDK's user-info result into the final AuthCallback outcome of an authorization, adding
 * the uid from AuthListener when the info map lacks one, and releases the reference AuthListener
 * took on every completion.
 */
package com.iflytek.share;

import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import java.util.Map;

final class UserInfoListener implements UMDataListener {


    final SocialShareHelper owner;
    final String uid;
    final AuthCallback callback;

    UserInfoListener(SocialShareHelper owner, AuthCallback callback, String uid){
        this.owner = owner;
        this.callback = callback;
        this.uid = uid;
    }

    @Override
    public final void onStart(){
        if (callback != null) callback.onStart();
    }

    @Override
    public final void onComplete(int status, Map<String, Object> info) {
        // Only status 200 with a non-null map counts as success; the map is changed only when a
        // callback exists to receive it.
        if(status == 200 && info != null){
            if (callback != null) {
                if(!info.containsKey("uid")){
                    info.put("uid", uid);
                }
                callback.onSuccess(info);
            }
        }else{
            if(callback != null) callback.onFailure();
        }
        SocialShareHelper.releaseShares();
    }
}
