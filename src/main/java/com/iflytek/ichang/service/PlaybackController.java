/*
 * Process-wide controller that owns at most one media player at a time, together with the PlayInfo
 * it plays, the play queue and the cycle mode, which is kept in preferences. play builds a player,
 * picks a cached file or a proxy URL as its source, prepares it asynchronously, requests audio
 * focus and starts PlayBackService. When a track ends or playback stops, onCompletion releases the
 * player and, by mode, replays the saved record, moves on through the queue (which fetches the
 * next work and returns through playWorks) or stops, then broadcasts completion. Losing audio
 * focus releases the player through PlaybackStopListener.
 */
package com.iflytek.ichang.service;

import android.content.Intent;
import android.os.Handler;

import com.iflytek.cache.DefaultFileCache;
import com.iflytek.ichang.domain.PlayInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.player.mp3.AudioFocusManager;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.b.proxy.ProxyServer;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import android.media.AudioManager;

public class PlaybackController {
    private static PlaybackController instance;
    /**
     * Set and cleared together with mediaPlayer; isPlayerReady needs both.
     */
    PlayInfo currentInfo;
    private PlayMode cycleMode = PlayMode.MULTIPLE_CYCLE;
    private Handler handler = new MediaHandler(this, LooperHolder.getLooper());
    private List<MediaPlayerCallback> listeners;
    private ListenerMediaPlayer mediaPlayer;
    private PlayQueue queue;

    /**
     * True from the moment play is called, not from when audio actually starts; cleared by the
     * stop paths and by onCompletion when nothing follows.
     */
    private boolean playing = false;
    /**
     * When set, a finished track in multiple-cycle mode moves on to the next queue entry.
     */
    private boolean autoAdvance = false;

    /**
     * Registers for audio-focus loss and restores the stored cycle mode; a missing or unrecognised
     * name keeps MULTIPLE_CYCLE.
     */
    public PlaybackController() {
        AudioFocusManager.getInstance(IchangApplication.getInstance()).addListener(new PlaybackStopListener(this));
        this.queue = new PlayQueue(this);
        this.listeners = new ArrayList();
        String cycleModeName = PreferenceHelper.getInstance().getString("media_paly_mode");
        if (cycleModeName != null) {
            PlayMode settedCycleMode = PlayMode.fromName(cycleModeName);
            if (settedCycleMode != null) {
                this.cycleMode = settedCycleMode;
            }
        }
    }

    /**
     * Loads asynchronously, so queue lookups made before the task finishes see the empty list that
     * PlayQueue created.
     */
    public final void loadPlayQueue() {
        new PlayQueueLoadTask(this.queue).execute(new Void[0]);
    }

    public final void setQueue(List<MusicInfo> list) {
        this.queue.setItems(list);
    }

