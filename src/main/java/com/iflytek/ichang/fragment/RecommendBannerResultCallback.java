package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.BannerInfo;
import com.iflytek.ichang.http.HttpCallback2;
import com.iflytek.ichang.http.HttpResponse2;
import com.iflytek.ichang.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the banner gallery from the banner request.
 */
final class RecommendBannerResultCallback implements HttpCallback2 {
    RecommendBannerResultCallback(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    /**
     * A failed or empty response leaves the previous banners and images in place. On success,
     * banners is replaced before the image URLs so that click positions match the new list.
     */
    public final void resultUI(VolleyError volleyError, HttpResponse2 httpResponse2) {
        this.fragment.isRecommendLoading = false;
        if (httpResponse2.result.isSuccess()) {
            List listBody = httpResponse2.result.getListBody(BannerInfo.class);
            if (EmptyUtils.isNotEmpty(listBody)) {
                List<String> arrayList = new ArrayList<>();
                for (BannerInfo bannerInfo : (List<BannerInfo>) listBody) {
                    arrayList.add(bannerInfo.poster);
                }
                this.fragment.bannerGallery.setBackgroundColor(0);
                this.fragment.banners = listBody;
                this.fragment.bannerGallery.setImageUrls(arrayList);
                this.fragment.bannerGallery.start();
            }
        }
    }

    final RecommendFragment fragment;
}
