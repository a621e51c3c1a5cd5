/*
 * Shows an MV video in a 16:9 box, with lyrics, a seek bar and a sliding controls panel. loadMedia
 * resolves the video address and fetches or loads the lyrics. If the shared player from
 * VideoPlayerManager is already playing that same address, loadMedia re-attaches it to this view;
 * otherwise startPlayback later releases the shared player, takes one from the manager and starts
 * preparing it. A seek bar max of 0 marks media that is not prepared yet, and pausePlayback,
 * triggerPlay and requestPlay branch on it. The view's tag holds the resolved address, which
 * stopOtherPlayer compares with the shared player's URL. release() undoes what the constructor
 * registered and marks later player events to be ignored.
 */
package com.iflytek.ichang.views;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.b.proxy.ProxyServer;
import com.iflytek.cache.DefaultFileCache;
import com.iflytek.ichang.download.service.DownloadHttpClient;
import com.iflytek.ichang.download.service.DownloadManager;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.interfaces.PlayStatReporter;
import com.iflytek.ichang.player.mp3.AudioFocusManager;
import com.iflytek.ichang.player.mp3.FocusListener;
import com.iflytek.ichang.player.video.VideoEventListener;
import com.iflytek.ichang.player.video.VideoPlayer;
import com.iflytek.ichang.player.video.VideoPlayerManager;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.WifiOnlyManager;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.iflytek.ttk.chang.StoragePaths;

import java.io.File;

// MV 播放控件, 高度为宽度的 9/16
public class MvPlayerView extends FrameLayout {

    private final int fadeDuration = 700;
    private final int seekStep = 20;

    /**
     * Set true by startPlayback; loadMedia clears it when it re-attaches a player that is already
     * playing.
     */
    boolean loading = false;
    /**
     * Holds the second argument of loadMedia (callers here pass a drawable id) so resume can call
     * loadMedia again with the same values.
     */
    private int mediaType = 0;
    String subtitle = null;
    /**
     * updatePlayIcon writes this from its paused argument, so true means the play icon is showing.
     */
    public boolean controlsShown = false;
    String mediaId = null;
    /**
     * Set by setKeepPlaying and never cleared here; while true, the player is muted each time this
     * view takes or re-attaches it.
     */
    boolean keepPlaying = false;
    /**
     * API 14 and above gets the TextureView layout; older versions get the VideoSurfaceView
     * layout.
     */
    private final int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * When true, resume skips reloading and setPlayIcon shows the alternate fullscreen icon.
     */
    private boolean fromCache = false;
    /**
     * While true, togglePlayback only records pendingPlay and updatePlayIcon keeps the control bar
     * hidden; a re-attach in loadMedia resets it.
     */
    boolean seeking = false;
    boolean pendingPlay = false;
    PlayStatReporter listener;
    /**
     * Cleared by resume; while true, togglePlayback does nothing.
     */
    public boolean userPaused = false;
    boolean initialized = false;
    boolean allowHide = true;
    private FocusListener mediaListener = null;
    /**
     * True after animateControls(true) has slid the panel down; showControls(true) then slides it
     * back up.
     */
    private boolean bottomHidden;
    /**
     * Guards showControls(true) so repeated calls don't restart the auto-hide timer.
     */
    boolean controlsVisible;
    // Set by release(): player events that still arrive are ignored.
    boolean pendingAbort = false;
    /**
     * Only one of videoSurface and displayView is set, depending on the API level, and
     * getDisplayView returns whichever exists.
     */
    private VideoSurfaceView videoSurface;
    private View displayView;
    /**
     * Shared by the view, the control bar and the play and fullscreen buttons; triggerPlay,
     * openControls and requestPlay call it directly to simulate a tap.
     */
    View.OnClickListener clickListener = new MvControlClickListener(this);
    private View slidingPanel;
    /**
     * Null until startPlayback or a re-attach in loadMedia stores the manager's shared player
     * here.
     */
    public VideoPlayer player;
    ImageView playButton;
    SeekBarEx seekBar;
    TextView currentTimeView;
    TextView totalTimeView;
    ImageView fullscreenButton;
    View controlBar;
    LinearLayout contentLayout;
    private ImageView playBackground;
    TextLyrics lyricsView;
    View controlsPanel;
    /**
     * After loadMedia this is the resolved address (a cache file path or a proxy URL), not the
     * caller's original URL.
     */
    String videoUrl;
    String lyricsUrl;
    long startPosition;
    VideoEventListener playCallback;

