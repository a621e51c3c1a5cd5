/*
 * An autocomplete list for the search box, backed by the pluginAutoCompleteSongAndArtist API.
 * Tapping an artist suggestion saves the word and opens that singer's song list directly. Any
 * other suggestion goes to the host activity as the new search word in the current search mode.
 */
package com.iflytek.ichang.fragment.ktv;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.ktv.KtvSingerSongListActivity;
import com.iflytek.ichang.fragment.SearchWordCallback;
import com.iflytek.ichang.fragment.SearchWordsMatchFragment;

public class KtvSearchWordsMatchFragment extends SearchWordsMatchFragment {
    @Override
    protected final boolean isHotSearch() {
        return true;
    }

    @Override
    protected final String getApiName() {
        return "pluginAutoCompleteSongAndArtist";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchWordCallback callBack = (SearchWordCallback) getHostActivity();
        // Without a host activity a tap does nothing, including for artist rows, which otherwise
        // skip the host callback.
        if (callBack != null) {
            String word = matchedWords.get(position).getName();
            String type = matchedWords.get(position).getType();
            String avatar = matchedWords.get(position).getPosterBig();
            // All three fields are read from the tapped position in matchedWords, and the avatar
            // is used only by the artist branch.
            if (type.equals("artist")) {
                KtvSearchWordsFragment.saveSearchWord(word);
                KtvSingerSongListActivity.start(getAppContext(), "", word, avatar, "001");
            } else {
                callBack.onSearchWordChanged(word, searchMode);
            }
        }
    }
}
