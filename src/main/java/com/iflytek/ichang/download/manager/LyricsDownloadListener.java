/*
 * Forwards each of the ten DownloadListener callbacks unchanged to the wrapped listener and does
 * nothing when that listener is null. In the controller's chains it is the listener of the song
 * task, so every song event reaches the caller's listener through it.
 */
package com.iflytek.ichang.download.manager;

import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.download.service.DownloadTask;

final class LyricsDownloadListener implements DownloadListener {

    /** 歌词实体 **/
    public Lyrics lyrics;

    /**
     * Caller's listener; it may be null. It is public and mutable, so reassigning it redirects
     * every later callback.
     */
    public DownloadListener listener;

    final DownloadController controller;
    
    /**
     * Arguments are stored without null checks; a null listener turns every callback into a no-op.
     */
    public LyricsDownloadListener(DownloadController controller, Lyrics lyrics, DownloadListener listener) {
        this.controller = controller;
        this.lyrics = lyrics;
        this.listener = listener;
    }

    @Override
    public void onStart(DownloadTask entity) {
        if (listener != null) {
            listener.onStart(entity);
        }
    }

    @Override
    public void onWaited(DownloadTask entity) {
        if (listener != null) {
            listener.onWaited(entity);
        }
    }

    @Override
    public void onStop(DownloadTask task) {
        if (listener != null) {
            listener.onStop(task);
        }
    }

    @Override
    public void onDelete(DownloadTask task) {
        if (listener != null) {
            listener.onDelete(task);
        }
    }

    @Override
    public void onProgressUpdate(DownloadTask entity, Integer... progress) {
        if (listener != null) {
            // The varargs array is passed on as is, not copied.
            listener.onProgressUpdate(entity, progress);
        }
    }

    @Override
    public void onFinish(DownloadTask entity) {
        if (listener != null) {
            listener.onFinish(entity);
        }
    }

    @Override
    public void onSuccess(DownloadTask entity) {
        if (listener != null) {
            // For the song task this is the caller's only success event, since
            // SongDownloadListener does not forward the lyrics task's success.
            listener.onSuccess(entity);
        }
    }

    @Override
    public void onError(DownloadTask entity, int errorCode) {
        if (listener != null) {
            listener.onError(entity, errorCode);
        }
    }

    @Override
    public void onCancelled(DownloadTask entity) {
        if (listener != null) {
            listener.onCancelled(entity);
        }
    }

    @Override
    public void onAdd(DownloadTask task) {
        if (listener != null) {
            listener.onAdd(task);
        }
    }
}
