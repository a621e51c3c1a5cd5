/*
 * Runs one karaoke take for a song, from resolving which song to sing up to handing the recording
 * on. The song id comes from a deep-link query or from intent extras. The song is loaded from the
 * local store or fetched from the server. The lyric and accompaniment files are downloaded behind
 * a progress dialog, and then a RecordSession plays the accompaniment and records while
 * SongRecordLyrics follows its position. The static methods that take the activity as their first
 * argument are entry points through which the separate listener, handler and task classes reach
 * this screen's package-private state. Playback callbacks drive the skip-intro and skip-to-end
 * panel and the countdowns before long gaps. At the end, a cropped re-take is merged into the full
 * WAV and the screen forwards to the tune screen or to the challenge result.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.audio.wav.WavFileReader;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.download.service.DownloadStatus;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.download.manager.DownloadController;
import com.iflytek.ichang.download.manager.DownloadListener;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.karaoke.RecordSession;
import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.mp3.StereoChannel;
import com.iflytek.ichang.player.playback.AudioInfo;
import com.iflytek.ichang.player.playback.AudioPlayer;
import com.iflytek.ichang.recorder.WavRecorder;
import com.iflytek.ichang.service.PlayBroadcaster;
import com.iflytek.ichang.ui.view.lyrics.SongRecordLyrics;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.WifiOnlyManager;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ichang.views.dialog.ProgressLoadingDialog;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.CachePaths;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.iflytek.ttk.chang.SplashActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class SongRecordActivity extends BaseFragmentActivity {

    /**
     * Lyric display; its current line index and line count drive onPlayProgress, and it gets its
     * playback position from the player once the session is prepared.
     */
    SongRecordLyrics lyricsView = null;

    private TextView titleText = null;

    TextView tipText = null;

    private ImageView closeButton = null;

    TextView topText = null;

    TextView bottomText = null;

    /**
     * Cleared in initViews when mode has bit 128 (chorus), next to showing the recommend view.
     */
    boolean canShowControls = true;

    private Button helpButton = null;

    Button accompanyButton = null;

    Button rerecordButton = null;

    private Button actionButton = null;

    private View effectView = null;

    Song song = null;
    /**
     * Song passed in through the SONG extra; in initViews it replaces the song found in the local
     * store.
     */
    private Song intentSong = null;
    /**
     * Set to null and paired with a playback-position reset when a crop range comes back in
     * onActivityResult.
     */
    String pendingUrl = "";

    String actNo = "";

    /**
     * Code passed in with SN_CODE; it is sent with the failure report in reportFailure and handed
     * to ChallengeResultActivity.
     */
    String snCode;

    /**
     * Player duration, set in onRecorderPrepared; openTuneOrResult compares playPosition with it
     * to fill PLAY_END.
     */
    long durationMs = 0L;
    long playPosition = 0;

    /**
     * Begin time of the first tone of the first lyric line, or -1 before the lyrics load; during a
     * cropped take onPlayProgress overwrites it with playPosition on every tick.
     */
    long firstLineTime = -1;

    /**
     * Crop range in milliseconds; -1 for both means the whole song is recorded. It comes from the
     * intent or from the result of request 11.
     */
    int startTime = -1;
    int endTime = -1;

    /**
     * Range of the earlier full take that a crop re-records; mergeCropRecording subtracts
     * originalStartTime to turn absolute times into offsets inside recorder.wav.
     */
    int originalStartTime = -1;
    int originalEndTime = -1;
    /**
     * onPlayProgress only auto-hides the intro panel when the first line starts later than this
     * many milliseconds.
     */
    long skipThresholdMs = 10000;// 首行歌词前10s可以跳过

    /**
     * Stays null until initRecorder builds it; startRecordFlow uses a non-null value to refuse a
     * second start.
     */
    RecordSession recorder = null;
    String resNo = null, themeUuid = null, downloadType = null, programNo = null;
    /**
     * The original* values come from the intent on a cropped take and are forwarded in place of
     * the crop's own scores.
     */
    int totalScore = 0, originalTotalScore = 0, scoreSize = 0, originalScoreSize = 0;
    int sampleRate = 0;

    /**
     * Public and static; sent as COVER_TYPE to the tune screen.
     */
    public static int coverType = 64;

    /**
     * Obtained in onCreate; a fresh KeyguardLock is made from it on each onResume.
     */
    private KeyguardManager keyguardManager = null;
    // 安全锁，采用该锁以在软件中屏蔽某些按键功能

    private KeyguardManager.KeyguardLock keyguardLock = null;

    /**
     * 分数提示语句
     */
    String[] encourageTips = {"再接再厉", "声音太小了吧", "插耳麦了没？", "别害羞嘛！"};
    String[] neutralTips = {"不错哦？", "很有实力嘛", "还要继续练习哦"};
    String[] praiseTips = {"唱的太好听了", "你要加油哦", "继续努力吧"};
    String[] funnyTips = {"原唱都被你打败了", "原来是潜力股", "你太会唱了吧！"};
    String[] goodTips = {"非常不错哦", "太厉害了吧！", "真是棒极了！"};
    String[] perfectTips = {"酷毙了！", "Perfect！", "可以去参加好声音了！"};

    Random random = new Random();

    /**
     * Set in onPause and cleared in onResume; while it is true, startRecordFlow and
     * sendDownloadMessage do nothing.
     */
    boolean isPaused = false;
    boolean isDownloadDone = false;
    /**
     * Bit flags from the MODE extra, read with SelectSongActivity.hasBits: 64 marks a challenge
     * and 128 a chorus. The default is 1.
     */
    int mode = 1;
    /**
     * While true, checkDownloadState does nothing, so the download waits for the chorus lyric
     * choice; the result of request 124 clears it.
     */
    boolean isChorusDialogShown = false;
    SpannableStringBuilder spannableBuffer = new SpannableStringBuilder();
    /**
     * While true, onResume will not start ResetRecordTask.
     */
    boolean hasReported = false;

    /**
     * Volatile, so a write made on one thread is seen by reads on others; it blocks the
     * skip-to-end panel and the reset on resume.
     */
    volatile boolean isRecordFinished = false;
    private boolean isFirstResume = true;

    boolean isLoaded = true; // 是否加载完
    boolean isCropSing = false; // 是否截取录制

    boolean isChallenge = false; // 是否挑战页面跳转

    /**
     * Part chosen on the chorus lyric screen; the value 2 swaps male and female colors in
     * updateScoreIcons.
     */
    private int subIrc = -1;
    /**
     * Last side state drawn by updateScoreIcons, so the icons are only redrawn when the state
     * changes.
     */
    private int lastIconState = -1;

    /**
     * Created on the main looper in loadData; in challenge mode startRecordFlow sends it message 7
     * with a 5000 ms delay.
     */
    SongScoreHandler timerHandler;
    Sentence currentLyricLine;
    /**
     * Also created on the main looper in loadData; sendDownloadMessage posts message 1 for a start
     * and 2 for a retry, with the download key as obj.
     */
    private Handler downloadHandler;
    Dialog settingsDialog;

    DownloadListener playerListener = new SongDownloadListener(this);

    /**
     * Clears the score count and returns the new value (0), so a caller can use the reset inside
     * an expression.
     */
    static int resetScoreSize(SongRecordActivity activity) {
        activity.scoreSize = 0;
        return 0;
    }

    /**
     * 弹出录制问题反馈选项
     */
    static void showReportDialog(SongRecordActivity activity) {
        // Logs an analytics event, then lists the problem reasons; ErrorReportItemListener handles
        // the choice.
        MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ004");
        DialogUtils.showListDialog(new String[]{"录不上声音", "录制过程中有杂音", "歌词和伴奏错位", "伴奏质量差"}, "取消",
                new ErrorReportItemListener(activity), null);
    }

    /**
     * Returns true so a caller can set the flag and test it in one expression.
     */
    static boolean markRecordFinished(SongRecordActivity activity) {
        activity.isRecordFinished = true;
        return true;
    }

    static void openChallengeTip(SongRecordActivity activity, Context context) {
        activity.showChallengeTip(context);
    }

    /**
     * 上报歌曲下载结果
     */
    static void reportSongDownload(SongRecordActivity activity, Song currentSong, String downStatus,
                                   String reportDownloadType) {
        // The artist field holds a JSON list and is joined with commas, for example ["A","B"] to
        // "A,B"; an empty or unparsable list leaves singerName null.
        List<String> singers = JsonUtils.parseList(currentSong.artist, String.class);
        String singerName;
        if (EmptyUtils.isNotEmpty(singers)) {
            singerName = null;
            for (int i = 0; i < singers.size(); i++) {
                if (i == 0) {
                    singerName = singers.get(i);
                } else {
                    singerName = singerName + "," + singers.get(i);
                }
            }
        } else {
            singerName = null;
        }
        HttpRequest request = new HttpRequest("reportSongDownload");
        request.put("songid", currentSong.uuid);
        // Optional fields are only added when present, so the request never carries null values
        // for them.
        if (singerName != null) {
            request.put("singerName", singerName);
        }
        request.put("songName", currentSong.name);
        if (activity.themeUuid != null) {
            request.put("songListId", activity.themeUuid);
        }
        request.put("downStatus", downStatus);
        if (reportDownloadType != null) {
            request.put("downloadType", reportDownloadType);
        }
        // EmptyResultListener receives the response.
        ApiClient.sendRequest(activity.context, request, new EmptyResultListener(activity));
    }

    static void requestDownloadStart(SongRecordActivity activity, DownloadTask task) {
        activity.sendDownloadMessage(task, false);
    }

    /**
     * 录音准备完成后，初始化歌词并定位到起始位置
     */
    static void onRecorderPrepared(SongRecordActivity activity, RecordSession control) {
        // A session without a player cannot play or record, so the take is given up with a toast.
        Mp3Player player = activity.recorder.getPlayer();
        if (player == null) {
            ToastUtil.showShortToast("录制失败!");
            activity.finish();
        } else {
            // The lyrics read their time from the player from here on, and sampleRate is kept for
            // the tune screen.
            activity.lyricsView.setPositionProvider(new LyricsTimeSource(activity, player));
            activity.durationMs = player.getDuration();
            activity.sampleRate = player.getDecoder().getSampleRate();
            List<Sentence> sentences;
            if (activity.recorder.getScoringEngine() == null) {
                sentences = null;
            } else {
                sentences = activity.recorder.getScoringEngine().getLyricLines();
            }
            if (sentences != null) {
                activity.lyricsView.setLyrics(sentences);
                // Only a first line with at least one tone sets the current line and
                // firstLineTime; otherwise firstLineTime stays -1.
                if (sentences != null && sentences.size() > 0 && sentences.get(0).getToneCount() > 0) {
                    activity.currentLyricLine = sentences.get(0);
                    activity.runOnUiThread(new ActivityUpdateRunnable(activity));
                    activity.firstLineTime = sentences.get(0).getTone(0).getBegin();
                }
                // On a cropped take the lyrics stop following playback, jump to startTime and
                // count down to it; a full take follows playback from 0 and counts down to the
                // first line.
                if (activity.startTime != -1) {
                    activity.lyricsView.setFollowPlayback(false);
                    activity.lyricsView.setPlaybackPosition(activity.startTime);
                    activity.lyricsView.setCountdownEnd(activity.startTime);
                } else {
                    activity.lyricsView.setFollowPlayback(true);
                    activity.lyricsView.setPlaybackPosition(0L);
                    activity.lyricsView.setCountdownEnd(activity.firstLineTime);
                }
            }
            // When startTime is the unset value -1 or 0, the session seeks to the beginning.
            if (activity.startTime > 0) {
                control.seekTo((long) activity.startTime);
            } else {
                control.seekTo(0L);
            }
        }
    }

    /**
     * 根据下载任务状态刷新进度或结束下载
     */
    static void onDownloadProgress(SongRecordActivity activity, String downloadKey) {
        // Percent progress is capped at 99, so only completeDownloadProgress shows 100; for
        // example 5,000,000 of 5,000,000 bytes gives 100, which is shown as 99. A zero totalBytes
        // shows 0.
        int maxProgress = 99;
        if (!StringUtils.isAllWhitespace(downloadKey)) {
            DownloadTask task = DownloadController.getInstance().getTaskByKey(downloadKey);
            if (task == null) {
                // No task for this key, so the files on disk decide whether to start or to
                // download again.
                activity.checkDownloadState(activity.song);
            } else {
                int progress = task.totalBytes > 0 ? (int) (task.currentBytes * 100L / task.totalBytes) : 0;
                activity.updateDownloadProgress(progress <= 99 ? progress : maxProgress);
                int status = task.status;
                if (DownloadStatus.isErrorStatus(status)) {
                    // Status 600 is handled apart from the other error statuses: it counts the
                    // download as done and starts the take.
                    if (600 == status) {
                        MobclickAgent.onEvent(IchangApplication.getInstance(), "QJTJ001");
                        activity.isDownloadDone = true;
                        activity.dismissLoadingDialog();
                        activity.startRecordFlow();
                    } else {
                        activity.onDownloadFailed(true);
                    }
                } else if (!DownloadStatus.isPending(status)) {
                    activity.onDownloadFailed(false);
                }
            }
        }
    }

    static void showIntroSkipPanel(SongRecordActivity activity, boolean show) {
        activity.showSkipPanel(show, false);
    }

    /**
     * 将截取重录的片段写回原录音文件，完成后删除临时文件
     */
    static void mergeCropRecording(SongRecordActivity activity) {
        // recorder.wav holds the full take and recorderTemp.wav the re-recorded crop; both must
        // exist, otherwise nothing happens and the temp file is not deleted.
        File recordFile = new File(CachePaths.recordTempDir + "recorder.wav");
        File tempFile = new File(CachePaths.recordTempDir + "recorderTemp.wav");
        if (recordFile.exists() && tempFile.exists()) {
            RandomAccessFile target = null;
            RandomAccessFile source = null;
            try {
                WavFileReader reader = new WavFileReader();
                reader.read(recordFile);
                AudioInfo format = new AudioInfo();
                format.bitDepth = 16;
                format.sampleRate = reader.getSampleRate();
                format.channels = reader.getChannels();
                target = new RandomAccessFile(recordFile, "rw");
                long originalLength = target.length();
                source = new RandomAccessFile(tempFile, "r");
                // 44 为 WAV 文件头长度
                long writeStart;
                long copyEnd;
                // With no original offset, the crop times are already offsets into the file.
                // Otherwise they are shifted: for originalStartTime 30000 and startTime 40000,
                // writing starts 44 bytes plus the byte size of 10000 ms into the file.
                if (activity.originalStartTime <= 0) {
                    writeStart = 44L + AudioPlayer.msToBytes(format.bitDepth, format.sampleRate,
                            format.channels, activity.startTime);
                    copyEnd = AudioPlayer.msToBytes(format.bitDepth, format.sampleRate,
                            format.channels, activity.endTime) + 44L;
                } else {
                    writeStart = 44L + AudioPlayer.msToBytes(format.bitDepth, format.sampleRate,
                            format.channels, activity.startTime - activity.originalStartTime);
                    copyEnd = AudioPlayer.msToBytes(format.bitDepth, format.sampleRate,
                            format.channels, activity.endTime - activity.originalStartTime) + 44L;
                }
                // Writing begins only inside the existing file or right at its end; a start beyond
                // the end leaves the full take unchanged, though the temp file is still deleted.
                if (writeStart <= target.length()) {
                    target.seek(writeStart);
                    byte[] buffer = new byte[4096];
                    // Both files skip their 44-byte header, so only sample data is copied.
                    source.seek(44L);
                    while (true) {
                        int chunk;
                        // Near copyEnd the chunk is cut to the bytes that remain: with 1000 bytes
                        // left, 1000 are read instead of 4096, so the copy stops exactly at
                        // copyEnd.
                        if (copyEnd - buffer.length < source.getFilePointer()) {
                            chunk = (int) (copyEnd - source.getFilePointer());
                        } else {
                            if (source.getFilePointer() >= copyEnd) {
                                break;
                            }
                            chunk = buffer.length;
                        }
                        int read = source.read(buffer, 0, chunk);
                        // The temp file can be shorter than the range; end of file ends the copy.
                        if (read <= 0) {
                            break;
                        }
                        target.write(buffer, 0, read);
                    }
                    // The header is only rewritten when the copy made the file longer; its data
                    // size is the file length minus the 44-byte header.
                    if (target.length() > originalLength) {
                        WavRecorder.writeWavHeader(target, (int) (target.length() - 44L), format.channels,
                                format.sampleRate, format.bitDepth);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (target != null) {
                    try {
                        target.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (source != null) {
                    try {
                        source.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Runs in finally, so the temp crop is removed whether or not the merge succeeded.
                tempFile.delete();
            }
        }
    }

    /**
     * 录制结束后跳转到挑战结果页或调音页
     */
    static void openTuneOrResult(SongRecordActivity activity) {
        if (activity.isChallenge) {
            // A challenge shows its result with the score count and total, and this screen closes.
            ChallengeResultActivity.launch(activity.context, activity.scoreSize, activity.totalScore,
                    activity.song, activity.snCode);
            activity.finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("RES_NO", activity.resNo);
            // PLAY_END is true only when playback reached the player's full duration.
            bundle.putBoolean("PLAY_END", activity.playPosition >= activity.durationMs);
            bundle.putString("RES_NAME", activity.song.name);
            bundle.putString("themeUuid", activity.themeUuid);
            bundle.putString("ARTIST", joinArtists(activity.song.artist));
            bundle.putInt("SAMPLE_RATE", activity.sampleRate);
            bundle.putString("PROGRAM_NO", activity.programNo);
            bundle.putInt("COVER_TYPE", coverType);
            bundle.putInt("FREE_TO_RING", activity.song.isFreeRing);
            bundle.putString("ACT_NO", activity.actNo);
            bundle.putInt("MODE", activity.mode);
            bundle.putString("RES_TYPE", activity.song.scoreType);
            bundle.putLong("SONG_TOTAL_TIME", activity.playPosition);
            bundle.putString("SINGER_IMAGE", activity.song.singerPoster);
            bundle.putString("opusType", activity.getIntent().getStringExtra("opusType"));
            bundle.putInt("subIrc", activity.song.subIrc);
            // A cropped take reports the original full take's range and scores, because the merged
            // file still covers that whole range.
            if (activity.originalStartTime != -1 && activity.originalEndTime != -1) {
                bundle.putInt("startRecordTime", activity.originalStartTime);
                bundle.putInt("endRecordTime", activity.originalEndTime);
                bundle.putInt("TOTAL_SCORE", activity.originalTotalScore);
                bundle.putInt("SCORE_SIZE", activity.originalScoreSize);
            } else {
                bundle.putInt("startRecordTime", activity.startTime);
                bundle.putInt("endRecordTime", activity.endTime);
                bundle.putInt("TOTAL_SCORE", activity.totalScore);
                bundle.putInt("SCORE_SIZE", activity.scoreSize);
            }
            // The tune screen opens and this screen finishes.
            ActivityStack.startActivityWithFinish(activity, RecordTuneActivity.class, true, bundle, (int[]) null);
        }
    }

    static void checkDownload(SongRecordActivity activity, Song currentSong) {
        activity.checkDownloadState(currentSong);
    }

    static void requestDownloadRetry(SongRecordActivity activity, DownloadTask task) {
        activity.sendDownloadMessage(task, true);
    }

    /**
     * 提交歌曲问题反馈
     */
    static void submitReport(SongRecordActivity activity, String reasonType) {
        // Sends a song report with the chosen reason; FeedbackResultListener handles the reply.
        HttpRequest request = new HttpRequest("report");
        request.put("rid", activity.song.uuid);
        request.put("reasonType", reasonType);
        request.put("type", "song");
        ApiClient.sendRequest(activity, request, null, new FeedbackResultListener(activity));
    }

    /**
     * 播放进度回调：处理跳过前奏、跳至结尾提示及长间奏倒计时
     */
    static void onPlayProgress(SongRecordActivity activity) {
        // The intro panel hides itself 5 s before the first line, but only for intros longer than
        // skipThresholdMs and only while it is in intro mode (tag false). For example, with
        // firstLineTime 20000 it hides at 15000.
        if (activity.firstLineTime > activity.skipThresholdMs
                && activity.playPosition >= activity.firstLineTime - 5000L
                && activity.skipPanel.getVisibility() == View.VISIBLE
                && !(Boolean) activity.skipPanel.getTag()) {
            activity.showSkipPanel(false, false);
        }
        if (activity.startTime != -1) {
            activity.firstLineTime = activity.playPosition;
        }
        activity.currentLyricLine = activity.lyricsView.getLine(activity.lyricsView.getCurrentLineIndex());
        if (activity.currentLyricLine != null) {
            Sentence nextLine = activity.lyricsView.getLine(activity.lyricsView.getCurrentLineIndex() + 1);
            // A gap of at least 15 s before the next line gets a countdown: a line ending at 60000
            // followed by one starting at 78000 leaves 18000, so the countdown runs to 78000.
            if (nextLine != null && EmptyUtils.isNotEmpty(nextLine.getTones())
                    && nextLine.getTone(0).getBegin() - activity.currentLyricLine.getEnd() >= 15000L) {
                activity.lyricsView.setCountdownEnd(nextLine.getTone(0).getBegin());
            }
        }
        // On the last line (when it is not also the first) of a song longer than 5 s, the
        // skip-to-end panel appears once playback passes the line's end with at least 5 s of outro
        // left, unless the take is finished or the panel is already showing.
        if (activity.lyricsView.getCurrentLineIndex() != 0
                && activity.lyricsView.getCurrentLineIndex() == activity.lyricsView.getLineCount() - 1
                && activity.durationMs > 5000L) {
            activity.currentLyricLine = activity.lyricsView.getLine(activity.lyricsView.getLineCount() - 1);
            long lastLineEnd = activity.currentLyricLine.getEnd();
            if (activity.playPosition >= lastLineEnd && activity.durationMs - lastLineEnd >= 5000L
                    && !activity.isRecordFinished && activity.skipPanel.getVisibility() == View.GONE) {
                activity.tipText.setText("");
                activity.showSkipPanel(true, true);
            }
        }
    }

    /**
     * 提示打开录音权限设置
     */
    static void showPermissionDialog(SongRecordActivity activity) {
        // The dialog is built once and reused; it is shown again only when it is not already on
        // screen.
        if (activity.settingsDialog == null) {
            activity.settingsDialog = DialogHelper.showMessageDialog(CommonUtils.getStringRes(R.string.audio_record_check_title),
                    CommonUtils.getStringRes(R.string.audio_record_check_content), new String[]{"取消", "打开设置"},
                    new OpenSettingsListener(activity), false, true, null);
        }
        if (!activity.settingsDialog.isShowing()) {
            activity.settingsDialog.show();
        }
    }

    static void completeDownloadProgress(SongRecordActivity activity) {
        activity.updateDownloadProgress(100);
    }

    /*
     * 获取进入录音参数
     */
    @Override
    protected final int getLayoutId() {
        // Reading MODE here sets mode as a side effect; 1 is the default.
        Intent intent = getIntent();
        mode = intent.getIntExtra("MODE", 1);
        return R.layout.activity_song_record;
    }

    public final int getMode() {
        return mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything before super.onCreate sits in try/finally, so super.onCreate still runs when
        // an early return finishes the screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.black_drawable);
        Intent intent = getIntent();
        Uri data = intent.getData();
        try {
            // A deep link must carry resNo. If the application has not finished initializing, the
            // link is re-routed through the splash screen with command 1001 and this instance
            // closes.
            if (data != null) {
                String queryResNo = data.getQueryParameter("resNo");
                if (EmptyUtils.isEmpty(queryResNo)) {
                    ToastUtil.showToast(this, "未找到响应的歌曲资源", 0);
                    finish();
                    return;
                }
                if (!IchangApplication.getInstance().initialized) {
                    Bundle extras = new Bundle();
                    extras.putString("resNo", queryResNo);
                    extras.putInt("command", 1001);
                    SplashActivity.start(context, extras);
                    finish();
                    return;
                }
                resNo = queryResNo;
            }
            // The RES_NO extra is only read when no deep link supplied the id.
            if (resNo == null) {
                resNo = intent.getStringExtra("RES_NO");
            }
            themeUuid = intent.getStringExtra("themeUuid");
            programNo = intent.getStringExtra("PROGRAM_NO");
            actNo = intent.getStringExtra("ACT_NO");
            snCode = intent.getStringExtra("SN_CODE");
            intentSong = (Song) intent.getSerializableExtra("SONG");
            startTime = intent.getIntExtra("startRecordTime", -1);
            endTime = intent.getIntExtra("endRecordTime", -1);
            isCropSing = intent.getBooleanExtra("isCropSing", false);
            originalStartTime = intent.getIntExtra("originalStartRecordTime", -1);
            originalEndTime = intent.getIntExtra("originalEndRecordTime", -1);
            originalTotalScore = intent.getIntExtra("originalTotalScore", 0);
            originalScoreSize = intent.getIntExtra("originalScoreSize", 0);
            if (downloadType == null) {
                downloadType = "common";
            }
            if (TextUtils.isEmpty(resNo)) {
                ToastUtil.showToast(this, "未找到相应的歌曲资源", 0);
                finish();
                return;
            }
        } finally {
            super.onCreate(savedInstanceState);
        }
        // Bit 64 of mode marks a challenge take.
        isChallenge = SelectSongActivity.hasBits(mode, 64);
        // Replaces the value set above with the extra, which may be null.
        downloadType = intent.getStringExtra("downloadType");
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // Sends the stop broadcast from PlayBroadcaster before recording starts.
        PlayBroadcaster.sendStopBroadcast(context);
    }

    public static void startRecord(Context context, String resNo) {
        startRecordWithTheme(context, resNo, 1, null, null);
    }

    public static void startRecordWithMode(Context context, String resNo, int mode) {
        startRecordWithTheme(context, resNo, mode, null, null);
    }

    public static void startRecordWithSong(Context context, String resNo, int mode, Song song) {
        startRecordWithTheme(context, resNo, mode, song, null);
    }

    /**
     * Gold entries always use mode 64, so launchRecord opens this screen directly and carries the
     * sn code.
     */
    public static void startGoldRecord(Context context, String resNo, Song song, String snCode) {
        launchRecord(context, resNo, "gold", 64, song, null,
                snCode, "solo");
    }


    public static void startCommonRecord(Context context, String resNo, int mode, Song song) {
        launchRecord(context, resNo, "common", mode, song, null, null, "solo");
    }

    public static void startRecordWithTheme(Context context, String resNo, int mode, Song song,
                                            String themeUuid) {
        launchRecord(context, resNo, null, mode, song, themeUuid, null, "solo");
    }

    /**
     * The intent's own extras are kept; only the target and the launch flags are set.
     */
    public static void startWithIntent(Context context, Intent intent) {
        intent.setClass(context, SongRecordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void startChorusRecord(Context context, String resNo) {
        // Mode 128 marks the take as a chorus.
        startSongListRecord(context, null, resNo, 128, null);
    }

    public static void startSongListRecord(Context context, Song song, String resNo, int mode,
                                           String themeUuid) {

        startSongListRecordWithOpus(context, song, resNo, mode, themeUuid, "chorus");
    }

    public static void startSongListRecordWithOpus(Context context, Song song, String resNo, int mode,
                                                   String themeUuid, String opusType){
        Intent intent = new Intent(context, SongRecordActivity.class);
        intent.putExtra("RES_NO", resNo);
        // Bits 0x80 and 0x200 are always added, so for example mode 1 becomes 0x281 (641) and
        // chorus handling is always on.
        intent.putExtra("MODE", mode
                | 0x80 | 0x200);
        intent.putExtra("SONG", song);
        intent.putExtra("downloadType", "songList");
        intent.putExtra("themeUuid", themeUuid);
        intent.putExtra("opusType", opusType);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * @param snCode       当是金嗓子进入的时候，需要传该参数。 挑战跳转页面判断
     */

    private static void launchRecord(Context context, String resNo,
                                     String downloadType, int mode,
                                     Song song, String themeUuid, String snCode, String opusType) {
        // The mapping compares the whole mode value, so a mode with several bits set, such as 132,
        // falls to songList.
        if (downloadType == null) {
            switch (mode) {
                case 4:
                    downloadType = "kroom";
                    break;
                case 8:
                    downloadType = "activity";
                    break;
                default:
                    downloadType = "songList";
                    break;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("RES_NO", resNo);
        intent.putExtra("MODE", mode);
        intent.putExtra("SONG", song);
        intent.putExtra("downloadType", downloadType);
        intent.putExtra("themeUuid", themeUuid);
        intent.putExtra("SN_CODE", snCode);
        intent.putExtra("opusType", opusType);

        // Only mode 64 opens this screen directly; every other mode goes through
        // SelectRecordModeActivity with the prepared intent.
        if (mode == 64) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, SongRecordActivity.class);
            context.startActivity(intent);
        } else {
            SelectRecordModeActivity.start(context, intent);
        }
    }


    public static void startRecordWithType(Context context, String resNo, int mode, String opusType) {
        String downloadType = null;
        // Same mode-to-type mapping as launchRecord, but this path always opens the screen
        // directly with no song or theme.
        switch (mode) {
            case 4:
                downloadType = "kroom";
                break;
            case 8:
                downloadType = "activity";
                break;
            default:
                downloadType = "songList";
                break;
        }

        Intent intent = new Intent();
        intent.putExtra("RES_NO", resNo);
        intent.putExtra("MODE", mode);
        intent.putExtra("SONG", (Serializable) null);
        intent.putExtra("downloadType", downloadType);
        intent.putExtra("themeUuid", (String) null);
        intent.putExtra("SN_CODE", (String) null);
        intent.putExtra("opusType", opusType);

        intent.setClass(context, SongRecordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 123 and results other than RESULT_OK are ignored.
        if (Activity.RESULT_OK == resultCode && requestCode != 123) {
            if (11 == requestCode) {

                if (data != null) {
                    Bundle extras = data.getExtras();

                    // 移除跳转进度面板
                    if (skipPanel != null) {
                        skipPanel.clearAnimation();
                        skipPanel.setVisibility(View.GONE);
                    }
                    if (extras != null && lyricsView != null) {

                        // Bundle.getInt gives 0 for a missing key, so a result without a range
                        // starts the crop at 0.
                        startTime = extras.getInt("startTime");
                        endTime = extras.getInt("endTime");
                        lyricsView.setFollowPlayback(false);
                        lyricsView.setPlaybackPosition(startTime);
                        lyricsView.setCountdownEnd(startTime);

                        pendingUrl = null;
                        playPosition = 0;
                    }
                }
            } else if (requestCode == 124 && data != null) {

                // Negative codes end the take: -1 and -3 with a toast, -2 silently; any other
                // value is the chosen part.
                int subIrc = data.getIntExtra("subIrc", -1);
                if (subIrc == -1) {
                    ToastUtil.showShortToast("歌词异常!");
                    finish();
                } else if (subIrc == -2) {
                    finish();
                } else if (subIrc == -3) {
                    ToastUtil.showShortToast("歌词下载失败,请检查你的网络是否正常!");
                    finish();
                } else {
                    if (song != null) {
                        // A semi-finished chorus is marked through setSubIrcComplete; other songs
                        // store the chosen part directly.
                        if (song.isSemiFinished()) {
                            song.setSubIrcComplete();
                        } else {
                            song.subIrc = subIrc;
                        }
                    }
                    // Clearing the flag lets the download check in onResume go ahead now that a
                    // part is chosen.
                    isChorusDialogShown = false;

                    this.subIrc = subIrc;
                    updateScoreIcons();
                }

            }
        }

    }


    @Override
    protected final void initViews() {
        if (SelectSongActivity.hasBits(mode, 128)) {
            findViewById(R.id.r_index_user_tuijian).setVisibility(View.VISIBLE);

            canShowControls = false;
        }

        lyricsView = (SongRecordLyrics) findViewById(R.id.lyrics_disp);

        loadingBar = (ProgressBar) findViewById(R.id.progress_bar);
        titleText = (TextView) findViewById(R.id.song_title_text_view);
        tipText = (TextView) findViewById(R.id.tip_text_view);
        closeButton = (ImageView) findViewById(R.id.close);
        topText = (TextView) findViewById(R.id.top_text_view);
        bottomText = (TextView) findViewById(R.id.bottom_text_view);

        accompanyButton = (Button) findViewById(R.id.accompany_button);
        rerecordButton = (Button) findViewById(R.id.re_record_button);
        skipText = (TextView) findViewById(R.id.skip_text_view_new);
        helpButton = (Button) findViewById(R.id.help_button);
        actionButton = (Button) findViewById(R.id.action_button);
        effectView = findViewById(R.id.ll_sound_effects);
        hintText = (TextView) findViewById(R.id.hint_text_view);
        skipPanel = findViewById(R.id.skip_panel);
        // The tag records the panel mode: false for skip intro, true for skip to end.
        skipPanel.setTag(false);

        avatarImage = (ImageView) findViewById(R.id.middle_avatar_image_view);

        countdownView = findViewById(R.id.view_play_osd);

        accompanyButton.setSelected(false);

        leftAvatar = (ImageView) findViewById(R.id.left_avatar);
        leftScoreIcon = (ImageView) findViewById(R.id.left_score_icon);
        rightAvatar = (ImageView) findViewById(R.id.right_avatar);
        rightScoreIcon = (ImageView) findViewById(R.id.right_score_icon);

        // Local lookup by resNo; null means loadData fetches the song from the server.
        song = AppComponents.dataManager.queryFirst(Song.class, "uuid = ?", new String[]{resNo});

        if (SelectSongActivity.hasBits(mode, 128)) {
            isChorusDialogShown = true;
            // The chorus lyric screen opens at once; its last argument is true only when no song
            // came with the intent.
            SelectChorusLrcActivity.start(SongRecordActivity.this,
                    intentSong != null ? intentSong : song, resNo, mode,
                    intentSong != null ? false : true);
        }

        // A song passed in but not stored locally is stamped and saved; a stored one is replaced
        // by the passed copy and saved again when its partner has no user id but does have user
        // data.
        if (song == null && intentSong != null) {
            song = intentSong;
            song.updateTime = System.currentTimeMillis();
            new SaveChorusTask(this).execute();
        } else if (intentSong != null) {
            song = intentSong;
            if (song.chorusUid == -1 && song.cUser != null) {
                new SaveRecordTask(this).execute();
            }
        }
    }

    @Override
    protected final void loadData() {

        MobclickAgent.onEvent(IchangApplication.getInstance(), "QJTJ002");

        timerHandler = new SongScoreHandler(this, getMainLooper());

        downloadHandler = new SongRecordMessageHandler(this, getMainLooper());

        if (SelectSongActivity.hasBits(mode, 128)) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "JRHC_002");
        } else if(SelectSongActivity.hasBits(mode, 1)){
            MobclickAgent.onEvent(IchangApplication.getInstance(), "JRHC_013");
        }

        // 屏幕常亮
        CommonUtils.keepScreenOn(this);
        // Restores the last sound-effect index, 0 by default, on the effect view.
        int mLastFxIndex = PreferenceHelper.getInstance().getInt(
                "last_effect_index", 0);
        int position = mLastFxIndex;
        RecordTuneActivity.setEffectBackground(effectView, position);

        // ==============================初始化歌曲数据===============================
        if (song == null) {
            fetchSongDetail(resNo, false);
        } else {
            refreshSongInfo();
        }
        // 预留计算空间
        System.gc();
    }

    /**
     * 更新分数图标
     */
    final void updateScoreIcons() {
        // No icons are shown when mode has no flag set. The side comes from the line color,
        // swapped when subIrc is 2, while the icon image comes from the unswapped color: with
        // subIrc 2 a male line gets the blue icon on the right.
        if (!SelectSongActivity.isFlagClear(mode)) {
            if (currentLyricLine != null) {
                int color = currentLyricLine.getColor();
                int state = color;
                if (subIrc == 2) {
                    if (color == Sentence.MALE_COLOR) {
                        state = Sentence.FEMALE_COLOR;
                    } else if (color == Sentence.FEMALE_COLOR) {
                        state = Sentence.MALE_COLOR;
                    }
                }
                if (lastIconState == state) {
                    return;
                }
                int iconResId;
                if (color == Sentence.MALE_COLOR) {
                    iconResId = R.drawable.record_head_bg_blue;
                } else if (color == Sentence.FEMALE_COLOR) {
                    iconResId = R.drawable.record_head_bg_red;
                } else {
                    iconResId = R.drawable.record_head_bg_green;
                }
                if (state == Sentence.MALE_COLOR) {

                    leftScoreIcon.setImageResource(iconResId);
                    rightScoreIcon.setImageResource(0);

                    // The active side's avatar grows to 79 dp and the other shrinks to 75 dp.
                    ViewGroup.LayoutParams params = leftAvatar.getLayoutParams();
                    params.width = CommonUtils.dpToPx(context, 79);
                    params.height = CommonUtils.dpToPx(context, 79);
                    leftAvatar.setLayoutParams(params);

                    params = rightAvatar.getLayoutParams();
                    params.width = CommonUtils.dpToPx(context, 75);
                    params.height = CommonUtils.dpToPx(context, 75);
                    rightAvatar.setLayoutParams(params);
                } else if (state == Sentence.FEMALE_COLOR) {
                    leftScoreIcon.setImageResource(0);
                    rightScoreIcon.setImageResource(iconResId);

                    ViewGroup.LayoutParams params = leftAvatar.getLayoutParams();
                    params.width = CommonUtils.dpToPx(context, 75);
                    params.height = CommonUtils.dpToPx(context, 75);
                    leftAvatar.setLayoutParams(params);

                    params = rightAvatar.getLayoutParams();
                    params.width = CommonUtils.dpToPx(context, 79);
                    params.height = CommonUtils.dpToPx(context, 79);
                    rightAvatar.setLayoutParams(params);
                } else if (lastIconState == Sentence.MALE_COLOR) {
                    leftScoreIcon.setImageResource(iconResId);
                } else {
                    rightScoreIcon.setImageResource(iconResId);
                }
                lastIconState = state;
            }
        }
    }

    /**
     * 刷新歌曲更新演唱或歌单详情等头像，演唱主题等
     */
    final void refreshSongInfo() {
        // Only the first refresh in chorus mode runs this; a semi-finished song whose part 1 is
        // taken gives the user part 2.
        if (!isChorusDialogShown
                && SelectSongActivity.hasBits(mode, 128)) {
            if (song != null) {
                isChorusDialogShown = true;
                if (song.isSemiFinished()) {
                    if (song.subIrc == 1) {
                        subIrc = 2;
                    }
                    updateScoreIcons();

                    if (SelectSongActivity.hasBits(mode, 128)) {
                        MobclickAgent.onEvent(IchangApplication.getInstance(), "JRHC_014");
                    }
                }
            }
        }
        titleText.setText(song.name);
        // A source other than empty or "n" means the song has a separate original-vocal track, so
        // the toggle is styled as active and its last state is restored from preferences.
        if (!"n".equals(song.source) && !EmptyUtils.isEmpty(song.source)) {
            accompanyButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.btn_yuanchang_sel, 0, 0, 0);
            accompanyButton.setTextColor(getResources().getColorStateList(R.color.btn_gray_white_selector3));

            boolean isLastRecordAccompany = PreferenceHelper.getInstance().getBoolean(
                    "last_song_record_accompany", false);
            accompanyButton.setSelected(isLastRecordAccompany);
        } else {
            accompanyButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ico_yuanchang_nor_2, 0, 0, 0);
            accompanyButton.setTextColor(getResources().getColor(R.color.c10));
        }

        // With no singer poster, the first listed artist is searched; an empty artist list sends
        // nothing.
        if (StringUtils.isAllWhitespace(song.singerPoster)) {
            HttpRequest request = new HttpRequest("searchArtistByName");
            List<String> singers = JsonUtils.parseList(song.artist, String.class);
            if (singers != null && singers.size() != 0) {
                request.put("name", singers.get(0));
                request.put("t", System.currentTimeMillis());
                ApiClient.sendRequest(this, request, new SingerResultListener(this),
                        new EmptyResultListener(this));
            }
        }

        if (SelectSongActivity.hasBits(mode, 128)) {
            if (UserManager.getInstance().isLogin()) {
                ImageLoader.getInstance().displayImage(UserManager.getMyUserInfo().getPosterSmall(), leftAvatar,
                        CommonUtils.createDisplayOptionsSized(R.drawable.avator_def, 120));
            }

            if (song.isSemiFinished()) {
                // The partner is loaded from the local store by chorusUid; when still missing, the
                // detail is fetched again in chorus mode, without a dialog.
                if (song.cUser == null && song.chorusUid != -1) {
                    song.cUser = AppComponents.dataManager.findById(BaseUserInfo.class, song.chorusUid);
                }
                if (song.cUser != null) {
                    ImageLoader.getInstance()
                            .displayImage(BaseUserInfo.dropPicture(song.cUser.header, 0),
                                    rightAvatar,
                                    CommonUtils.createDisplayOptionsSized(R.drawable.avator_def, 120));
                } else {
                    fetchSongDetail(resNo, true);
                }
            }
        }

    }

    private boolean isLoadingPending = false;
    private boolean hasFocused = false;

    /*
     * 首次获得焦点后再显示等待中的加载框
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Only the first gain of focus counts; a load requested earlier is shown now.
        if (hasFocus == true && hasFocused == false) {
            hasFocused = true;
            if (isLoadingPending) {
                showLoadingDialog();
            }
        }
    }

    private void fetchSongDetail(String uuid, boolean isChorus) {

        if (!isChorus) {
            // Only non-chorus fetches show a cancellable dialog; SongRecordCancelListener handles
            // a cancel.
            showMessageDialog("正在请求歌曲资源...", true, null).setOnCancelListener(
                    new SongRecordCancelListener(this));
        }

        HttpRequest request = new HttpRequest("showSongDetail");
        request.put("uuid", uuid);
        request.put("t", System.currentTimeMillis());
        ApiClient.sendRequest(this, request, new SongDetailResponseListener(this),
                new SongRecordResultCallback(this, isChorus));
    }

    /*
     * 下载失败回调
     */
    private void onDownloadFailed(boolean showAlertDialog) {
        // Challenge takes report the failure through reportFailure instead of closing directly.
        if (showAlertDialog) {
            ToastUtil.showShortToast("下载歌曲失败");
        }
        dismissLoadingDialog();
        if (isChallenge){
            reportFailure();
        }else {
            finish();
        }

    }

    /**
     * 开始游戏，并开始倒计时
     */
    final void startRecordFlow() {
        // A download message that comes after the take has started changes nothing: initRecorder
        // would clear the take's files.
        if (recorder != null) {
            return;
        }
        // Even while paused the download is marked done, so onResume dismisses dialogs and can
        // start ResetRecordTask.
        isDownloadDone = true;
        if (!isPaused) {

            // A challenge shows the countdown overlay and queues message 7 for 5 s later.
            if (isChallenge) {
                countdownView.setVisibility(View.VISIBLE);
                timerHandler.sendEmptyMessageDelayed(7, 5000);
            }
            initRecorder();
        }
    }

    private void sendDownloadMessage(DownloadTask task, boolean isRetry) {
        // The key comes from the task when one is given, otherwise from the song; a blank key or a
        // paused screen drops the message.
        String downloadKey = null;
        if (task != null) {
            downloadKey = task.resNo;
        } else if (song != null) {
            downloadKey = song.getDownloadKey();
        }

        if (StringUtils.isNotBlank(downloadKey)) {
            if (isRetry) {
                if (!isPaused) {
                    Message msg = downloadHandler.obtainMessage(2);
                    msg.obj = downloadKey;
                    msg.sendToTarget();
                }
            } else {
                if (!isPaused) {
                    Message msg = downloadHandler.obtainMessage(1);
                    msg.obj = downloadKey;
                    msg.sendToTarget();
                }
            }
        }
    }

    private void checkDownloadState(Song currentSong) {

        // Nothing is checked while the chorus part is still unchosen.
        if (!isChorusDialogShown) {
            Lyrics lyric = new Lyrics(currentSong.irc);
            // Both the lyric file and the song file must be non-empty before the take can start.
            if (FileUtils.getFileLength(lyric.getDownloadFilePath()) > 0
                    && FileUtils.getFileLength(currentSong.getDownloadFilePath()) > 0) {
                startRecordFlow();
            } else {
                final DownloadTask task = DownloadController.getInstance().getSongTask(currentSong);
                // A download already pending is left to report through its own progress; otherwise
                // the network check runs, and SongRecordLoadCallback starts the load.
                boolean isDownloading = task != null && DownloadStatus.isPending(task.status);
                if (!isDownloading) {
                    WifiOnlyManager.getInstance().setCallback(
                            new SongRecordLoadCallback(this, task, currentSong, lyric));
                    WifiOnlyManager.getInstance().checkNetworkForTransfer(getApplicationContext());
                }
            }
        }

    }

    /************************************ 进度条操作 ***********************************/

    private ProgressLoadingDialog progressDialog;

    final void showLoadingDialog() {
        // The request is remembered, so a call made before the window first has focus is shown by
        // onWindowFocusChanged.
        isLoadingPending = true;
        if (hasFocused && (progressDialog == null || !progressDialog.isShowing())) {
            progressDialog = (ProgressLoadingDialog) DialogHelper.showAlertDialog(null,
                    "歌曲加载中...", true);
            progressDialog.startMessageAnimation(getResources()
                    .getStringArray(R.array.songDownloadHint));
            // SongRecordRetryCallback handles a back press on the dialog.
            progressDialog.setBackPressListener(new SongRecordRetryCallback(this));
        }
    }

    final void dismissLoadingDialog() {
        // The flag is cleared even when no dialog is showing, so a pending show is cancelled too.
        isLoadingPending = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void updateDownloadProgress(int progress) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(progress);
        }
    }

    /*
     * 下载歌曲成功回调，初始化录音控制
     */
    final void initRecorder() {
        // startTime=-1失败重玩再比录的话要将temp文件夹下的录音文件删除
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The temp folder is only wiped for a full take; a cropped take keeps recorder.wav for
        // mergeCropRecording.
        if (startTime == -1
                && EmptyUtils.isNotEmpty(new File(CachePaths.recordTempDir).listFiles())) {
            FileUtils.clearDirectory(CachePaths.recordTempDir);
        }

        if (recorder == null) {
            recorder = new RecordSession(context, CachePaths.recordTempDir,isCropSing);
        }
        if (!"n".equals(song.source)&&!EmptyUtils.isEmpty(song.source)) {// 该歌为区分原伴唱的歌曲
            // For songs with a vocal track, the selected toggle records against the Right channel
            // and the unselected one against Left; other songs use Center with separate recording
            // enabled.
            recorder.setChannel(accompanyButton.isSelected() ?
                    StereoChannel.Right : StereoChannel.Left);
        } else {
            recorder.enableSeparateRecording();
            recorder.setChannel(StereoChannel.Center);
        }

        if (song != null){
            // Scoring is on only for the oneDimensional and threeDimensional score types, and
            // always off for a crop.
            recorder.setScoreEnabled("oneDimensional".equals(song.scoreType) || "threeDimensional".equals(song.scoreType));
            if (isCropSing){
                recorder.setScoreEnabled(false);
            }
        }

        String audioPath = song.getMp3PlayPath();

        recorder.setAccompanyPath(audioPath);
        File lyricPathEnd = new File(CachePaths.lyricEndNamePathDir + resNo + ".exml");
        File lyricPathU = new File(Lyrics.getDownloadFilePath(song.irc));
        // The lyric file at the download path takes priority; the .exml file named by resNo is the
        // fallback, and with neither no score path is set.
        if (lyricPathU.exists()) {
            recorder.setScorePath(lyricPathU.getPath());
        } else if (lyricPathEnd.exists()) {
            recorder.setScorePath(lyricPathEnd.getPath());
        }

        recorder.setCallback(new PlayerEventListener(this));
        recorder.setScoreCallback(new VolumeListener(this));

        // Both crop bounds must be set for an offset start; otherwise the whole song is recorded.
        if (startTime != -1 && endTime != -1) {
            recorder.startWithOffsets(startTime, endTime);
        } else {
            recorder.start();
        }

    }

    private ImageView leftAvatar;
    ImageView avatarImage;
    ImageView rightAvatar;
    private ImageView leftScoreIcon;
    private ImageView rightScoreIcon;
    private TextView hintText;
    private TextView skipText;
    View skipPanel;
    View countdownView;
    ProgressBar loadingBar;

    /*
     * 设置控件监听
     */
    private View.OnClickListener clickListener = new RecordButtonClickListener(this);

    @Override
    protected final void bindListeners() {
        closeButton.setOnClickListener(new BackClickListener(this));
        accompanyButton.setOnClickListener(new AccompanyToggleListener(this));
        rerecordButton.setOnClickListener(new RestartClickListener(this));
        helpButton.setOnClickListener(new CompleteClickListener(this));

        actionButton.setOnClickListener(new CropClickListener(this));

        avatarImage.setOnClickListener(clickListener);

        skipPanel.setOnClickListener(clickListener);
    }

    private void showChallengeTip(Context context) {

        String content = context.getResources().getString(R.string.quit_challenge_alert_msg2);
        // This activity receives the buttons under the tag challenge_tip; button 0 (quit) is
        // handled in onButtonClicked.
        DialogHelper.showMessageDialog(context.getResources().getString(R.string.quit_challenge_alert_title), content,
                new String[]{context.getResources().getString(R.string.quit)
                        , context.getResources().getString(R.string.continue_challenge)}, this, true, true, "challenge_tip");
    }


    void reportFailure() {
        // Reports the challenge as failed for the current user and sn code, behind a loading
        // dialog; ExitResultListener handles the reply.
        HttpRequest request = new HttpRequest(ApiUrls.goldEndApi);
        request.put("uid", UserManager.getInstance().getCurUser().getId().intValue());
        request.put("sn", snCode);
        request.put("songId", song.uuid);
        request.put("status", "fail");
        showMessageDialog("加载中...", true, null);
        ApiClient.sendRequest(context, request, new ExitResultListener(this));
    }

    /**
     * 关闭录音
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; leaving needs confirmation through the challenge tip or the
        // back_tip dialog.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "L002");
            if (isChallenge) {
                showChallengeTip(getApplicationContext());
            } else {
                showDialog(null, "当前录制还未结束，是否确认退出？", new String[]{"取消", "确定"}, true,
                        "back_tip");
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        // isPaused is cleared before super.onResume, so any callback there can start the download
        // or the take.
        this.isPaused = false;
        super.onResume();

        if (!isDownloadDone && song != null) {
            if (!isChorusDialogShown) {
                checkDownloadState(song);
            }
        } else if (isDownloadDone) {
            dismissDialog();
        }
        // Returning from a pause after the download finished, with the take neither finished nor
        // reported, starts ResetRecordTask.
        if (isRecordFinished == false && isFirstResume == false && isDownloadDone == true
                && hasReported == false) {
            // 重玩
            new ResetRecordTask(this).execute();
        }
        isFirstResume = false;

        // The keyguard is disabled on each resume and re-enabled in onPause.
        keyguardLock = this.keyguardManager.newKeyguardLock("recordKeyguardLock");
        keyguardLock.disableKeyguard();
    }

    /**
     * 暂停后停止下载，暂停播放器
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.isPaused = true;
        // An unfinished download is cancelled on pause; onResume checks the files again.
        if (!isDownloadDone && song != null) {
            DownloadController.getInstance().cancelDownload(song);
        }
        releaseRecorder();
        lyricsView.getLyricsController().pause();

        keyguardLock.reenableKeyguard();
    }

    /**
     * 结束时停止歌词，关闭加载框并取消下载
     */
    @Override
    public void finish() {
        if (lyricsView != null) {
            lyricsView.getLyricsController().stop();
        }
        dismissLoadingDialog();
        // Queued download messages are dropped so none can start the take after finish.
        if (downloadHandler != null) {
            downloadHandler.removeCallbacksAndMessages(null);
        }
        if (song != null) {
            DownloadController.getInstance().cancelDownload(song);
        }
        super.finish();
    }

    /**
     * 销毁当前页面，关闭动画效果，清除操作数据
     */
    @Override
    protected void onDestroy() {
        CommonUtils.allowScreenOff(this);
        releaseRecorder();
        if (lyricsView != null) {
            lyricsView.getLyricsController().stop();
            lyricsView.release();
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        if (timerHandler != null) {
            downloadHandler.removeCallbacksAndMessages(null);
        }

        System.gc();
        super.onDestroy();

    }

    /**
     * 结束所有的播放操作
     */
    private void releaseRecorder() {
        // The session is halted but kept, so startRecordFlow's non-null guard still blocks a new
        // start afterwards.
        if (recorder != null) {
            recorder.halt();
        }
        if (skipPanel != null) {
            skipPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 点击返回，结束所有的录音动作
     */
    @Override
    public void onButtonClicked(Dialog dialog, int result, Object tag) {
        // Confirming back clears the recorded data before closing.
        if ("back_tip".equals(tag) && 1 == result) {
            if (SelectSongActivity.hasBits(mode, 128)) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "JRHC_003");
            }
            if (recorder != null) {
                recorder.clearRecording();
            }

            releaseRecorder();
            finish();
        }

        // Confirming finish marks the take done and stops the session.
        if ("finish_tip".equals(tag) && 1 == result) {
            isRecordFinished = true;
            if (SelectSongActivity.hasBits(mode, 128)) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "JRHC_004");
            }
            if (recorder != null) {
                recorder.stop();
            }
        }
        // Button 0 on the challenge tip quits: playback stops and the failure is reported.
        if ("challenge_tip".equals(tag) && 0 == result) {
            releaseRecorder();
            dismissLoadingDialog();
            reportFailure();
        }

    }

    /**
     * 将歌手 JSON 数组拼接为逗号分隔的字符串
     */
    private static String joinArtists(String singerArray) {
        // Joins the parsed names with commas, for example ["A","B"] gives "A,B"; a null list gives
        // "".
        StringBuilder sb = new StringBuilder();
        List<String> singers = JsonUtils.parseList(singerArray, String.class);
        if (singers != null) {
            int size = singers.size();
            for (int i = 0; i < size; i++) {
                String singer = singers.get(i);
                sb.append(singer);
                if (i != size - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    private void showSkipPanel(boolean show, boolean goingEnd) {
        skipPanel.clearAnimation();
        // The tag keeps the mode for onPlayProgress, which only auto-hides the intro panel.
        skipPanel.setTag(goingEnd);

        if (goingEnd) {
            hintText.setText("");
            skipText.setText("跳至结尾");
        } else {
            hintText.setText("怎么还不开始?");
            skipText.setText("跳过前奏");
        }

        if (show) {
            skipPanel.setVisibility(View.VISIBLE);
        } else if (skipPanel.getVisibility() == View.GONE) {
            return;
        } else {
            skipPanel.setVisibility(View.GONE);
        }
        AlphaAnimation anim = null;
        if (show) {
            anim = new AlphaAnimation(0, 1);
        } else {
            anim = new AlphaAnimation(1, 0);
        }

        // Fades over 1000 ms; SkipPanelToggle is told whether the panel is being shown.
        anim.setDuration(1000);
        anim.setFillBefore(true);
        anim.setFillAfter(true);
        anim.setAnimationListener(new SkipPanelToggle(this, show));
        skipPanel.setAnimation(anim);
    }

    public static void postWithDelay(Handler handler) {
        postWithDelay(handler, true);
    }

    public static void postWithDelay(Handler handler, boolean isShow) {
        // Posts ChorusOfflineDialogRunnable after 600 ms when isShow is true, otherwise with no
        // delay.
        handler.postDelayed(new ChorusOfflineDialogRunnable(), isShow ? 600 : 0);
    }


}
