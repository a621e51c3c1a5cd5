/*
 * Lets the user choose a fixed-length stretch of a work's lyrics while its audio plays, on a
 * screen opened for a result. start() packs the work and the clip length in seconds into the
 * extras. loadData turns the length into milliseconds, loads the singer poster, and reads the
 * lyrics from a cache file or queues a download to that file. The lyrics view reports the chosen
 * start through onTimeChanged, and setScrollable seeks the player there. The player and isPlaying
 * are shared by the pause, resume and release methods and by the lifecycle callbacks;
 * releasePlayer nulls the player, so a later resumePlayback builds and prepares a new one.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.lyrics.LyricsDecryptor;
import com.iflytek.ichang.download.service.DownloadHttpClient;
import com.iflytek.ichang.download.service.DownloadManager;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.mp3.PlayerListener;
import com.iflytek.ichang.service.PlayBroadcaster;
import com.iflytek.ichang.ui.view.lyrics.ClipViewLyrics;
import com.iflytek.ichang.ui.view.lyrics.LayoutListener;
import com.iflytek.ichang.ui.view.lyrics.LyricsTimeListener;
import com.iflytek.ichang.ui.view.lyrics.ScrollListener;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.SeekBarEx;
import com.iflytek.ttk.chang.CachePaths;
import com.iflytek.ttk.chang.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

/** 歌词裁剪 */
public class LyricsClipActivity extends BaseFragmentActivity implements
                                                    LyricsTimeListener,
                                                    LayoutListener,
                                                    ScrollListener {
  
  /** 作品信息 */
  private Works              works;
  /** 歌词文件路径 */
  String lyricsPath;
  /** 播放器实例 */
  private Mp3Player          player                 = null;
  /** 是否播放中 */
  boolean                    isPlaying              = true;
  /** 播放起始时间 */
  int                        startPosition          = -1;
  /** 裁剪时长 */
  int                        clipLength             = 0;
  /** 播放结束时间 */
  int                        endPosition            = -1;
  /** 作品总时长 */
  int                        worksTimeMs            = -1;

  
  /**
   * Root layout; updateLayoutSize reads the visible window frame through it, so it must be set
   * before the first measurement.
   */
  private View               rootView;
  private ImageView          cancelButton;
  private TextView           confirmButton;
  ImageView                  cursorImage;
  private ImageView          topMask;
  private ImageView          bottomMask;
  /**
   * Mask heights in pixels; they stay -1 until updateLayoutSize computes them.
   */
  private float              topHeight              = -1;
  private float              bottomHeight           = -1;
  private int                screenWidth;
  private int                screenHeight;
  /** 歌词框 */
  private ClipViewLyrics     clipView               = null;
  ImageView                  playButton;
  SeekBarEx                  seekBar;
  TextView                   currentTimeText;
  TextView                   totalTimeText;

  boolean                    isSeeking              = false;
  /** 伴奏 */
  private String             mp3Path;

  /** hint text view */
  TextView hintText;
  
  /**
   * Starts true and is only ever cleared, by markFirstPlay.
   */
  boolean                    firstPlay              = true;
  /** 左上角图标 */
  private ImageView              leftIcon;
  /** 加载图片 */
  DisplayImageOptions                            displayOptions         = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_lyric_shade_bg)
                                                                     .showImageForEmptyUri(R.drawable.img_lyric_shade_bg).showImageOnFail(R.drawable.img_lyric_shade_bg)
                                                                     .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                                                                     .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
  
  /** 主线程消息处理 */
  Handler                    handler                = new LyricsMessageHandler(this);
  /** 提示文案的隐藏动画 */
  Animation slideAnimation;
  
  /**
   * Launcher
   * 
   * @param activity Host Activity
   * @param works Works
   * @param clipLength 裁剪时长
   */
  public static void start(Activity activity, Works works, int clipLength) {
    // putSerializable boxes clipLength as an Integer, which loadData reads back with getInt; the
    // value is in seconds at this point.
    Intent intent = new Intent(activity, LyricsClipActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("works", works);
    bundle.putSerializable("clipLength", clipLength);
    intent.putExtras(bundle);
    // Callers must match request code 257 when the result comes back.
    activity.startActivityForResult(intent, 257);
  }
  
  @Override
  protected final int getLayoutId() {
    return R.layout.activity_lyricslip;
  }
  
  @Override
  protected final void initViews() {
    rootView = getWindow().findViewById(R.id.layout_root);
    cancelButton = (ImageView) findViewById(R.id.toolbar_back);
    confirmButton = (TextView) findViewById(R.id.toolbar_right);
    leftIcon = (ImageView) findViewById(R.id.imageview_icon);
    CommonUtils.setImageViewAlpha(leftIcon, 0);
    cursorImage = (ImageView) findViewById(R.id.imageview_cursor);
    topMask = (ImageView) findViewById(R.id.imageview_top_mask);
    bottomMask = (ImageView) findViewById(R.id.imageview_bottom_mask);
    clipView = (ClipViewLyrics) findViewById(R.id.view_lyricslip);
    playButton = (ImageView) findViewById(R.id.imageview_play_toggle);
    seekBar = (SeekBarEx) findViewById(R.id.seekbar);
    // The bar only shows progress; the user cannot drag it.
    seekBar.disableTouch();
    currentTimeText = (TextView) findViewById(R.id.time_text_current);
    totalTimeText = (TextView) findViewById(R.id.time_text_total);
    hintText = (TextView) findViewById(R.id.textview_hint);
    // The cast requires the lyric_tip_hide resource to be a translate animation, or a
    // ClassCastException is thrown here.
    slideAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.lyric_tip_hide);
    slideAnimation.setAnimationListener(new LyricsHideAnimationListener(this));
    // This runs last, after rootView and both masks are found, because the measurement needs all
    // three.
    updateLayoutSize();
  }
  
  @Override
  protected final void loadData() {
    // Sends the stop broadcast before this screen sets up its own player.
    PlayBroadcaster.sendStopBroadcast(context);
    Bundle extras = getIntent().getExtras();
    works = (Works) extras.getSerializable("works");
    // A missing extra gives -1, which is not positive, so it is not scaled; 30 becomes 30000 ms,
    // while 0 or -1 stays as it is.
    clipLength = extras.getInt("clipLength", -1);
    // 秒转毫秒
    if (clipLength > 0) clipLength *= 1000;
    player = new Mp3Player(this);
    if (works != null) {
      // The image listener is created once and reused for later loads.
      if (imageLoadListener == null) {
        imageLoadListener = new LyricsImageLoadListener(this);
      }
      ImageLoader.getInstance().loadImage(works.singerPoster, displayOptions, imageLoadListener);
      updateLayoutSize();
      startPosition = (int) works.workStartTime;
      worksTimeMs = (int) works.worksTime;
      // The clip view gets the clip length in milliseconds and the total duration of the work.
      clipView.setPosition(clipLength);
      clipView.updateProgress(works.worksTime);
      String irc = works.irc;
      // The cache name is the md5 of the lyrics URL plus ".exml", so the same URL always maps to
      // the same file; the path is built even when the URL is blank.
      lyricsPath = CachePaths.lyricsDir + CommonUtils.md5(irc) + ".exml";
      showMessageDialog(null, true, null);
      // 歌词加载
      if (StringUtils.isNotBlank(irc) && FileUtils.createDirectory(CachePaths.lyricsDir)) {
        File file = new File(lyricsPath);
        if (file.exists()) {
          loadLyrics(file);
        } else {
          // The task's path is the same cache file that the exists() check looks for, while
          // fileName is built from the URL instead.
          DownloadTask downloadTask = new DownloadTask(this, new DownloadHttpClient(this), new LyricsDownloadListener(this));
          downloadTask.uri = irc;
          downloadTask.fileName = irc + ".lyrics";
          downloadTask.path = file.getPath();
          DownloadManager.getInstance().enqueue(downloadTask);
        }
      }
    }
  }

  /** 歌词图片加载监听器 */
  private ImageLoadingListener imageLoadListener;
  
  @Override
  protected final void bindListeners() {
    // The player is created in loadData, so this needs loadData to have run first; playerListener
    // is set where it is declared and is never null here.
    player.setPlaybackListener(playerListener);
    playButton.setOnClickListener(new LyricsPlayToggleListener(this));
    seekBar.setOnSeekBarChangeListener(new LyricsSeekBarListener(this));
    // 选择框事件
    clipView.getController().setListener(this);
    clipView.getLineView().setScrollListener((com.iflytek.ichang.ui.view.lyrics.ScrollListener) this);
    clipView.getLineView().setLayoutListener((com.iflytek.ichang.ui.view.lyrics.LayoutListener) this);
    cancelButton.setOnClickListener(new LyricsCloseListener(this));
    confirmButton.setOnClickListener(new LyricsConfirmListener(this));
  }
  

  @Override
  public final void onLayoutChanged() {
    updateLayoutSize();
  }
  
  /**
   * 调整清屏组件间的距离
   */
  private void updateLayoutSize() {
    getResources().getDisplayMetrics();
    Rect rect = new Rect();
    rootView.getWindowVisibleDisplayFrame(rect);
    screenHeight = rect.bottom - rect.top;
    screenWidth = rect.right - rect.left;
    int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.actionbar_height);
    int texttipHeight = getResources().getDimensionPixelSize(R.dimen.text_tip_height);
    int screenAvailableHeight = screenHeight - toolbarHeight - texttipHeight;
    if (screenAvailableHeight > screenWidth) {
      topHeight = toolbarHeight + (screenAvailableHeight - screenWidth) / 2;
      bottomHeight = texttipHeight + (screenAvailableHeight - screenWidth) / 2;
    } else {
      topHeight = toolbarHeight;
      bottomHeight = texttipHeight;
    }
    if (topMask != null) {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topMask.getLayoutParams();
      layoutParams.height = (int) topHeight;
      layoutParams.width = screenWidth;
      topMask.setLayoutParams(layoutParams);
    }
    if (bottomMask != null) {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomMask.getLayoutParams();
      layoutParams.height = (int) bottomHeight;
      layoutParams.width = screenWidth;
      bottomMask.setLayoutParams(layoutParams);
    }
  }
  
  /** 按下Back（非Home）键结束并返回 */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back releases the player before finishing, then still passes the key to super.
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      releasePlayer();
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  /** player listener */
  private PlayerListener playerListener = new LyricsPlayerListener(this);
  
  /** 显示当前播放时间 */
  void updateCurrentTime(int position) {
    currentTimeText.setText(CommonUtils.formatDuration((double) position));
  }
  
  /** 显示总时长 */
  void updateTotalTime(int duration) {
    totalTimeText.setText("/" + CommonUtils.formatDuration((double) duration));
  }
  
  /** 按钮图标设置 */
  public final void updatePlayButton() {
    if (isPlaying) {
      playButton.setBackgroundResource(R.drawable.voice_play_img_sltbtn_play_selector);
    } else {
      playButton.setBackgroundResource(R.drawable.voice_play_img_sltbtn_playpause_selector);
    }
  }
  
  @Override
  protected void onStop() {
    super.onStop();
    // onStop pauses only when the player is actually playing.
    pausePlayback();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // After returning to the screen the button shows the paused state whatever the player is
    // doing; the user has to press play again.
    isPlaying = false;
    updatePlayButton();
  }
  
  @Override
  protected synchronized void onDestroy() {
    super.onDestroy();
    // The player is released even after super.onDestroy has run.
    releasePlayer();
  }
  
  /**
   * 从存储空间加载歌词
   * 
   * @param file 歌词文件
   */
  void loadLyrics(File file) {
    // Only a missing file is caught and logged; in that case no lyrics are set and message 2 is
    // not sent.
    try {
      if (file.exists()) {
        clipView.setLyrics(new InputStreamReader(LyricsDecryptor.decryptStream(new FileInputStream(file))));
        // Message 2 goes to LyricsMessageHandler only after the clip view holds the lyrics.
        handler.sendEmptyMessage(2);
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
  }
  
  /** 准备播放器 */
  final void preparePlayer() {
    // Works must be non-null here. A blank mp3path with a creatable localPath selects localPath +
    // resNo + ".mp3"; otherwise the path is the cache directory + md5(mp3path) + ".data". With a
    // non-blank mp3path, an existing cache file is played directly; otherwise the URL is given as
    // the source and the cache path as its target. If mp3path is blank, only an existing local
    // file is set as the source.
    if (player == null) {
      player = new Mp3Player(this);
    }
    String master = works.mp3path;
    if (StringUtils.isAllWhitespace(master) && FileUtils.createDirectory(works.localPath)) {
      mp3Path = works.localPath + works.resNo + ".mp3";
    } else {
      mp3Path = CachePaths.cacheAudioDir + CommonUtils.md5(master) + ".data";
    }
    File file = new File(mp3Path);
    // 判断本地文件是否存在 本地文件路径是否为空
    if (StringUtils.isNotBlank(master) && FileUtils.createDirectory(CachePaths.cacheAudioDir)) {
      if (file.exists()) {
        player.setSourceName(mp3Path);
      } else {
        player.setSourceName(master);
        player.setSourcePath(mp3Path);
      }
    } else if (file.exists()) {
      player.setSourceName(mp3Path);
    }
    player.prepare();
    player.play();
    // The selection controller is reset and restarted after play() so that it restarts together
    // with playback.
    clipView.getController().reset();
    clipView.getController().start();
  }
  
  /** 暂停音乐播放 */
  public final void pausePlayback() {
    // If the player exists but is not playing, isPlaying and the button are left untouched.
    if (player != null && player.isPlaying()) {
      player.requestPause();
      isPlaying = false;
      updatePlayButton();
    }
  }
  
  /** 恢复音乐播放 */
  public final void resumePlayback() {
    // With a live player, playback simply continues. After releasePlayer, a new player gets the
    // listener here and preparePlayer then reuses it, because player is no longer null.
    if (player != null) {
      player.play();
      isPlaying = true;
      updatePlayButton();
    } else {
      player = new Mp3Player(this);
      player.setPlaybackListener(playerListener);
      preparePlayer();
    }
  }
  
  /** 停止并释放播放器 */
  public final void releasePlayer() {
    if (player != null) {
      player.stopPlayback();
      player.reset();
    }

    // The player is nulled so the next resumePlayback rebuilds it instead of reusing a reset one.
    player = null;
    isPlaying = false;
    updatePlayButton();
  }
  
  @Override
  public final void onTimeChanged(int position) {
    // Example: position 12000 with clipLength 30000 gives endPosition 42000; the controller's
    // active start moves to 12000.
    startPosition = position;
    endPosition = (startPosition + clipLength);
    clipView.getController().setActiveStart(startPosition);
  }
  
  /** 隐藏第一次进入提示 */
  void markFirstPlay() {
    if (firstPlay) firstPlay = false;
  }
  
  @Override
  public final void onDragged() {
    markFirstPlay();
  }
  
  @Override
  public final void setScrollable(boolean scrollable) {
    // When scrolling is possible, playback resumes if paused, then the player seeks to
    // startPosition. That is the last value from onTimeChanged, or the work's start time set in
    // loadData.
    if (scrollable) {
      if (!isPlaying) {
        resumePlayback();
      }
      int position = startPosition;
      if (player != null) player.seekTo(position);
    } else {
      markFirstPlay();
      showDialog(null, "该歌曲时长过短，不支持按句裁剪！", new String[] { "知道了" }, false, null);
      ((TextView) dialog.findViewById(R.id.dialog_message)).setGravity(Gravity.CENTER);
    }
  }
  
  @Override
  public void onButtonClicked(Dialog dialog, int code, Object data) {
    // Code 0 closes the screen; any other code is ignored.
    if (code == 0) {
      finish();
    }
  }
}
