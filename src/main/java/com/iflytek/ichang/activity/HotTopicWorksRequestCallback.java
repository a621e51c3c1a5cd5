/*
 * Handles the tag-info request for HotTopicWorksActivity. A successful response whose tag is
 * flagged hot, hot-opus or recommended is cached in the application's recommendTags under tagTitle
 * and shown through showTagInfo. Any other outcome, an unflagged success or a failure alike,
 * resets the poster image, reveals the select-song button and starts the first fragment's deferred
 * load.
 */
package com.iflytek.ichang.activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.RecommendTagContent;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ttk.chang.IchangApplication;
import android.view.View;

final class HotTopicWorksRequestCallback implements FirstResultCallback {
    final HotTopicWorksActivity activity;

    HotTopicWorksRequestCallback(HotTopicWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        if (response.result.isSuccess()) {
            String isHot = response.result.getBodyValue("isHot");
            String isHotOpus = response.result.getBodyValue("isHotOpus");
            String isRecommend = response.result.getBodyValue("isRecommend");
            String desc = response.result.getBodyValue("desc");
            String poster = response.result.getBodyValue("poster");
            // The three flags are read from RecommendTagContent, built from the raw body strings;
            // the tag title comes from the activity rather than the response.
            RecommendTagContent tagContent = new RecommendTagContent(
                this.activity.tagTitle, poster, desc, isHot, isHotOpus, isRecommend);
            if (tagContent.isHot || tagContent.isHotOpus || tagContent.isRecommend) {
                // Cached on the application singleton, so the entry outlives this activity.
                IchangApplication.getInstance().recommendTags.put(this.activity.tagTitle, tagContent);
                this.activity.showTagInfo(tagContent);
                return;
            } else {
                ImageLoader.getInstance().displayImage("", this.activity.posterImage, this.activity.imageOptions);
                this.activity.selectSongButton.setVisibility(View.VISIBLE);
                // loadEnabled guards the first fragment's load so it starts only once; if
                // fragments is still null, nothing further happens.
                if (this.activity.fragments != null && !this.activity.fragments[0].loadEnabled) {
                    this.activity.fragments[0].loadEnabled = true;
                    this.activity.fragments[0].loadWorks(false);
                    return;
                }
            }
        } else {
            ImageLoader.getInstance().displayImage("", this.activity.posterImage, this.activity.imageOptions);
            this.activity.selectSongButton.setVisibility(View.VISIBLE);
            // The hot list's deferred first load runs now, with no tag info to settle its type.
            if (this.activity.fragments != null && !this.activity.fragments[0].loadEnabled) {
                this.activity.fragments[0].loadEnabled = true;
                this.activity.fragments[0].loadWorks(false);
                return;
            }
        }
    }
}
