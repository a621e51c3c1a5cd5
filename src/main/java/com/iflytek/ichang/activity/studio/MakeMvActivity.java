/*
 * Shows an MV template for a recorded work and previews them together before the MV is produced.
 * The work and template come from intent extras. loadData formats the song, price, duration and
 * photo count, finds the template video, the work's MP3 and its lyrics, and starts an unzip or
 * transcode task for each missing file, counting them in pendingTasks. The preview starts at once
 * only when nothing is pending. Choosing a new start point through the clip slider (request 257)
 * moves both the video preview and a separate MediaPlayer that plays the audio. As a
 * PlayStatReporter, report moves playback into a landscape fullscreen player and flush brings it
 * back, while onPause, onResume and onBackPressed act on whichever of the two players is active.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.mv.Template;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.interfaces.PlayStatReporter;
import com.iflytek.ichang.player.video.VideoEventListener;
import com.iflytek.ichang.service.PlayBroadcaster;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.MvPlayerView;
import com.iflytek.ichang.views.SlideClipView;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.CachePaths;
import com.iflytek.ttk.chang.R;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * MV制作
 */
public class MakeMvActivity extends TitleBaseActivity implements PlayStatReporter {
    private SlideClipView clipView;
    private View startLayout;
    View coverView;
    MvPlayerView previewPlayer;
    private MvPlayerView fullscreenPlayer;
    private TextView worksNameText;
    private TextView priceText;
    private TextView durationText;
    TextView goldText;
    TextView actionButton;
    private RelativeLayout normalLayout;
    private FrameLayout fullscreenLayout;
    View dividerView;
    boolean isExchanged = false;
    Works works;
    Template template;

    private SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
    private boolean isFullscreen = false;
    /**
     * loadData adds one for each background preparation task it starts (template unzip, PCM-to-MP3
     * transcode); a value above zero means startPreview is not called from loadData.
     */
    AtomicInteger pendingTasks = new AtomicInteger(0);
    private String videoPath;
    private String audioPath;
    private String lyricPath;
    Handler handler;

    ImageView posterImage;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    MediaPlayer mediaPlayer;

    /**
     * Sends a showSongDetail request for the given uuid; MakeMvLyricsResultListener handles the
     * response.
     */
    void requestSongDetail(String uuid) {
        HttpRequest params = new HttpRequest("showSongDetail");
        params.put("uuid", uuid);
        ApiClient.sendRequest(this, params, new MakeMvLyricsResultListener(this));
    }

    /**
     * Shows a loading dialog and then sends the exchange request for this template. It reads the
     * current user's id and token, so a logged-in user is required.
     */
    void exchangeTemplate() {
        showMessageDialog("正在加载，请稍后...", true, null);
        HttpRequest params = new HttpRequest("mvTemplateExchange");
        params.put("uid", UserManager.getInstance().getCurUser().getId());
        params.put("token", UserManager.getInstance().getCurUser().getToken());
        params.put("mid", template.getUuid());
        ApiClient.sendRequest(this, params, null, new MakeMvExchangeResultListener(this));
    }

    private void pausePreview() {
        previewPlayer.pausePlayback();
    }

