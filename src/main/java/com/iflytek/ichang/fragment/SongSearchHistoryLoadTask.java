package com.iflytek.ichang.fragment;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;

import java.util.Arrays;

final class SongSearchHistoryLoadTask extends IChangAsyncTask<Void, Void, String[]> {
    SongSearchHistoryLoadTask(SearchKeyWordsFragment searchKeyWordsFragment) {
        this.fragment = searchKeyWordsFragment;
    }

    /**
     * History is stored as one comma-separated string. Blank or missing history yields null.
     */
    protected final String[] doInBackground(Void... voids) {
        String history = PreferenceHelper.getInstance(this.fragment.getHostActivity()).getString("artist_song_search_history");
        return StringUtils.isNotBlank(history) ? history.split(",") : null;
    }

    protected final void onPostExecute(String[] words) {
        // The list is cleared first, so stale words disappear even when nothing is stored.
        this.fragment.historyWords.clear();
        if (!EmptyUtils.isEmpty((Object[]) words)) {
            this.fragment.historyWords.addAll(Arrays.asList(words));
        }
        this.fragment.refreshHistoryList();
    }

    final SearchKeyWordsFragment fragment;
}
