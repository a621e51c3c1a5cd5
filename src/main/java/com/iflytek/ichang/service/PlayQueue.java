/*
 * Holds the ordered play queue of MusicInfo entries for the controller and persists it as JSON
 * under the data key of the song_menu preferences, which PlayQueueLoadTask reads back. Next and
 * previous lookups wrap around the ends of the list. showCurrentDetail moves playback on: it looks
 * up the entry after the current PlayInfo and requests its detail over HTTP, and
 * ShowDetailCallback passes the reply to the controller's playWorks.
 */
package com.iflytek.ichang.service;

import android.content.SharedPreferences;

import com.iflytek.ichang.domain.PlayInfo;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.IchangApplication;

import java.util.ArrayList;
import java.util.List;

public final class PlayQueue {
    /**
     * The last PlayInfo the controller started; showCurrentDetail uses its uuid to find the
     * following entry.
     */
    private PlayInfo currentInfo;
    /**
     * Replaced wholesale by setItems and by the load task, and set to null by getNext or
     * getPrevious when a uuid is not found.
     */
    List<MusicInfo> items;
    PlaybackController service;
    SharedPreferences prefs;

    public PlayQueue(PlaybackController service) {
        this.service = service;
        this.items = new ArrayList();
        this.prefs = IchangApplication.getInstance().getSharedPreferences("song_menu", 0);
    }

    /**
     * The list is kept by reference and written with commit, which blocks until stored; a null or
     * empty list stores an empty string.
     */
    public final void setItems(List<MusicInfo> list) {
        this.items = list;
        SharedPreferences.Editor editor;
        if (EmptyUtils.isNotEmpty(list)) {
            editor = this.prefs.edit();
            editor.putString("data", com.alibaba.fastjson.JSON.toJSON(list).toString());
            editor.commit();
            return;
        }
        editor = this.prefs.edit();
        editor.putString("data", "");
        editor.commit();
    }

    public final void setCurrent(PlayInfo info) {
        if (this.currentInfo != info) {
            this.currentInfo = info;
        }
    }

    public final MusicInfo getNext(String uuid) {
        // No neighbour exists for a null uuid, a null or empty list, or a one-entry list, so null
        // is returned without searching.
        if (uuid == null || EmptyUtils.isEmpty(this.items) || this.items.size() == 1) {
            return null;
        }
        int n = this.items.size();
        for (int i = 0; i < n; i++) {
            // The uuid is compared with each entry's name field.
            if (uuid.equals(this.items.get(i).name)) {
                // Wraps to the start: with three entries and a match at index 2, entry 0 is
                // returned.
                if (i + 1 < n) {
                    return this.items.get(i + 1);
                }
                return this.items.get(0);
            }
        }
        // A uuid not in the queue drops the whole list, so later lookups return null until
        // setItems runs again.
        this.items = null;
        return null;
    }

    public final MusicInfo getPrevious(String uuid) {
        if (uuid == null || EmptyUtils.isEmpty(this.items) || this.items.size() == 1) {
            return null;
        }
        int n = this.items.size();
        for (int i = 0; i < n; i++) {
            if (uuid.equals(this.items.get(i).name)) {
                // Wraps to the end: with three entries and a match at index 0, entry 2 is
                // returned.
                if (i - 1 >= 0) {
                    return this.items.get(i - 1);
                }
                return this.items.get(n - 1);
            }
        }
        this.items = null;
        return null;
    }

    /**
     * A null or empty list does nothing. A single entry replays the saved play record only when no
     * player is ready. Two or more entries request the detail of the entry after the current one.
     */
    public final void showCurrentDetail() {
        boolean continued = false;
        if (this.items != null) {
            switch (this.items.size()) {
                case 0:
                    break;
                case 1:
                    PlayInfo info = PlaybackController.getSavedPlayInfo();
                    if (!(info == null || PlaybackController.getInstance().isPlayerReady())) {
                        PlaybackController.getInstance().play(info);
                    }
                    break;
                default:
                    continued = true;
            }
        }
        if (continued && this.currentInfo != null) {
            MusicInfo nextMusic = getNext(this.currentInfo.uuid);
            if (nextMusic != null) {
                // The next entry's name is sent as the uuid; the reply arrives asynchronously in
                // ShowDetailCallback, which starts playback.
                HttpRequest request = new HttpRequest("showMVDetail");
                request.put("uuid", nextMusic.name);
                request.put("backTag", "backMediaManager");
                request.setSendRaw(true);
                ApiClient.sendRequest(IchangApplication.getInstance(), request, new ShowDetailCallback(this));
            }
        }
    }
}
