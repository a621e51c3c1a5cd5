/*
 * Refills the fragment's history list in doInBackground from loadHistory. The list is cleared
 * first, so a null or empty load leaves it empty.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.EmptyUtils;

import java.util.List;

final class SearchHistoryLoadTask extends IChangAsyncTask {
    final KTVRoomSearchHistoryFragment fragment;

    SearchHistoryLoadTask(KTVRoomSearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        this.fragment.history.clear();
        List<String> oldHistory = KTVRoomSearchHistoryFragment.loadHistory(this.fragment);
        if (!EmptyUtils.isEmpty(oldHistory)) {
            this.fragment.history.addAll(oldHistory);
        }
        // Returns null, so the result carries nothing.
        return null;
    }
}
