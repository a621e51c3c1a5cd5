/*
 * Records a search keyword in the saved artist and song search history off the main thread. After
 * the write, it has the owning fragment reload that history. The history is one comma-separated
 * preference string. doInBackground either rebuilds the string with the new word in front or hands
 * the word to the preference helper's list append, and onPostExecute acts on its Boolean result.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.IchangApplication;

final class AddSearchHistoryTask extends IChangAsyncTask<String, Void, Boolean> {
    AddSearchHistoryTask(SearchKeyWordsFragment searchKeyWordsFragment) {
        this.fragment = searchKeyWordsFragment;
    }

    /**
     * Returns false without touching preferences when no argument or only whitespace is given;
     * only the first argument is used.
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
        String[] words;
        // A full history is rebuilt with the new word first; otherwise the word is appended.
        if (StringUtils.isNotBlank(history) && (words = history.split(",", 10)).length >= 10) {
            StringBuilder stringBuilder = new StringBuilder();
            // count starts at 1 because the new keyword already holds the first slot, so at most
            // nine older words follow it: history "a" to "j" with keyword "x" becomes
            // "x,a,b,c,d,e,f,g,h,i,".
            int count = 1;
            stringBuilder.append(keyword);
            stringBuilder.append(",");
            for (int index = 0; index < words.length; index++) {
                // Skipping entries equal to the keyword moves an existing word to the front
                // instead of storing it twice.
                if (!keyword.equals(words[index]) && index < words.length && count < 10) {
                    stringBuilder.append(words[index]);
                    count++;
                    stringBuilder.append(",");
                }
            }
            PreferenceHelper.getInstance(IchangApplication.getInstance().getApplicationContext()).putString("artist_song_search_history", stringBuilder.toString());
        } else {
            PreferenceHelper.getInstance(IchangApplication.getInstance().getApplicationContext()).addToStringList("artist_song_search_history", keyword);
        }
        return true;
    }

    protected final void onPostExecute(Boolean result) {
        // Only a reported write triggers loadHistory, so blank input leaves the shown list as it
        // is.
        if (result.booleanValue()) {
            this.fragment.loadHistory();
        }
    }

    final SearchKeyWordsFragment fragment;
}
