/*
 * Response handler for keyword-match suggestions. It removes duplicate entries and hands the rest
 * to the match adapter. A no-data response empties the list, and other failures leave it as it is.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.MatchedWord;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 关键字匹配回调
 * 
 */
final class SearchWordsMatchCallback implements HttpCallback {
    final SearchWordsMatchFragment fragment;

    SearchWordsMatchCallback(SearchWordsMatchFragment fragment) {
        this.fragment = fragment;
    }
    
    public void resultUI(VolleyError error, HttpResponse result) {
        if (result.result.isSuccess()) {
            List<MatchedWord> tmpList = result.result.getListBody(MatchedWord.class);
            // Duplicates are judged by MatchedWord's equals and hashCode, and the HashSet does not
            // keep the server's order.
            Set<MatchedWord> set = new HashSet<MatchedWord>();
            set.addAll(tmpList);
            tmpList.clear();
            tmpList.addAll(set);
            fragment.matchAdapter.replaceItems(tmpList);
        }else  if(result.result.isNotData()){
            fragment.matchAdapter.clear();
        }
    }

}
