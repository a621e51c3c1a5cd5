/*
 * Receives the banner request result and fills the fragment's banner gallery. On a successful,
 * non-empty list it stores the banners and passes their poster URLs, in the same order, to the
 * gallery before starting it. Otherwise the gallery and the banners stay as they were.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.BannerInfo;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;
import android.graphics.Color;

final class RecommendBannerResultCallback implements FirstResultCallback {
    RecommendBannerResultCallback(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    public final void resultUI(VolleyError error, HttpResponse response) {
        // Cleared first so that a failed response still lets another request start.
        this.fragment.isRecommendLoading = false;
        if (response.result.isSuccess()) {
            List banners = response.result.getListBody(BannerInfo.class);
            if (EmptyUtils.isNotEmpty(banners)) {
                List<String> posterUrls = new ArrayList<>();
                for (BannerInfo bannerInfo : (List<BannerInfo>) banners) {
                    posterUrls.add(bannerInfo.poster);
                }
                this.fragment.bannerGallery.setBackgroundColor(Color.TRANSPARENT);
                // Stored together with the posters so that a gallery position maps to the same
                // banner in the click listener.
                this.fragment.banners = banners;
                this.fragment.bannerGallery.setImageUrls(posterUrls);
                this.fragment.bannerGallery.start();
            }
        }
    }

    final RecommendFragment fragment;
}
