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
     * Returns false, which skips the reload, for missing, empty or blank input.
     */
    protected final Boolean doInBackground(String... strArr) {
        if (EmptyUtils.isEmpty(strArr)) {
            return Boolean.valueOf(false);
        }
        String trim = strArr[0].trim();
        if (StringUtils.isAllWhitespace(trim)) {
            return Boolean.valueOf(false);
        }
        String string = PreferenceHelper.getInstance(IchangApplication.getInstance().getApplicationContext()).getString("artist_song_search_history");
        String[] words;
        // A full history is rebuilt with the new word first; otherwise the word is appended.
        if (StringUtils.isNotBlank(string) && (words = string.split(",", 10)).length >= 10) {
            StringBuilder stringBuilder = new StringBuilder();
            // The new word counts as the first of at most 10 entries, and old copies of it are
            // skipped. For example, adding k to a..j gives "k,a,...,i," with a trailing comma.
            int i = 1;
            stringBuilder.append(trim);
            stringBuilder.append(",");
            for (int i3 = 0; i3 < words.length; i3++) {
                if (!trim.equals(words[i3]) && i3 < words.length && i < 10) {
                    stringBuilder.append(words[i3]);
                    i++;
                    stringBuilder.append(",");
                }
            }
            PreferenceHelper.getInstance(IchangApplication.getInstance().getApplicationContext()).putString2("artist_song_search_history", stringBuilder.toString());
        } else {
            PreferenceHelper.getInstance(IchangApplication.getInstance().getApplicationContext()).addToStringList("artist_song_search_history", trim);
        }
        return Boolean.valueOf(true);
    }

    protected final void onPostExecute(Boolean result) {
        if (result.booleanValue()) {
            this.fragment.loadHistory();
        }
    }

    final SearchKeyWordsFragment fragment;
}
