// Stand-in for the closed Umeng social SDK's UMSocialService: no network; sign-in and sharing answer as a user who cancelled, friend and profile fetches answer with an error.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.FetchFriendsListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
    private static final int ST_CODE_SUCCESSED = 200;
    private static final int ST_CODE_ERROR_CANCEL = 40000;
    private static final int ST_CODE_SDK_NO_OAUTH = -101;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SocializeEntity entity = new SocializeEntity();
    private UMediaObject shareMedia;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void registerListener(CallbackConfig.ICallbackListener listener) {
        getConfig().registerListener(listener);
    }

    public void unregisterListener(CallbackConfig.ICallbackListener listener) {
        getConfig().unregisterListener(listener);
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia = media;
    }

    /** The panel closes with no platform chosen: each registered share listener hears a cancel. */
    public void openShare(Activity activity, boolean forceLogin) {
        for (CallbackConfig.ICallbackListener listener : getConfig().getListeners()) {
            if (listener instanceof SnsPostListener) {
                answerCancelled(null, (SnsPostListener) listener);
            }
        }
    }

    public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        answerCancelled(platform, listener);
    }

    public void directShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        answerCancelled(platform, listener);
    }

    private void answerCancelled(final SHARE_MEDIA platform, final SnsPostListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(platform, ST_CODE_ERROR_CANCEL, entity);
            }
        });
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onCancel(platform);
            }
        });
    }

    /** Nothing is ever authorised, so deleting succeeds at once. */
    public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeClientListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(ST_CODE_SUCCESSED, entity);
            }
        });
    }

    public void getFriends(Context context, final FetchFriendsListener listener, SHARE_MEDIA platform) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(ST_CODE_SDK_NO_OAUTH, null);
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final UMDataListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(ST_CODE_SDK_NO_OAUTH, null);
            }
        });
    }
}
