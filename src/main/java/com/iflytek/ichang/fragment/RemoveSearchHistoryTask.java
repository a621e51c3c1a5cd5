/*
 * Deletes a keyword from the saved artist and song search history off the main thread, then has
 * the fragment reload its history. The comma-separated preference string is split, every entry
 * equal to the trimmed keyword is dropped, and the rest is written back.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.IchangApplication;

final class RemoveSearchHistoryTask extends IChangAsyncTask<String, Void, Boolean> {
    RemoveSearchHistoryTask(SearchKeyWordsFragment searchKeyWordsFragment) {
        this.fragment = searchKeyWordsFragment;
    }

    /**
     * No argument or whitespace-only input returns false and changes nothing.
     */
    protected final Boolean doInBackground(String... keywords) {
        if (EmptyUtils.isEmpty(keywords)) {
            return false;
        }
        String keyword = keywords[0].trim();
        if (StringUtils.isAllWhitespace(keyword)) {
            return false;
        }
        String history = PreferenceHelper.getInstance(IchangApplication.getInstance().getApplicationContext()).getString("artist_song_search_history");
        // A blank history writes nothing but still returns true, so the list is reloaded anyway.
        if (StringUtils.isNotBlank(history)) {
            String[] words = history.split(",");
            StringBuilder stringBuilder = new StringBuilder();
            // At most ten remaining entries are kept, each followed by a comma: "a,b,c," without
            // "b" becomes "a,c,".
            int count = 0;
            for (int index = 0; index < words.length; index++) {
                if (!keyword.equals(words[index]) && index < words.length && count < 10) {
                    stringBuilder.append(words[index]);
                    count++;
                    stringBuilder.append(",");
                }
            }
            PreferenceHelper.getInstance(IchangApplication.getInstance().getApplicationContext()).putString("artist_song_search_history", stringBuilder.toString());
        }
        return true;
    }

    protected final void onPostExecute(Boolean result) {
        if (result.booleanValue()) {
            this.fragment.loadHistory();
        }
    }

    final SearchKeyWordsFragment fragment;
}