    /**
     * Creates a main-looper Handler on the first call and returns the same one after that.
     */
    Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * The two extras must use the keys "WORK" and "TEMPLATE", because getLayoutId reads those
     * keys.
     */
    public static void start(Context context, Works works, Template template) {
        Intent intent = new Intent(context, MakeMvActivity.class);
        intent.putExtra("WORK", works);
        intent.putExtra("TEMPLATE", template);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("WORK")) {
                works = (Works) getIntent().getExtras().getSerializable("WORK");
            }
            if (bundle.containsKey("TEMPLATE")) {
                template = (Template) getIntent().getExtras().getSerializable("TEMPLATE");
            }
        }
        // finish() does not end this method: the layout id is still returned, and works and
        // template stay null.
        if (works == null || template == null) {
            ToastUtil.showShortToast("作品不存在！");
            finish();
        }
        return R.layout.activity_make_mv;
    }

    @Override
    protected final void initViews() {
        fullscreenLayout = (FrameLayout) findViewById(R.id.fullscreen_content_layout);
        normalLayout = (RelativeLayout) findViewById(R.id.make_mv_content_layout);
        fullscreenPlayer = (MvPlayerView) findViewById(R.id.mv_player_fullscreen);
        worksNameText = (TextView) findViewById(R.id.make_mv_worksname_text);
        priceText = (TextView) findViewById(R.id.make_mv_price_text);
        durationText = (TextView) findViewById(R.id.make_mv_photoduration_text);
        startLayout = findViewById(R.id.make_mv_start_layout);
        coverView = findViewById(R.id.make_mv_cover_view);
        previewPlayer = (MvPlayerView) findViewById(R.id.make_mv_player);
        clipView = (SlideClipView) findViewById(R.id.make_mv_clip_slider);
        posterImage = (ImageView) findViewById(R.id.make_mv_poster_image);
        goldText = (TextView) findViewById(R.id.make_mv_gold_text);
        dividerView = findViewById(R.id.make_mv_divider_view);
        actionButton = (TextView) findViewById(R.id.make_mv_action_button);
    }

    @Override
    protected final void loadData() {
        setTitleText(template.getName());
        // The template length is given in seconds and the slider works in milliseconds, so 15
        // seconds becomes 15000.
        clipView.setTotalDuration(template.getSeconds() * 1000);
        contentBuilder.clear();
        contentBuilder.append("歌曲: ");
        contentBuilder.append(works.workName);
        worksNameText.setText(contentBuilder);
        contentBuilder.clear();
        contentBuilder.append("价格:  ");
        // "价格:  " has five characters, so the span over index 4 to 5 puts the gold icon in place
        // of the second trailing space.
        contentBuilder.setSpan(new ImageSpan(this, R.drawable.chang_gold), 4, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        String gold = " " + template.getGold() + "金币/次";
        SpannableString contentSpan = new SpannableString(gold);
        // With a gold value of 10 the text is " 10金币/次"; the colour starts at index 1, so the
        // leading space stays uncoloured.
        contentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#c08207")), 1, gold.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        contentBuilder.append(contentSpan);
        contentBuilder.append("  时长: ");
        contentBuilder.append(template.getSeconds() + "");
        contentBuilder.append("秒");
        priceText.setText(contentBuilder);
        contentBuilder.clear();
        contentBuilder.append("照片: 可选");
        contentBuilder.append(template.getPicNum() + "");
        contentBuilder.append("张照片合成MV");
        durationText.setText(contentBuilder);

        // The preview video starts at the work's singStart offset.
        previewPlayer.setStartPosition(works.singStart);
        PlayBroadcaster.sendStopBroadcast(context);

        resolveResourcePaths();

        // 开始准备数据
        if (StringUtils.isAllWhitespace(videoPath)) {
            pendingTasks.addAndGet(1);
            new TemplateUnzipTask(this).execute();
        }
        if (StringUtils.isAllWhitespace(audioPath)) {
            pendingTasks.addAndGet(1);
            String pcmPath = works.localPath + works.resNo + ".pcm";
            String target = works.localPath + works.resNo + ".mp3";
            new MakeMvTranscodeTask(this).execute(new String[]{pcmPath, target});
        }
        // Zero means both the video and the audio were found on disk, so the preview can start
        // right away.
        if (pendingTasks.get() <= 0) {  //数据已就绪
            startPreview();
        }

        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.widget_fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.widget_fade_out);
        fadeInAnimation.setAnimationListener(new MakeMvAnimationListener(this));
        fadeOutAnimation.setAnimationListener(new MakeMvFadeOutListener(this));
        // The poster animation starts 500 ms after loadData, once the view has been posted to.
        posterImage.postDelayed(new MakeMvStartAnimationRunnable(this), 500);
    }

    /**
     * Fills videoPath, audioPath and lyricPath. videoPath takes the last ".mp4" name that
     * File.list returns for the template folder, and that listing has no fixed order. For a local
     * work, the audio is localPath + resNo + ".mp3" if that file exists. Lyrics are looked for
     * first in the lyric-end folder, then in the lyrics folder (each file must be non-empty), and
     * last in works.irc. A work without localPath needs both irc and mp3path, or the screen
     * closes. A non-null lyricPath is written back to works.irc, which startPreview uses.
     */
    final void resolveResourcePaths() {
        File videoDir = new File(CachePaths.templateDir + template.getUuid() + "/");
        if (videoDir.exists() && videoDir.isDirectory()) {
            String[] fileNames = videoDir.list();
            if (fileNames != null) {
                for (String eachName : fileNames) {
                    if (eachName != null && eachName.endsWith(".mp4")) {
                        videoPath = videoDir.getAbsolutePath() + "/" + eachName;
                    }
                }
            }
        }

        if (StringUtils.isNotBlank(works.localPath)) {
            File audioSource = new File(works.localPath + works.resNo + ".mp3");
            File lyricEnd = new File(CachePaths.lyricEndNamePathDir + works.resNo + ".exml");
            if (audioSource.exists() && audioSource.isFile()) {
                audioPath = works.localPath + works.resNo + ".mp3";
            }
            if (lyricEnd.exists() && lyricEnd.length() > 0) {
                lyricPath = CachePaths.lyricEndNamePathDir + works.resNo + ".exml";
            } else {
                File lyricSource = new File(CachePaths.lyricsDir + works.resNo + ".exml");
                if (lyricSource.exists() && lyricSource.length() > 0) {
                    lyricPath = CachePaths.lyricsDir + works.resNo + ".exml";
                } else {
                    lyricPath = works.irc;
                }
            }
        } else {
            if (StringUtils.isNotBlank(works.irc) && StringUtils.isNotBlank(works.mp3path)) {
                audioPath = works.mp3path;
                lyricPath = works.irc;
            } else {
                ToastUtil.showShortToast("作品资源不存在！");
                finish();
            }
        }
        if (lyricPath != null) {
            works.irc = lyricPath;
        }
    }

    final void startPreview() {
        // Uses works.irc rather than lyricPath, so it relies on resolveResourcePaths having copied
        // the chosen lyric path into the work.
        previewPlayer.playWithInfo(template.getUuid(), template.getBigPoster(), videoPath, works.irc);
        previewPlayer.setKeepPlaying();
        previewPlayer.openControls();
    }

    @Override
    protected final void bindListeners() {
        previewPlayer.setStatReporter(this);
        fullscreenPlayer.setStatReporter(this);
        leftButton.setOnClickListener(new MakeMvBackClickListener(this));
        startLayout.setOnClickListener(new MakeMvClipClickListener(this));
        coverView.setOnClickListener(new MakeMvProduceClickListener(this));
        clipView.setClipListener(new MakeMvProgressListener(this));
        previewPlayer.setListener(playerListener);
    }

    private VideoEventListener playerListener = new MakeMvPlayerListener(this);
    /**
     * Set only by the request-257 result, so the onResume that follows keeps the video paused
     * while the music plays from the new start; onResume always resets it.
     */
    private boolean skipNextResume = false;

    /** Pauses the music while the clip position changes or the preview ends. */
    final void stopMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * If the music is already playing, it only seeks to workStartTime. Otherwise it releases any
     * old player, prepares a new one synchronously from audioPath, starts it, seeks, and sets the
     * slider's current duration to the audio length. Any exception is printed and swallowed, so
     * the preview goes on without music.
     */
    final void playMusic() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo((int) works.workStartTime);
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.seekTo((int) works.workStartTime);
                clipView.setCurrentDuration((long) mediaPlayer.getDuration());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The gold balance is refreshed on every resume, but only for a logged-in user.
        if (UserManager.getInstance().isLogin()) {
            SpannableString goldSpan = new SpannableString("" + UserManager.getInstance().getCurUser().gold);
            goldSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#d98f00")), 0, goldSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            goldSpan.setSpan(new AbsoluteSizeSpan(CommonUtils.dpToPxApp(16.0F)), 0, goldSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder myGold = new SpannableStringBuilder();
            myGold.append("我的金币: ");
            myGold.append(goldSpan);
            goldText.setText(myGold);
        }
        // Resumes only the player that is currently showing, the fullscreen one or the preview.
        if (!skipNextResume) {
            if (!isFullscreen) {
                previewPlayer.resume();

            } else {
                fullscreenPlayer.resume();
                fullscreenPlayer.setVisibility(View.VISIBLE);
            }
        }
        skipNextResume = false;
    }

    @Override
    public void onBackPressed() {
        // The action button reading "开始制作" means a production chance has already been exchanged,
        // so leaving needs confirmation. Otherwise back leaves fullscreen, marking the player as
        // user-paused, or closes the screen.
        if (actionButton != null && "开始制作".equals(actionButton.getText().toString())) {
            DialogHelper.showMessageDialog("确认要放弃制作MV", "你已用金币兑换了1次制作MV的机会，返回则表示你放弃本次制作MV的机会哦~", new String[]{
                    "放弃制作", "继续制作"}, new MakeMvExitDialogListener(this), true, true, null);
        } else {
            if (!isFullscreen) {
                finish();
            } else {
                fullscreenPlayer.userPaused = true;
                flush();
            }
        }
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        // Releases the preview player and the music player. mediaPlayer is set to null so no later
        // call reaches a released instance.
        if (previewPlayer != null) {
            previewPlayer.release();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls togglePlayback on the active player and hides the fullscreen one; onResume shows
        // it again.
        if (!isFullscreen) {
            previewPlayer.togglePlayback();
        } else {
            fullscreenPlayer.togglePlayback();
            fullscreenPlayer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (257 == requestCode) {
                // Request 257 returns the chosen start in "startTime"; -1 or no data means nothing
                // changes.
                int startPosition = data != null ? data.getIntExtra("startTime", -1) : -1;
                if (-1 != startPosition) {
                    // Keeps the clip inside the recording. With a 15-second template, a start of
                    // 170000 and worksTime 180000, the end would be 185000, so the start is moved
                    // back to 165000.
                    long maxTime = template.getSeconds() * 1000 + startPosition;
                    if (maxTime > works.worksTime) {
                        startPosition = (int) (works.worksTime - template.getSeconds() * 1000);
                    }

                    previewPlayer.setStartPosition(startPosition);
                    // workStartTime is set before playMusic runs, because playMusic seeks to it.
                    works.workStartTime = startPosition;
                    try {
                        skipNextResume = true;
                        previewPlayer.pausePlayback();
                        if (mediaPlayer != null) {
                            mediaPlayer.seekTo(startPosition);
                            mediaPlayer.start();
                        } else {
                            playMusic();
                        }
                        clipView.setProgress(startPosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (4112 == requestCode) {
                PublishWorksActivity.start(MakeMvActivity.this, 1, works);
                finish();
            }
        }
    }

    @Override
    public final void report(String mediaId, String videoUrl, String lyricsUrl, String posterUrl, long startPosition, boolean keepPlaying) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        previewPlayer.togglePlayback();
        fullscreenPlayer.resume();
        isFullscreen = true;
        titleBar.setVisibility(View.GONE);
        normalLayout.setVisibility(View.GONE);
        fullscreenLayout.setVisibility(View.VISIBLE);
        if (keepPlaying) {
            fullscreenPlayer.setKeepPlaying();
        }
        fullscreenPlayer.setStartPosition(startPosition);
        fullscreenPlayer.loadMedia(mediaId, R.drawable.default_square_poster, videoUrl, lyricsUrl, posterUrl, true);
        setFullscreen(true);
    }

    @Override
    public final void flush() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullscreenPlayer.togglePlayback();
        previewPlayer.resume();
        isFullscreen = false;
        fullscreenLayout.setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.VISIBLE);
        setFullscreen(false);
    }
}
