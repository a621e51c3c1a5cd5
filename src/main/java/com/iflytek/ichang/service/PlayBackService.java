/*
 * Background playback-control service that cannot be bound. It registers one receiver for stop,
 * pause and restart broadcasts and for call events, listens for audio focus changes, and trims the
 * audio cache when created. The receiver and listeners reach the player through
 * PlaybackController.
 */
package com.iflytek.ichang.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.iflytek.cache.CacheCleaner;
import com.iflytek.ichang.player.mp3.AudioFocusManager;
import com.iflytek.ichang.player.mp3.FocusListener;
import com.iflytek.ttk.chang.CachePaths;

public class PlayBackService extends Service {

    private final int timeoutMs = 500;
    private final int intervalMs = 100;

    /**
     * 接受控制事件
     */
    private BroadcastReceiver controlReceiver = new PlaybackReceiver(this);
    /**
     * 电话监听器
     */
    PhoneStateListener phoneListener = new PhoneCallListener(this);
    /**
     * Written by the call handlers: true when a call paused a playing player, false when the
     * player was already paused.
     */
    boolean pausedByCall;
    /**
     * 焦点变化接收器
     */
    private FocusListener musicListener = new PlaybackFocusListener(this);

    public PlayBackService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with removeListener in onDestroy.
        AudioFocusManager.getInstance(this).addListener(musicListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.ichang.player.service.music.stop");
        filter.addAction("com.iflytek.ichang.player.service.music.pause");
        filter.addAction("com.iflytek.ichang.player.service.music.restart");
        // Phone events share the control receiver, which registers phoneListener with
        // TelephonyManager when they arrive.
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        // The app's own control broadcasts need a not-exported receiver from API 33 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.controlReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.controlReceiver, filter);
        }
        //开启缓存文件清理
        CacheCleaner.trimCache(CachePaths.cacheAudioDir, 100, 1024L * 1024 * 500, false, "", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver was never registered. That exception is
            // printed, and the focus listener is still removed.
            unregisterReceiver(controlReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AudioFocusManager.getInstance(this).removeListener(musicListener);
    }

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, PlayBackService.class);
        ctx.startService(intent);
    }

    /**
     * Stops playback, not the service: the broadcast reaches controlReceiver, which stops and
     * releases the player.
     */
    public static void stop(Context ctx) {
        Intent intent = new Intent("com.iflytek.ichang.player.service.music.stop");
        ctx.sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

}
