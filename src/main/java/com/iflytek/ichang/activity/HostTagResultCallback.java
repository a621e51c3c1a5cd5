/*
 * Fills HostTagActivity's header from the tag-info reply, then starts the first fragment's list
 * load. If any of isHot, isHotOpus or isRecommend is "Y" in any case, the content is cached by tag
 * title. The info stub is then inflated with description, extra button and poster, and both
 * fragments receive the content. Otherwise, or when the request fails, the poster is cleared and
 * the select-song button shown.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ttk.chang.R;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.RecommendTagContent;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.IchangApplication;

import java.util.Map;

final class HostTagResultCallback implements FirstResultCallback {

    final HostTagActivity activity;
    HostTagResultCallback(HostTagActivity activity){
        this.activity = activity;
    }
    @Override
    public final void resultUI(VolleyError e, HttpResponse response) {
        if (response.result.isSuccess()) {
            String isHot = response.result.getBodyValue("isHot");
            String isHotOpus = response.result.getBodyValue("isHotOpus");
            String isRecommend = response.result.getBodyValue("isRecommend");
            // equalsIgnoreCase returns false for null, so a missing flag counts as not set.
            if ("Y".equalsIgnoreCase(isHot) || "Y".equalsIgnoreCase(isHotOpus) || "Y".equalsIgnoreCase(isRecommend)) {
                String desc = response.result.getBodyValue("desc");
                String poster = response.result.getBodyValue("poster");
                Map<String, RecommendTagContent> tagContentCache = IchangApplication.getInstance().recommendTags;
                RecommendTagContent tagContent = new RecommendTagContent(activity.tagTitle, poster, desc, isHot, isHotOpus, isRecommend);
                // The cache is keyed by tag title, so a later reply for the same title replaces
                // the earlier entry.
                tagContentCache.put(activity.tagTitle, tagContent);
                // A ViewStub can be inflated only once, so this branch must run at most once per
                // activity.
                View headerView = activity.tagInfoStub.inflate();
                TextView descTextView = (TextView) headerView.findViewById(R.id.v226_host_tag_desc);
                if (EmptyUtils.isNotEmpty(tagContent.desc)) {
                    descTextView.setText(tagContent.desc);
                } else {
                    // An empty description hides the text view instead of leaving a blank gap.
                    descTextView.setVisibility(View.GONE);
                }
                activity.extraButton = (Button) headerView.findViewById(R.id.v226_host_tag_fragment_extra_button);
                // The activity itself handles clicks on the extra button.
                activity.extraButton.setOnClickListener(activity);
                ImageLoader.getInstance().displayImage(tagContent.poster, activity.posterView, activity.imageOptions);
                activity.loadBitmapIntoViewById(R.id.v226_tag_title_image, R.drawable.v226_host_play_white);
                activity.fragments[0].showRecommendTag(tagContent);
                activity.fragments[1].showRecommendTag(tagContent);
            } else {
                // The empty URI sends the image loader to the empty-URI handling in imageOptions
                // for the poster.
                ImageLoader.getInstance().displayImage("", activity.posterView, activity.imageOptions);
                activity.selectSongButton.setVisibility(View.VISIBLE);
            }
            // Loading starts here only when no count URL type was set and fragments exist. The
            // type comes from isHot first, then isRecommend: e.g. isHot "N" with isRecommend "Y"
            // picks listRecommendTagMV, and both "N" leave the fragment's type unchanged.
            if (activity.countUrlType == null && null != activity.fragments) {
                if ("Y".equalsIgnoreCase(isHot)) {
                    activity.fragments[0].setCountUrlType("listHotTagMV");
                } else if ("Y".equalsIgnoreCase(isRecommend)) {
                    activity.fragments[0].setCountUrlType("listRecommendTagMV");
                }
                // canLoad is raised first, then finishLoading and loadData(false) run in that
                // order.
                activity.fragments[0].canLoad = true;
                activity.fragments[0].finishLoading();
                activity.fragments[0].loadData(false);
            }
        } else {
            ImageLoader.getInstance().displayImage("", activity.posterView, activity.imageOptions);
            activity.selectSongButton.setVisibility(View.VISIBLE);
            // On failure the first fragment still loads, with its count URL type left as it was.
            if (activity.countUrlType == null && null != activity.fragments) {
                activity.fragments[0].canLoad = true;
                activity.fragments[0].finishLoading();
                activity.fragments[0].loadData(false);
            }
        }
    }
}
