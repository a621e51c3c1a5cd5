/*
 * Video player built on one MediaPlayer and split across two threads. Public calls turn into
 * numbered commands for ControlHandler on a private looper thread, which performs MediaPlayer
 * control. VideoHandler on the main thread reports progress and readiness to the
 * VideoEventListener. The usual order is setListener, setSource, attachView, startPreparing;
 * VideoPreparedListener then sends PREPARED, and VideoHandler calls onReady and play. Below
 * Android 4.0 a VideoSurfaceView's holder is bound by command 4; from 4.0 on,
 * SurfaceTextureListener sets a TextureView surface. release is one-way, and the released flag
 * gates later commands.
 */
package com.iflytek.ichang.player.video;

import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import com.iflytek.ichang.views.VideoSurfaceView;

import java.io.IOException;

/**
 * 视频媒体播放器视频的组件
 */
public final class VideoPlayer implements SurfaceHolder.Callback {
    // 准备好
    static final int PREPARED = 102;
    // 准备中
    static final int PREPARING = 101;
    /**
     * Read by VideoPlayerManager.isSameSource to compare against the managed player.
     */
    private String url;
    private Object tag;
    // 是否播放
    boolean playing = false;
    // 是否暂停
    boolean paused = false;
    // 当前位置，毫秒
    int position = 0;
    // 事件监听器
    VideoEventListener listener;
    // 主线程消息处理器
    Handler handler = new VideoHandler(this, Looper.getMainLooper());
    // 是否已经释放
    boolean released = false;
    /**
     * Current Surface from SurfaceTextureListener, typed Object; clearSurface sets it to null on
     * completion or error.
     */
    Object surface;
    // 视频播放器
    public MediaPlayer mediaPlayer = new MediaPlayer();
    // 控制器消息处理器
    ControlHandler controlHandler;
    // 视频的 视图控件
    private VideoSurfaceView surfaceView;
    // 视频的 视图持有器
    private SurfaceHolder surfaceHolder;

