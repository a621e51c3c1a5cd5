/*
 * Toggle handler for search-result songs. It keeps the application-wide selected-song store in
 * step and refreshes the fragment's finish button only when the store actually changed. The return
 * value reports that change.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.adapter.AdapterListener;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

/**
 * 选择歌曲监听器
 * 
 */
final class SearchedSongSelectListener implements AdapterListener {
	final SearchedArtistAndSongFragment fragment;

	SearchedSongSelectListener(SearchedArtistAndSongFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public boolean onSongToggle(Song song, boolean selected) {
        boolean r = false;
        // selected is the song's state before the tap, so true means the user is deselecting it.
        if (selected) { // 取消选择
            if (IchangApplication.getInstance().containsSong(song.uuid)) {
                IchangApplication.getInstance().removeSong(song.uuid);
                r = true;
            }
        } else { // 选择
            if (!IchangApplication.getInstance().containsSong(song.uuid)) {
                // Adding is allowed while the count is 0 to 99, so at most 100 songs: at 99 the
                // add goes through, and at 100 a toast is shown.
                if (IchangApplication.getInstance().getSongCount() <= 99) {
                    // 新歌曲
                    IchangApplication.getInstance().addSong(song);
                    r = true;
                } else {
                    ToastUtil.showShortToast(R.string.error_choose_too_many_songs);
                }
            }
        }
        if (r) {
            fragment.updateFinishButton();
        }
        return r;
    }
}
