package com.iflytek.ichang.fragment;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.studio.SearchArtistAndSongActivity;
import com.iflytek.ichang.domain.HotWord;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse2;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.views.SearchTag;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

final class SearchKeyWordsResultCallback implements HttpCallback {
    SearchKeyWordsResultCallback(SearchKeyWordsFragment searchKeyWordsFragment) {
        this.fragment = searchKeyWordsFragment;
    }

    /**
     * Shows up to 10 hot words as tags, or falls back to the history when the request fails.
     */
    public final void resultUI(VolleyError volleyError, HttpResponse2 httpResponse2) {
        this.fragment.hideLoading();
        List arrayList;
        if (httpResponse2.result.isSuccess()) {
            arrayList = new ArrayList();
            List<String> listBody = httpResponse2.result.getListBody();
            if (EmptyUtils.isNotEmpty(listBody)) {
                for (String item : listBody) {
                    JSONObject json = JsonUtils.parseJsonObject(item);
                    HotWord hotWord = new HotWord();
                    hotWord.setKeyword(json.getString("keyword"));
                    hotWord.setRed(json.getBooleanValue("isRed"));
                    arrayList.add(hotWord);
                }
            }
            // A successful but empty list changes nothing on screen.
            if (!arrayList.isEmpty()) {
                if (this.fragment.matchedTags == null) {
                    this.fragment.matchedTags = new ArrayList();
                } else {
                    this.fragment.matchedTags.clear();
                }
                int i = 0;
                // Only the first 10 hot words become tags.
                for (int i2 = 0; i2 < (arrayList.size() > 10 ? 10 : arrayList.size()); i2++) {
                    HotWord hotWord2 = (HotWord) arrayList.get(i2);
                    // Red words get lightRed and rounded_tag_selector; the others get the other
                    // colour and drawable.
                    i = hotWord2.isRed() ? R.color.lightRed : R.color.text_grouplabel_gray;
                    int i3 = hotWord2.isRed() ? R.drawable.rounded_tag_selector : R.drawable.rounded_tag__color_selector;
                    this.fragment.matchedTags.add(new SearchTag(hotWord2.getKeyword(), i3, i));
                }
                this.fragment.setHistoryContainerVisible(true);
                this.fragment.setHotWordsVisible(true);
                this.fragment.tagsView.setTags(this.fragment.matchedTags);
                return;
            }
        } else if (EmptyUtils.isEmpty(this.fragment.historyWords)) {
            ((SearchArtistAndSongActivity) this.fragment.getHostActivity()).hideKeyWordsFragment();
            return;
        } else {
            this.fragment.setHistoryContainerVisible(true);
            this.fragment.setHotWordsVisible(false);
            return;
        }
    }

    final SearchKeyWordsFragment fragment;
}
