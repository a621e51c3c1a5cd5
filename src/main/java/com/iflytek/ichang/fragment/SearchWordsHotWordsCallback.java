/*
 * Response handler for hot search keywords. It copies up to eight keywords into the fragment's
 * shared hot list, shows the hot-word area and lays the keywords out as tags. A failed request
 * hides the area.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.HotWord;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取热门关键字
 * 
 */
final class SearchWordsHotWordsCallback implements HttpCallback {
    final SearchWordsFragment fragment;

    SearchWordsHotWordsCallback(SearchWordsFragment fragment) {
        this.fragment = fragment;
    }
    
    public void resultUI(VolleyError error, HttpResponse result) {

        if (result.result.isSuccess()) {
            List<HotWord> tempList = result.result.getListBody(HotWord.class);
            // A successful but empty or null body changes nothing, so the previous tags stay on
            // screen.
            if (tempList != null && !tempList.isEmpty()) {
                if(fragment.hotList == null){
                    fragment.hotList = new ArrayList<String>();
                }else{
                    fragment.hotList.clear();
                }
                
                // Caps at eight: 12 results keep the first 8, and 5 results keep all 5.
                int min = tempList.size()>8 ? 8 : tempList.size();
                for (int i = 0; i < min; i++) {
                    fragment.hotList.add(tempList.get(i).getKeyword());
                }
                fragment.showHotWords(true);
                fragment.hotTags.layoutTags(fragment.hotList, false);
            }
            
        } else {
            fragment.showHotWords(false);
        }
    }

}