    /**
     * Created on first use; the second check inside the class lock keeps two threads from both
     * constructing one.
     */
    public static PlaybackController getInstance() {
        if (instance == null) {
            synchronized (PlaybackController.class) {
                if (instance == null) {
                    instance = new PlaybackController();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike stop, this leaves autoAdvance as it is and sends no completion broadcast.
     */
    public final synchronized void stopAndRelease() {
        playing = false;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.resetListeners();
            this.mediaPlayer.clearListeners();
            this.mediaPlayer.release();
        }
        this.mediaPlayer = null;
        this.currentInfo = null;
    }

    /**
     * 是否正在播放
     */
    public final boolean isPlaying() {
        return playing;
    }

    public final MusicInfo getNext(String uuid) {
        return this.queue.getNext(uuid);
    }

    public final MusicInfo getPrevious(String uuid) {
        return this.queue.getPrevious(uuid);
    }

    public final void enableAutoAdvance() {
        if (isPlayerReady()) {
            this.autoAdvance = true;
        }
    }

    public final void disableAutoAdvance() {
        this.autoAdvance = false;
    }

    public final void removeListener(MediaPlayerCallback l) {
        this.listeners.remove(l);
    }

    private void notifyListeners(IjkMediaPlayer player) {
        for (MediaPlayerCallback listener : this.listeners) {
            listener.onPlayerStart(player);
        }
    }

    /**
     * The cover counts as video when coverType is mv or starts with mv ignoring case: MV_HD gives
     * true, null gives false.
     */
    protected final void playWorks(WorksInfo works) {
        boolean mvCover = false;
        if (!"mv".equals(works.coverType)) {
            String coverType = works.coverType;
            if (coverType == null ? false : coverType.toLowerCase().startsWith("mv")) {
                mvCover = true;
            }
        } else {
            mvCover = true;
        }
        play(PlayInfo.createPlayInfo(mvCover, works));
        for (MediaPlayerCallback listener : this.listeners) {
            ListenerMediaPlayer player = this.mediaPlayer;
        }
    }

    /**
     * Returns null when no player is ready or bindData is null; bindData of class WorksInfo passes
     * the class check, while an instance of a WorksInfo subclass fails it and also gives null.
     */
    public final WorksInfo getCurrentWorks() {
        if (isPlayerReady()) {
            Object workObj = this.currentInfo.bindData;
            if (workObj == null || !workObj.getClass().isAssignableFrom(WorksInfo.class)) {
                return null;
            }
            return (WorksInfo) workObj;
        }
        return null;
    }

    public final synchronized IjkMediaPlayer play(PlayInfo info) {
        return playInternal(info, true, null);
    }

    /**
     * Marks playing first and adds the listener only once. If the requested uuid is already
     * loaded, listeners get onPlayerStop and the existing player is returned without reloading;
     * otherwise the old player is released and a new one is built.
     */
    public final synchronized IjkMediaPlayer playInternal(PlayInfo info, boolean autoStart, MediaPlayerCallback listener) {
        this.playing = true;
        if (!(listener == null || this.listeners.contains(listener))) {
            this.listeners.add(listener);
        }
        // A null info skips this branch and then fails inside the try below, ending in
        // onCompletion(true) and a null return.
        boolean isCurrentPlayer = this.currentInfo != null && info != null && isPlayerReady() && this.currentInfo.uuid.equals(info.uuid);
        ListenerMediaPlayer player;
        if (isCurrentPlayer) {
            player = this.mediaPlayer;
            for (MediaPlayerCallback callback : this.listeners) {
                callback.onPlayerStop(player);
            }
        } else {
            // The old player's listeners are cleared before release, so it is detached from the
            // controller.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.clearListeners();
                this.mediaPlayer.release();
            }
            this.currentInfo = info;
            this.mediaPlayer = new ListenerMediaPlayer(new PreparedListenerProxy(this), new CompletionListenerProxy(this), new ErrorListenerProxy(this));
            this.mediaPlayer.setAutoPlayOnPrepared(autoStart);
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                // a cached local copy is preferred over the proxied stream
                String cachePath = DefaultFileCache.getCachePathForUrl(info.musicPath);
                File cacheFile = new File(cachePath);
                if (cacheFile.exists()) {
                    this.mediaPlayer.setDataSource(cachePath);
                } else {
                    String url = ProxyServer.buildProxyUrl(info.musicPath);
                    this.mediaPlayer.setDataSource(url);
                }
            } catch (Exception e) {
                // A source that cannot be set stops playback through onCompletion(true), which
                // also broadcasts completion, and the caller gets null.
                onCompletion(true);
                this.mediaPlayer = null;
                return null;
            }
            // Listeners get onPlayerStart before prepareAsync, while the player is still
            // unprepared.
            notifyListeners(this.mediaPlayer);
            this.mediaPlayer.prepareAsync();
            this.queue.setCurrent(info);
            AudioFocusManager.getInstance(IchangApplication.getInstance()).requestFocus();
            this.handler.sendEmptyMessage(1);
            PlayBackService.start(IchangApplication.getInstance());
            player = this.mediaPlayer;
        }
        return player;
    }

    /**
     * Ready means a player object and its info exist, not that preparation has finished.
     */
    public final boolean isPlayerReady() {
        return this.mediaPlayer != null && this.currentInfo != null;
    }

    public final IjkMediaPlayer getPlayer() {
        return this.mediaPlayer;
    }

    /**
     * MULTIPLE_CYCLE becomes SINGLE_CYCLE and any other mode becomes MULTIPLE_CYCLE; the result is
     * stored by its toString name, the form the constructor reads back with fromName.
     */
    public final PlayMode toggleCycleMode() {
        this.cycleMode = this.cycleMode == PlayMode.MULTIPLE_CYCLE ? PlayMode.SINGLE_CYCLE : PlayMode.MULTIPLE_CYCLE;
        this.cycleMode = this.cycleMode;
        PreferenceHelper.getInstance().putString("media_paly_mode", this.cycleMode.toString());
        return this.cycleMode;
    }

    public final PlayMode getCycleMode() {
        return this.cycleMode;
    }

    public static PlayInfo getSavedPlayInfo() {
        return AppComponents.dataManager.findById(PlayInfo.class, 1L);
    }

    /**
     * Releases the player and clears the current info, then decides what follows: isStop ends
     * playback, SINGLE_CYCLE replays the saved record, and MULTIPLE_CYCLE with autoAdvance moves
     * through the queue.
     */
    synchronized void onCompletion(boolean isStop) {
        String lastMusicId = null;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.clearListeners();
            this.mediaPlayer.release();
            MobclickAgent.onEventEnd(IchangApplication.getInstance(), "QJTJ0070");
        }
        if (this.currentInfo != null) {
            // The uuid is kept before currentInfo is cleared because the queue lookup below still
            // needs it.
            lastMusicId = this.currentInfo.uuid;
        }
        this.mediaPlayer = null;
        this.currentInfo = null;
        try {
            if (isStop) {
                this.playing = false;
            } else if (this.cycleMode == PlayMode.SINGLE_CYCLE) {
                PlayInfo info = getSavedPlayInfo();
                if (info != null) {
                    play(info);
                }
            } else if (this.cycleMode == PlayMode.MULTIPLE_CYCLE) {
                if (this.autoAdvance) {
                    // getNext only confirms that a neighbour exists; showCurrentDetail then picks
                    // the entry after the queue's own current info.
                    if (getNext(lastMusicId) != null) {
                        this.queue.showCurrentDetail();
                    } else {
                        this.playing = false;
                    }
                }
            } else {
                this.playing = false;
            }
        } finally {
            // The completion broadcast is sent on every path, including when replay throws.
            IchangApplication.getInstance().sendBroadcast(new Intent("com.iflytek.ichang.player.service.music.completion"));
        }
    }

    /**
     * Clearing autoAdvance first means onCompletion cannot move on; unlike stopAndRelease, this
     * path sends the completion broadcast.
     */
    public final synchronized void stop() {
        this.playing = false;
        autoAdvance = false;
        onCompletion(true);
    }
}
