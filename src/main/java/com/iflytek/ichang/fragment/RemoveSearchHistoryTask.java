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
        // With blank history nothing is written, but the task still returns true and reloads.
        if (StringUtils.isNotBlank(string)) {
            String[] words = string.split(",");
            StringBuilder stringBuilder = new StringBuilder();
            int i = 0;
            for (int i2 = 0; i2 < words.length; i2++) {
                // Rewrites the history without the word, up to 10 entries, each followed by a
                // comma.
                if (!trim.equals(words[i2]) && i2 < words.length && i < 10) {
                    stringBuilder.append(words[i2]);
                    i++;
                    stringBuilder.append(",");
                }
            }
            PreferenceHelper.getInstance(IchangApplication.getInstance().getApplicationContext()).putString2("artist_song_search_history", stringBuilder.toString());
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
