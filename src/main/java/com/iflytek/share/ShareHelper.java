/*
 * Acts as a front for SocialShareHelper. share starts an authorization for a platform and routes
 * its result to a ShareCallback through a ShareListenerAdapter. getUserInfo deletes that
 * platform's authorization. release clears the listeners through a static call, so it affects
 * every instance. getString and parseInt are static helpers that the adapter uses to read fields
 * from the returned map.
 */
package com.iflytek.share;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 分享辅助类
 *
 */
public final class ShareHelper {

    private SocialShareHelper shareImpl;

    public ShareHelper(Activity context) {
        shareImpl = new SocialShareHelper(context);
    }

    public final void release() {
        SocialShareHelper.clearListeners();
    }

   public final void share(SHARE_MEDIA platformId, ShareCallback cb) {
        shareImpl.authorize(new ShareListenerAdapter(this, cb, platformId), platformId);
    }

   public final void getUserInfo(SHARE_MEDIA platformId) {
        shareImpl.deleteAuthorization(platformId);
    }

   public static String getString(Map<String, Object> data, String key) {
        // A missing key yields an empty string; a key whose value is null would throw a
        // NullPointerException on toString.
        return !data.containsKey(key) ? "" : data.get(key).toString();
    }

    public static int parseInt(String text) {
        int value = 0;
        try {
            // Null, empty or non-numeric text gives 0; for example, "12" gives 12.
            if (text != null && text.length() > 0)
                value = Integer.valueOf(text).intValue();
            return value;
        } catch (Exception e) {
            return 0;
        }
    }

}
