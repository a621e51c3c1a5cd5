/*
 * Background task that records a clicked search word at the front of a comma-separated history
 * kept in preferences. The word is trimmed and blank words are rejected. Once the stored history
 * splits into ten pieces it is rebuilt with the new word first and earlier copies dropped;
 * otherwise the word goes to the helper's list-append call.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;

/**
 * 保存点击过的搜索词
 * 
 */
final class SearchHistorySaveTask extends IChangAsyncTask {

    SearchHistorySaveTask(SearchWordsMatchFragment fragment) {
        this.fragment = fragment;
    }

    final SearchWordsMatchFragment fragment;

    protected Object doInBackground(Object[] args) {
        if (!EmptyUtils.isEmpty(args)) {
            // Only the first argument is used, and it must be a String.
            String word = ((String) args[0]).trim();
            if (StringUtils.isAllWhitespace(word)) {
                return false;
            }
            String old = PreferenceHelper.getInstance(
                    IchangApplication.getInstance().getApplicationContext()).getString(
                    "artist_song_search_history");
            if (StringUtils.isNotBlank(old)) {
            	// 10条数据
                String[] tmps = old.split(",", 10);
                if (tmps.length >= 10) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(word).append(",");
                    // j counts entries written, starting at 1 for the new word, so at most nine
                    // old entries follow it. Example: history a..j with word z gives
                    // "z,a,b,c,d,e,f,g,h,i,", and with word c gives "c,a,b,d,e,f,g,h,i,j,".
                    for (int i = 0, j = 1; i < tmps.length; i++) {
                        if (!word.equals(tmps[i]) && i < tmps.length && j < 10) {
                            sb.append(tmps[i]);
                            j += 1;
                            sb.append(",");
                        }
                    }
                    PreferenceHelper.getInstance(
                            IchangApplication.getInstance().getApplicationContext())
                            .putString("artist_song_search_history", sb.toString());
                } else {
                    PreferenceHelper.getInstance(
                            IchangApplication.getInstance().getApplicationContext())
                            .addToStringList("artist_song_search_history", word);
                }
            } else {
                PreferenceHelper.getInstance(
                        IchangApplication.getInstance().getApplicationContext())
                        .addToStringList("artist_song_search_history", word);
            }
            return true;
        }
        return false;
    }

    protected void onPostExecute(Object result) {
    }
}
