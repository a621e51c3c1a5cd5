/*
 * Turns the hot-word response into tags for the keyword fragment and decides which of its sections
 * to show. Each body item is parsed as JSON into a HotWord, and the first ten become styled
 * SearchTags in the fragment's matchedTags list. On failure the fragment falls back to showing
 * history alone, or it is hidden.
 */
package com.iflytek.ichang.fragment;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.studio.SearchArtistAndSongActivity;
import com.iflytek.ichang.domain.HotWord;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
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

    public final void resultUI(VolleyError error, HttpResponse response) {
        // Hidden first so that every outcome clears the loading view.
        this.fragment.hideLoading();
        List hotWords;
        // On failure, the fragment is hidden through the host SearchArtistAndSongActivity when
        // there are no history words; otherwise it shows history without hot words.
        if (response.result.isSuccess()) {
            hotWords = new ArrayList();
            List<String> items = response.result.getListBody();
            if (EmptyUtils.isNotEmpty(items)) {
                for (String item : items) {
                    JSONObject json = JsonUtils.parseJsonObject(item);
                    HotWord hotWord = new HotWord();
                    hotWord.setKeyword(json.getString("keyword"));
                    // A missing isRed reads as false, giving the plain style.
                    hotWord.setRed(json.getBooleanValue("isRed"));
                    hotWords.add(hotWord);
                }
            }
            // A successful response with no words changes no section.
            if (!hotWords.isEmpty()) {
                // The list is created once and cleared on later responses, so new tags replace the
                // earlier ones rather than adding to them.
                if (this.fragment.matchedTags == null) {
                    this.fragment.matchedTags = new ArrayList();
                } else {
                    this.fragment.matchedTags.clear();
                }
                int colorRes = 0;
                // Only the first ten words are used: with 14 hot words, indexes 0 to 9 become
                // tags.
                for (int index = 0; index < (hotWords.size() > 10 ? 10 : hotWords.size()); index++) {
                    HotWord tagWord = (HotWord) hotWords.get(index);
                    // Red words get light red text and the rounded_tag_selector background; the
                    // others get the gray label color and the other rounded background.
                    colorRes = tagWord.isRed() ? R.color.lightRed : R.color.text_grouplabel_gray;
                    int backgroundRes = tagWord.isRed() ? R.drawable.rounded_tag_selector : R.drawable.rounded_tag__color_selector;
                    this.fragment.matchedTags.add(new SearchTag(tagWord.getKeyword(), backgroundRes, colorRes));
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