    /**
     * Used by the completion and error listeners; it only drops the reference, and only on Android
     * 4.0 and later, where surface is set.
     */
    static void clearSurface(VideoPlayer player) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (player.surface != null) {
                player.surface = null;
            }
        }
    }

    /**
     * 构造器
     */
    public VideoPlayer() {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Each listener holds this player so it can update its flags and handlers.
        mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
        mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
        mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
        mediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
        mediaPlayer.setOnInfoListener(new VideoInfoListener(this));
        // controlHandler stays null until ControlLooperTask runs, and sendCommand drops commands
        // sent before then.
        new Thread(new ControlLooperTask(this)).start();
    }

    /**
     * 播放器播放时的监听器
     *
     * @param listener
     */
    public final void setListener(VideoEventListener listener) {
        this.listener = listener;
    }

    /**
     * 开始播放
     */
    public final void play() {
        // Set before the start command runs on the control thread, so isPlaying reports true at
        // once.
        playing = true;
        if (!released) {
            // Command 1 starts the MediaPlayer and begins the 300 ms position loop.
            sendCommand(1);
            paused = false;
        }
    }

    /**
     * 继续
     */
    public final void resume() {
        // Acts only on a player started by play and not yet released.
        if (!playing) {
            return;
        }
        if (released) {
            return;
        }
        paused = false;
        // Command 5 pauses, seeks to 0 and starts again, so playback continues from the beginning
        // of the media.
        sendCommand(5);
    }

    /**
     * 暂停
     */
    public final void pause() {
        // Command 2 pauses only if the MediaPlayer is playing when the control thread handles it.
        paused = true;
        if (!released) {
            sendCommand(2);
        }
    }

    /**
     * Command 4 calls bindDisplay on the control thread; calls after release are ignored.
     */
    private void scheduleDisplayBind() {
        if (released) {
            return;
        }
        sendCommand(4);
    }

    /**
     * 释放资源
     */
    public final void release() {
        // Flags are cleared on every call, but the block below runs once, guarded by released.
        playing = false;
        paused = false;
        // 解持有资源
        tag = null;
        if (!released) {
            released = true;
            position = 0;
            // The listener also gets onCompletion here, so a release looks like the end of
            // playback to it.
            if (listener != null) {
                listener.onCompletion(this);
            }
            // Queued before controlHandler is nulled; commands already queued run first, then 3
            // stops, releases the MediaPlayer and quits the control looper.
            sendCommand(3);
            if (controlHandler != null) {
                controlHandler.cancelProgressUpdates();
            }
            // 清空
            controlHandler = null;
        }
    }

    /**
     * 发送命令
     *
     * @param command 命令码
     */
    private void sendCommand(int command) {
        // Commands are dropped while controlHandler is null: before the control thread has started
        // and after release.
        if (controlHandler != null) {
            controlHandler.postCommand(command);
        }
    }

    /**
     * 判断是否在播放
     *
     * @return true: 正在播放; false: 停止/暂停中
     */
    public final boolean isPlaying() {
        return playing;
    }

    /**
     * 开始异步准备
     */
    public final void startPreparing() {
        try {
            // Any earlier counter is cancelled and a new one starts at 1; VideoHandler raises it
            // by 4 per tick until VideoPreparedListener removes it.
            handler.removeMessages(PREPARING);
            Message message = Message.obtain();
            message.what = PREPARING;
            message.arg1 = 1;
            handler.sendMessage(message);
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            // Thrown when prepareAsync is called in the wrong state; it is only printed.
            e.printStackTrace();
        }
    }

    /**
     * 绑定一个视图用于显示图形处理
     *
     * @param view
     */
    public final void attachView(View view) {
        // Below 4.0 the view must be a VideoSurfaceView and from 4.0 on a TextureView, or the cast
        // throws ClassCastException.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // 2.3版本的走此流程
            surfaceView = (VideoSurfaceView) view;
            if (surfaceView != null) {
                surfaceHolder = surfaceView.getHolder();
                if (surfaceHolder != null) {
                    surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
                    // The fixed buffer size follows the view's current size and is reapplied in
                    // surfaceChanged and surfaceCreated.
                    surfaceHolder.setFixedSize(surfaceView.getWidth(), surfaceView.getHeight());
                }
                surfaceView.setSurfaceCallback(this);
                // May run before a surface exists; surfaceCreated schedules the bind again.
                scheduleDisplayBind();
            }
        } else {
            // 4.0版本的走此流程
            TextureView textureView = (TextureView) view;
            // An already available texture gets no availability callback, so its surface is set
            // here directly.
            if (textureView.isAvailable()) {
                mediaPlayer.setSurface(new Surface(textureView.getSurfaceTexture()));
            }
            textureView.setSurfaceTextureListener(new SurfaceTextureListener(this));
        }
    }

    /**
     * 绑定媒体的 媒体源，是一个url表示的地址
     *
     * @param url
     */
    public final void setSource(String url) {
        this.url = url;
        try {
            // An IOException is only printed and url stays set; other exceptions propagate.
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取资源的 媒体源路径
     *
     * @return
     */
    public final String getUrl() {
        return url;
    }

    /**
     * 是否暂停了
     *
     * @return true: 暂停了; false: 正在播放
     */
    public final boolean isPaused() {
        return paused;
    }

    /**
     * 平台的视图渲染表面改变时触发的事件回调
     *
     * @param surfaceHolder
     * @param format
     * @param width
     * @param height
     */
    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Each size or format change rebinds the display on the control thread with the new
        // holder.
        this.surfaceHolder = surfaceHolder;
        if (surfaceView != null) {
            this.surfaceHolder.setFixedSize(surfaceView.getWidth(), surfaceView.getHeight());
            this.surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        }
        scheduleDisplayBind();
    }

    /**
     * 视频的 视图 表面 创建时的回调
     *
     * @param surfaceHolder
     */
    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        if (surfaceView != null) {
            this.surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
            this.surfaceHolder.setFixedSize(surfaceView.getWidth(), surfaceView.getHeight());
        }
        scheduleDisplayBind();
    }

    /**
     * 视频的 视图 表面 销毁时的回调
     *
     * @param surfaceHolder
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /**
     * 同步，确保多条线程绑定是同步的
     */
    final synchronized void bindDisplay() {
        try {
            // Clearing first detaches the old holder before the current one is set; any error, for
            // example from a released MediaPlayer, is swallowed.
            mediaPlayer.setDisplay(null);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 返回资源的时长，毫秒
     *
     * @return
     */
    public final int getDuration() {
        // Asks the MediaPlayer directly; it returns 0 after release or when the call throws.
        if (!released) {
            try {
                return mediaPlayer.getDuration();
            } catch (Exception ignored) {
            }
        }

        return 0;
    }

    /**
     * 获取当前位置 / 播放位置
     *
     * @return
     */
    public final int getPosition() {
        // Last value stored by the 300 ms poll, so it can lag playback; release resets it to 0.
        return position;
    }

    /**
     * 跳跃进度
     *
     * @param i 进度
     */
    public final void seekTo(int i) {
        if (!released) {
            // Runs on the caller's thread, not through the control thread.
            mediaPlayer.seekTo(i);
        }
    }

    /**
     * 静音
     */
    public final void mute() {
        // Sets both channels to 0 on the caller's thread; onMuteChanged is not called.
        mediaPlayer.setVolume(0, 0);
    }

}
