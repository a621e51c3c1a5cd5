/*
 * A hot-keyword variant of the shared search-word fragment. It points the base class at the
 * pluginListHotKeyword API, and when a tag is tapped it passes the word to the host activity with
 * search mode 30.
 */
package com.iflytek.ichang.fragment.ktv;

import android.view.View;

import com.iflytek.ichang.fragment.SearchWordCallback;
import com.iflytek.ichang.fragment.SearchWordsFragment;

public class KtvSearchWordsFragment extends SearchWordsFragment {
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected final boolean isHotSearch() {
        return true;
    }

    @Override
    protected final String getApiName() {
        return "pluginListHotKeyword";
    }

    @Override
    public final boolean onTagClick(View v, String tag) {
        SearchWordCallback callBack = (SearchWordCallback) getHostActivity();
        boolean flag = false;
        if (callBack != null) {
            callBack.onSearchWordChanged(tag, 30);
            flag = true;
        }
        return flag;
    }
}
