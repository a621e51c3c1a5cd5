// Stand-in for the closed Umeng social SDK's UMSocialService: no network; sign-in answers as a user who signed in, with a uid and name made from the platform's name; sharing to a platform answers success and sends nothing; the share panel closes with no platform chosen; friend fetches answer with an error.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

import java.util.HashMap;
import java.util.Map;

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
        answer(platform, listener, ST_CODE_SUCCESSED);
    }

    public void directShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        answer(platform, listener, ST_CODE_SUCCESSED);
    }

    private void answerCancelled(SHARE_MEDIA platform, SnsPostListener listener) {
        answer(platform, listener, ST_CODE_ERROR_CANCEL);
    }

    private void answer(final SHARE_MEDIA platform, final SnsPostListener listener, final int code) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(platform, code, entity);
            }
        });
    }

    /**
     * Unlike the SDK, which takes the user through the platform's own sign-in, this never calls
     * onError or onCancel: every request completes with the fixed uid.
     */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bundle value = new Bundle();
                value.putString("uid", uid(platform));
                listener.onStart(platform);
                listener.onComplete(value, platform);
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

    /** The signed-in platform user: WEIXIN names its fields its own way (nickname, sex), the others screen_name and gender. */
    public void getPlatformInfo(Context context, final SHARE_MEDIA platform, final UMDataListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> info = new HashMap<String, Object>();
                info.put("uid", uid(platform));
                info.put(platform == SHARE_MEDIA.WEIXIN ? "nickname" : "screen_name", platform.name().toLowerCase() + "用户");
                info.put("access_token", "token-" + uid(platform));
                listener.onStart();
                listener.onComplete(ST_CODE_SUCCESSED, info);
            }
        });
    }

    private static String uid(SHARE_MEDIA platform) {
        return platform.name().toLowerCase() + "-uid-1";
    }
}
