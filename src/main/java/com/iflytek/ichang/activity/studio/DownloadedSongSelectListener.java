/*
 * Song-item callback for the downloaded-songs screen with two jobs. canToggle adds a song to, or
 * removes it from, the app-wide selection, which is capped at 100 songs. onChoose tracks songs
 * marked for deletion by uuid and keeps the select-all and delete controls in step.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.listitem.SongActionCallback;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.utils.ToastUtil;

final class DownloadedSongSelectListener implements SongActionCallback {
    final DownloadedActivity activity;

    DownloadedSongSelectListener(DownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(Song song) {
    }

    @Override
    public final boolean canToggle(Song song) {
        boolean changed;
        // The result says whether the app-wide list changed. A selected song is removed only if
        // present, and an unselected one is added only if absent; the finish button refreshes only
        // on a change.
        if (song.isSelected) {
            if (IchangApplication.getInstance().containsSong(song.uuid)) {
                IchangApplication.getInstance().removeSong(song.uuid);
                changed = true;
            } else {
                changed = false;
            }
        } else if (IchangApplication.getInstance().containsSong(song.uuid)) {
            changed = false;
        } else {
            // A count of 99 or less allows the add, so the list grows to at most 100; at 100 the
            // add is refused with a toast.
            if (IchangApplication.getInstance().getSongCount() <= 99) {
                IchangApplication.getInstance().addSong(song);
                changed = true;
            } else {
                ToastUtil.showShortToast(R.string.t_add_song_limit);
                changed = false;
            }
        }
        if (changed) {
            activity.updateFinishButton();
        }
        return changed;
    }

    @Override
    public final boolean onChoose(Song song) {
        boolean selected;
        boolean containsKey = activity.songsByUuid.containsKey(song.uuid);
        if (containsKey) {
            activity.songsByUuid.remove(song.uuid);
            // Removing any song clears select-all. Adding one sets it only when the map size
            // equals the song count, for example 5 of 5.
            activity.selectAllChecked = false;
        } else {
            activity.songsByUuid.put(song.uuid, song);
            if (activity.songsByUuid.size() == activity.songs.size()) {
                activity.selectAllChecked = true;
            }
        }
        activity.selectAllButton.setSelected(activity.selectAllChecked);
        // The delete label shows the marked count (three marked songs read 删除（3）) and turns gray
        // without a count when none are marked.
        if (!activity.songsByUuid.isEmpty()) {
            activity.deleteButton.setSelected(true);
            activity.deleteTextView.setTextColor(activity.getResources().getColor(R.color.yellow5));
            activity.deleteTextView.setText("删除（" + activity.songsByUuid.size() + "）");
        } else {
            activity.deleteButton.setSelected(false);
            activity.deleteTextView.setTextColor(activity.getResources().getColor(R.color.gray4));
            activity.deleteTextView.setText("删除");
        }
        // Returns true when the song was just added to the marked set and false when it was
        // removed.
        if (!containsKey) {
            selected = true;
        } else {
            selected = false;
        }
        return selected;
    }
}