    /**
     * The context must be an Activity, because it is cast for keep-screen-on. Audio focus is
     * requested and a listener registered here, and release() removes that listener.
     */
    public MvPlayerView(Context context, AttributeSet view) {
        super(context, view);

        if (sdkVersion >= 14) {
            LayoutInflater.from(getContext()).inflate(R.layout.texture_mv_player_view, this);
            displayView = this.findViewById(R.id.mv_surface_view);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.mv_player_view, this);
            videoSurface = (VideoSurfaceView) this.findViewById(R.id.mv_texture_view);
        }
        this.lyricsView = (TextLyrics) this.findViewById(R.id.tv_mv_lyrics);
        this.playButton = (ImageView) this.findViewById(R.id.iv_mv_play);
        this.seekBar = (SeekBarEx) this.findViewById(R.id.sb_mv_play);
        this.currentTimeView = (TextView) this.findViewById(R.id.tv_mv_current_time);
        this.totalTimeView = (TextView) this.findViewById(R.id.tv_mv_total_time);
        this.fullscreenButton = (ImageView) this.findViewById(R.id.iv_fullscreen);
        this.controlBar = this.findViewById(R.id.video_controllers_panel);
        this.contentLayout = (LinearLayout) this.findViewById(R.id.mv_content_layout);
        this.playBackground = (ImageView) this.findViewById(R.id.iv_play_background);
        this.setOnClickListener(clickListener);
        this.controlBar.setOnClickListener(clickListener);
        this.playButton.setOnClickListener(clickListener);
        // The button's tag records which icon is showing; updatePlayIcon keeps it in step with the
        // image.
        this.playButton.setTag(R.drawable.ico_play02);
        this.fullscreenButton.setOnClickListener(clickListener);
        this.seekBar.setOnSeekBarChangeListener(new MvProgressSeekListener(this));
        this.fullscreenButton.setTag(R.drawable.but_full_screen);
        this.slidingPanel = this.findViewById(R.id.mv_sliding_panel);
        this.controlsPanel = this.findViewById(R.id.mv_contoll_panel);
        CommonUtils.keepScreenOn((Activity) context);
        this.controlBar.setVisibility(GONE);
        this.controlsPanel.setVisibility(GONE);
        // The display stays hidden until a player is attached; max 0 and progress 0 mark the media
        // as not prepared.
        getDisplayView().setVisibility(View.GONE);
        this.seekBar.setMax(0);
        this.seekBar.setProgress(0);
        this.currentTimeView.setText(CommonUtils.formatDuration(0.0));
        AudioFocusManager.getInstance(IchangApplication.getInstance()).requestFocus();
        AudioFocusManager.getInstance(IchangApplication.getInstance()).addListener(this.getMediaListener());
    }

    public final void setStatReporter(PlayStatReporter stat) {
        this.listener = stat;
    }

    /**
     * Creates the listener once so release() removes the same instance the constructor added.
     */
    private FocusListener getMediaListener() {
        if (this.mediaListener == null)
            this.mediaListener = new Mp3PlayerCallback(this);
        return this.mediaListener;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width;
        int widthMode = MeasureSpec.getMode(widthSpec);
        int parentWidth = MeasureSpec.getSize(widthSpec);
        width = (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) ? parentWidth : 500;
        int mode = MeasureSpec.getMode(widthSpec);
        int height = (width * 9) / 16;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, mode), MeasureSpec.makeMeasureSpec(height, mode));
    }

    public final void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public final void playUrl(String videoUrl) {
        this.loadMedia(null, R.drawable.play_mv_def_bg, null, videoUrl, null, false);
    }

    public final void playWithInfo(final String mediaUUID, final String name, String videoUrl, String lyricsUrl) {
        this.loadMedia(mediaUUID, R.drawable.play_mv_def_bg, name, videoUrl, lyricsUrl, false);
    }

    /**
     * Reloads the same media only when a player exists and the media wasn't loaded from cache;
     * loadMedia then re-attaches only if the shared player is still playing that address. If the
     * app-wide mvPlaying flag is set, StopPlaybackTask is posted to contentLayout after 500 ms.
     */
    public final void resume() {
        userPaused = false;
        pendingPlay = false;
        if (this.player != null && !fromCache) {
            this.loadMedia(mediaId, mediaType, subtitle, videoUrl, lyricsUrl, fromCache);
        }
        if (IchangApplication.getInstance().mvPlaying) {
            this.contentLayout.postDelayed(new StopPlaybackTask(this), 500L);
        }
    }

    /**
     * While seeking, the request is remembered in pendingPlay. A user pause ignores it.
     * controlsShown mirrors the paused state, so only a playing view is paused here.
     */
    public final void togglePlayback() {
        if (!seeking)
            if (!userPaused)
                if (!controlsShown) {
                    this.triggerPlay();
                    IchangApplication.getInstance().mvPlaying = true;
                } else IchangApplication.getInstance().mvPlaying = false;
            else
                ;
        else pendingPlay = true;
    }

    /**
     * Does nothing before a player exists or while the seek bar max is 0; otherwise it passes the
     * play button to the shared click listener as if it had been tapped.
     */
    public final void triggerPlay() {
        if (this.player == null || this.seekBar.getMax() == 0)
            return;
        else this.clickListener.onClick(this.playButton);
    }

    /**
     * Stores the media details and prepares lyrics. It never starts a player: it only re-attaches
     * the shared player when that player is already playing the same resolved address.
     */
    public final void loadMedia(String mediaId, int mediaType, String subtitle, String videoUrl,
                                String lyricsUrl, boolean fromCache) {

        this.mediaId = mediaId;
        // A network video becomes its cache file if that file exists, otherwise a proxy URL; local
        // paths pass through unchanged.
        if (URLUtil.isNetworkUrl(videoUrl)) {
            String cacheVideo = DefaultFileCache.getCachePathForUrl(videoUrl);
            File cacheFile = new File(cacheVideo);
            if (cacheFile.exists())
                videoUrl = cacheVideo;
            else videoUrl = ProxyServer.buildProxyUrl(videoUrl);
        }
        // The tag must be the resolved address, because stopOtherPlayer compares it with the
        // shared player's URL.
        setTag(videoUrl);
        File file;
        if (EmptyUtils.isEmpty(lyricsUrl)) {
            this.lyricsView.setVisibility(View.GONE);
        } else {
            this.lyricsView.setVisibility(View.VISIBLE);
            // A local lyrics path is used directly only when the file exists and is non-empty.
            // Network URLs and missing or empty files go through a transient copy named by the MD5
            // of the URL plus ".exml".
            if (URLUtil.isNetworkUrl(lyricsUrl)
                    || (file = new File(lyricsUrl)).exists() == false
                    || file.length() <= 0) {
                file = new File(StoragePaths.getTransientDir() + CommonUtils.md5(lyricsUrl) + ".exml");
                // A missing or empty transient copy is downloaded, and MvLyricsDownloadListener
                // receives the target file; an existing copy is loaded at once.
                if (!file.exists() || file.length() == 0) {
                    DownloadTask task = new DownloadTask(IchangApplication.getInstance(), new DownloadHttpClient(
                            IchangApplication.getInstance()), new MvLyricsDownloadListener(this, file));
                    // The download id is the URL's hashCode followed by "lyrics", so a hash of -7
                    // gives "-7lyrics" and the same URL always maps to the same id.
                    task.resNo = lyricsUrl.hashCode() + "lyrics";
                    task.path = file.getPath();
                    task.uri = lyricsUrl;
                    DownloadManager.getInstance().enqueue(task);
                } else {
                    this.lyricsView.loadLyrics(file.getPath());
                }
            } else
                this.lyricsView.loadLyrics(lyricsUrl);
        }
        this.subtitle = subtitle;
        this.mediaType = mediaType;
        this.videoUrl = videoUrl;
        this.fromCache = fromCache;
        this.lyricsUrl = lyricsUrl;
        // Switches the fullscreen button's icon and tag according to fromCache.
        this.setPlayIcon(fromCache);

        // A paused player, or one on a different address, is left untouched here.
        if (VideoPlayerManager.getInstance().hasPlayer()) {
            VideoPlayer player = VideoPlayerManager.getInstance().getPlayer();
            if (keepPlaying) player.mute();
            String previousUrl = player.getUrl();
            if (player.isPlaying() && previousUrl != null && previousUrl.equals(videoUrl)) {
                getDisplayView().setVisibility(View.VISIBLE);
                player.attachView(getDisplayView());
                player.setListener(this.stateCallback);
                this.totalTimeView.setText("/" + CommonUtils.formatDuration((double) player.getDuration()));
                this.currentTimeView.setText(CommonUtils.formatDuration((double) player.getPosition()));
                this.seekBar.setMax(player.getDuration());
                this.seekBar.setProgress(player.getPosition());
                // Hides the control bar and the content layout so the running video shows at once.
                this.controlBar.setVisibility(GONE);
                contentLayout.setVisibility(GONE);
                seeking = false;
                getDisplayView().setVisibility(View.VISIBLE);
                this.player = player;
                loading = false;
                this.lyricsView.enableWait();
                this.lyricsView.setLyricSource(this.lyricsCallback);
                // Matches the icon and controlsShown to the reused player's pause state.
                this.updatePlayIcon(player.isPaused());
            }
        }
    }

    public final void setPlayIcon(boolean fromCache) {
        if (fromCache) {
            this.fullscreenButton.setImageResource(R.drawable.but_full_screen02);
            this.fullscreenButton.setTag(R.drawable.but_full_screen02);
        } else {
            this.fullscreenButton.setImageResource(R.drawable.but_full_screen);
            this.fullscreenButton.setTag(R.drawable.but_full_screen);
        }
    }

    /**
     * paused=true shows the play icon and the control bar, unless a seek is in progress; false
     * shows the stop icon and hides the bar.
     */
    void updatePlayIcon(boolean paused) {
        this.controlsShown = paused;
        if (paused) {
            this.playButton.setTag(R.drawable.ico_play02);
            this.playButton.setImageResource(R.drawable.ico_play02);
            this.playBackground.setBackgroundResource(R.drawable.diyring_play_button);
            if (!seeking) {
                controlBar.setVisibility(VISIBLE);
                controlBar.clearAnimation();
            }
        } else {
            this.playBackground.setBackgroundResource(R.drawable.diyring_pause_button);
            this.playButton.setTag(R.drawable.ico_stop02);
            this.playButton.setImageResource(R.drawable.ico_stop02);
            this.controlBar.setVisibility(GONE);
        }
    }

    /**
     * Releases the shared player before asking the manager for one, then gives it this view's
     * display, the resolved videoUrl and stateCallback before startPreparing. It relies on
     * loadMedia having set videoUrl.
     */
    final void startPlayback() {
        this.loading = true;
        this.playBackground.setBackgroundResource(R.drawable.diyring_pause_button);
        VideoPlayerManager.getInstance().release();
        this.player = VideoPlayerManager.getInstance().getPlayer();
        if (keepPlaying) this.player.mute();
        this.player.attachView(this.getDisplayView());
        this.player.setSource(videoUrl);
        this.player.setListener(this.stateCallback);
        this.player.startPreparing();
    }

    public final void setListener(VideoEventListener playCallback) {
        this.playCallback = playCallback;
    }
    /**
     * Lets the controls hide again, then feeds the control bar to the shared click listener as if
     * it had been tapped.
     */
    public final void openControls() {
        this.allowHide = true;
        this.clickListener.onClick(this.controlBar);
    }

    /**
     * Hiding cancels any running slide on the bar and the sliding panel, drops the pending
     * auto-hide message (what=1) and hides the panel. Showing is ignored while already visible.
     * Otherwise it shows the bar, panel and slider, slides the slider back up if it was pushed
     * down, and schedules message 1 on hideHandler after 2000 ms.
     */
    final void showControls(boolean show) {
        if (!show) {
            this.bottomHidden = false;
            this.controlsVisible = false;
            if (this.controlBar.getAnimation() != null) {
                this.controlBar.getAnimation().cancel();
                this.controlBar.clearAnimation();
            }
            if (this.slidingPanel.getAnimation() != null) {
                this.slidingPanel.getAnimation().cancel();
                this.slidingPanel.clearAnimation();
            }
            this.hideHandler.removeMessages(1);
            this.controlsPanel.setVisibility(GONE);
            this.hideHandler.removeMessages(1);
        } else {
            if (!this.controlsVisible) {
                this.controlsVisible = true;
                this.controlBar.setVisibility(VISIBLE);
                this.controlsPanel.setVisibility(VISIBLE);
                this.slidingPanel.setVisibility(VISIBLE);
                this.controlBar.clearAnimation();
                if (this.bottomHidden) animateControls(false);
                hideHandler.sendEmptyMessageDelayed(1, 2000L);
            }
        }
    }

    /**
     * hide=true slides slidingPanel down by controlsPanel's height over 1000 ms; false slides it
     * back up over 500 ms. Fill-after holds the end position. A panel height of 0 gives a zero
     * translation, so nothing visibly moves. AnimationEndListener receives the direction.
     */
    final void animateControls(boolean hide) {
        Animation animation;
        if (hide) {
            this.bottomHidden = true;
            animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, this.controlsPanel.getHeight());
            animation.setDuration(1000L);
            animation.setFillBefore(true);
            animation.setFillAfter(true);
            this.slidingPanel.clearAnimation();
            this.slidingPanel.startAnimation(animation);
        } else {
            this.bottomHidden = false;
            animation = new TranslateAnimation(0.0f, 0.0f, this.controlsPanel.getHeight(), 0.0f);
            animation.setDuration(500L);
            animation.setFillBefore(true);
            animation.setFillAfter(true);
            this.slidingPanel.clearAnimation();
            this.slidingPanel.startAnimation(animation);
        }
        animation.setAnimationListener(new AnimationEndListener(this, hide));
    }

    /**
     * With a seek max of 0 nothing is prepared, so playback starts from scratch. Otherwise the
     * existing player is resumed and played, stateCallback gets onMuteChanged(false), and the stop
     * icon is shown.
     */
    public final void pausePlayback() {
        if (this.seekBar.getMax() == 0)
            this.startPlayback();
        else if (this.player != null) {
            this.player.resume();
            this.player.play();
            this.stateCallback.onMuteChanged(false);
            this.updatePlayIcon(false);
        }
    }

    /**
     * Pairs with the constructor: it removes the same focus listener instance, lets the screen
     * turn off, releases the shared player, drops the external callback and clears the app-wide
     * mvPlaying flag.
     */
    public final void release() {
        AudioFocusManager.getInstance(IchangApplication.getInstance()).removeListener(this.getMediaListener());
        CommonUtils.allowScreenOff((Activity) getContext());
        VideoPlayerManager.getInstance().release();
        playCallback = null;
        pendingAbort = true;
        IchangApplication.getInstance().mvPlaying = false;
    }

    public final void setKeepPlaying() {
        keepPlaying = true;
    }

    /**
     * A null mid sends nothing; otherwise an "incMvPlay" request carries it, and the response goes
     * to NoopResultListener.
     */
    public static void reportMvPlay(String mid) {
        if (mid != null) {
            HttpRequest request = new HttpRequest("incMvPlay");
            request.put("mid", mid);
            ApiClient.sendRequest(IchangApplication.getInstance(), request, new NoopResultListener());
        }
    }
    public static void noOp() {
    }

    /**
     * When nothing is prepared, it sets PlaybackCallback on WifiOnlyManager before asking it to
     * check the network, so the check has somewhere to report. Otherwise it simulates a
     * play-button tap.
     */
    static void requestPlay(MvPlayerView view) {
        if (view.seekBar.getMax() == 0) {
            WifiOnlyManager.getInstance().setCallback(new PlaybackCallback(view));
            WifiOnlyManager.getInstance().checkNetworkForTransfer(view.getContext());
        } else {
            view.clickListener.onClick(view.playButton);
        }
    }

    // 停止不属于本视图地址的播放器 (未设置地址时停止任意播放器), 停止后返回 true
    static boolean stopOtherPlayer(MvPlayerView view) {
        String tag = (String) view.getTag();
        if (tag != null && VideoPlayerManager.getInstance().hasPlayer()) {
            VideoPlayer current = VideoPlayerManager.getInstance().getPlayer();
            // A player with a null URL also fails this comparison, so it is paused too.
            if (!tag.equals(current.getUrl())) {
                current.pause();
                return true;
            }
        } else if (VideoPlayerManager.getInstance().hasPlayer()) {
            VideoPlayer current = VideoPlayerManager.getInstance().getPlayer();
            if (current != null) {
                current.pause();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the view to the unprepared state: the display is hidden, the seek max and progress
     * are 0, so the next play goes through startPlayback, the time reads 0, the controls are
     * hidden and the play icon is shown.
     */
    static void resetPlayer(MvPlayerView view) {
        view.getDisplayView().setVisibility(GONE);
        view.seekBar.setMax(0);
        view.seekBar.setProgress(0);
        view.currentTimeView.setText(CommonUtils.formatDuration(0.0));
        view.showControls(false);
        view.updatePlayIcon(true);
    }


    // listeners
    TimeProvider lyricsCallback = new MvSeekBarTimeProvider(this);
    /**
     * Field initializers run after the FrameLayout constructor and before the constructor body, so
     * hideHandler and the callbacks already exist when the constructor, showControls and loadMedia
     * use them.
     */
    private Handler hideHandler = new FadeOutHandler(this);
    Handler uiHandler = new ControlsHandler(this);
    VideoEventListener stateCallback = new PlayerEventListener(this);

    final View getDisplayView() {
        return videoSurface == null ? displayView : videoSurface;
    }


}
