/*
 * Drives the screen that follows a recording: it plays the recorded vocal and accompaniment WAV
 * files through an EffectDataSource and lets the user change vocal and accompaniment volume, one
 * of five effect presets and the vocal time offset, then save or publish the result as a Works
 * entry. Intent extras read in getLayoutId feed loadData, which builds the data source and sets up
 * the controls; bindListeners wires every control to onClick or the shared seek listener and then
 * starts playback. Saving runs prepareSave, which either reuses an existing music.mp3 or starts a
 * new mix, and then saveWorks, which registers the work and can reach finishWithWorks to open the
 * publish screen or the local list. worksSaved and savedWorks make a second save reuse the first
 * work, and proceeding tells onDestroy whether the temporary recording folder must be kept for the
 * next screen.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.d.steps.StepCalculator;
import com.iflytek.d.steps.StepValue;
import com.iflytek.d.params.EffectParams;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivity;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.http.StatisticsReporter;
import com.iflytek.ichang.player.playback.AudioPlayer;
import com.iflytek.ichang.player.playback.EffectDataSource;
import com.iflytek.ichang.player.playback.PlayerState;
import com.iflytek.ichang.ui.view.lyrics.SongRecordLyrics;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.DeviceUuid;
import com.iflytek.ichang.views.SeekBarEx;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ichang.views.dialog.ProgressLoadingDialog;
import com.iflytek.ichang.views.dialog.ScoreResultDialog;
import com.iflytek.ichang.karaoke.RecordTask;
import com.iflytek.ttk.chang.CachePaths;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class RecordTuneActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Backdrop whose drawable follows the chosen effect preset through setEffectBackground.
     */
    private View effectBackground;

    private ImageView backButton;
    private TextView titleText;
    SongRecordLyrics lyricsView;
    TextView scoreText;
    TextView totalTimeText;
    TextView elapsedText;
    SeekBarEx progressBar;
    boolean seekingProgress;
    private ImageView playButton;

    private TextView tabButton0;
    private TextView tabButton1;
    private TextView tabButton2;
    /**
     * tabButtons and tabIndicators are parallel arrays: entry i of one pairs with entry i of the
     * other in highlightTab.
     */
    private TextView[] tabButtons;

    private View tabIndicator0;
    private View tabIndicator1;
    private View tabIndicator2;
    private View[] tabIndicators;

    SeekBar recorderVolumeBar;
    SeekBar accompanyVolumeBar;

    private TextView effectTab0;
    TextView effectTab1;
    TextView effectTab2;
    TextView effectTab3;
    TextView effectTab4;
    /**
     * Five preset tabs; their order matches the indexes 0 to 4 saved under last_effect_index and
     * drawn by setEffectBackground.
     */
    private TextView[] effectTabs;

    private ImageView moveBackButton;
    SeekBar seekBar;
    private ImageView moveForwardButton;
    TextView tipText;
    private TextView reRecordButton;
    private TextView publishButton;
    private TextView stopButton;

    String resNo = null;
    private String themeUuid = null;
    private String resName = null;
    private String artist = null;
    private String resType = null;
    private int totalScore = 0;
    /**
     * Defaults to 22050 when the intent gives none; saveWorks copies it into
     * works.worksSampleRate.
     */
    private int sampleRate = 22050;
    /**
     * Count of score samples; totalScore is divided by it, and 0 means no average is taken.
     */
    private int scoreSize = 0;
    /**
     * True when the recording ran to the song's end; saveWorks turns it into finishType complete.
     */
    private boolean playEnd = false;

    /**
     * -1 on either value marks a recording that was not cropped, which saveWorks, reRecord and
     * onActivityResult each test.
     */
    int startRecordTime = -1;//录制歌曲裁切开始时间
    int endRecordTime = -1;//录制歌曲裁切结束时间

    private String opusType = null;//作品类型
    private int subIrc = 0;
    private String singerImage = null;
    private String localPath = null;
    /**
     * Bit set read with SelectSongActivity.hasBits: bit 128 enables the chorus handling, 256 sends
     * a re-record to MvRecordActivity, and 1, 2, 8 and 16 pick programNo in saveWorks.
     */
    int mode = 1;
    /**
     * Set once this screen hands off to another recording screen, so that onDestroy keeps the
     * files in recordTempDir.
     */
    boolean proceeding = false;
    private int coverType;
    private int freeToRing;
    /**
     * Song length used for works.worksTime; startRecordTime is subtracted from it, so both must
     * share one unit.
     */
    private long songTotalTime;

    @Override
    protected final int getLayoutId() {
        // Fills the screen's state from intent extras before returning the layout; a missing extra
        // leaves the default shown, so mode stays 1, sampleRate 22050, coverType 64, freeToRing 1
        // and both crop times -1.
        final Intent intent = getIntent();
        mode = intent.getIntExtra("MODE", mode);
        resNo = intent.getStringExtra("RES_NO");
        themeUuid = intent.getStringExtra("themeUuid");
        resName = intent.getStringExtra("RES_NAME");
        artist = intent.getStringExtra("ARTIST");
        resType = intent.getStringExtra("RES_TYPE");
        totalScore = intent.getIntExtra("TOTAL_SCORE", 0);
        sampleRate = intent.getIntExtra("SAMPLE_RATE", 22050);
        scoreSize = intent.getIntExtra("SCORE_SIZE", 0);
        playEnd = intent.getBooleanExtra("PLAY_END", false);
        coverType = intent.getIntExtra("COVER_TYPE", 64);//默认
        freeToRing = intent.getIntExtra("FREE_TO_RING", 1);//默认
        songTotalTime = intent.getLongExtra("SONG_TOTAL_TIME", 0);
        singerImage = intent.getStringExtra("SINGER_IMAGE");
        startRecordTime = intent.getIntExtra("startRecordTime", -1);
        endRecordTime = intent.getIntExtra("endRecordTime", -1);
        opusType = intent.getStringExtra("opusType");
        subIrc = intent.getIntExtra("subIrc", subIrc);
        return R.layout.activity_record_tune;
    }

    @Override
    protected final void initViews() {
        effectBackground = findViewById(R.id.effectBackground);

        backButton = (ImageView) findView(R.id.backButton);
        titleText = (TextView) findView(R.id.titleText);

        lyricsView = (SongRecordLyrics) findView(R.id.lyricsView);

        scoreText = (TextView) findView(R.id.scoreText);
        totalTimeText = (TextView) findView(R.id.totalTimeText);
        elapsedText = (TextView) findView(R.id.elapsedText);
        progressBar = (SeekBarEx) findView(R.id.progressBar);

        playButton = (ImageView) findView(R.id.playButton);

        tabButton0 = (TextView) findView(R.id.tabButton0);
        tabButton1 = (TextView) findView(R.id.tabButton1);
        tabButton2 = (TextView) findView(R.id.tabButton2);
        tipText = (TextView) findView(R.id.tipText);
        // The arrays let highlightTab and updateEffectTabs loop over the tabs instead of testing
        // each view.
        tabButtons = new TextView[3];
        tabButtons[0] = tabButton0;
        tabButtons[1] = tabButton1;
        tabButtons[2] = tabButton2;

        tabIndicator0 = findViewById(R.id.tabIndicator0);
        tabIndicator1 = findViewById(R.id.tabIndicator1);
        tabIndicator2 = findViewById(R.id.tabIndicator2);
        tabIndicators = new View[3];
        tabIndicators[0] = tabIndicator0;
        tabIndicators[1] = tabIndicator1;
        tabIndicators[2] = tabIndicator2;

        recorderVolumeBar = (SeekBar) findView(R.id.recorderVolumeBar);
        accompanyVolumeBar = (SeekBar) findView(R.id.accompanyVolumeBar);

        effectTab0 = (TextView) findView(R.id.effectTab0);
        effectTab1 = (TextView) findView(R.id.effectTab1);
        effectTab2 = (TextView) findView(R.id.effectTab2);
        effectTab3 = (TextView) findView(R.id.effectTab3);
        effectTab4 = (TextView) findView(R.id.effectTab4);
        effectTabs = new TextView[5];
        effectTabs[0] = effectTab0;
        effectTabs[1] = effectTab1;
        effectTabs[2] = effectTab2;
        effectTabs[3] = effectTab3;
        effectTabs[4] = effectTab4;

        moveBackButton = (ImageView) findView(R.id.moveBackButton);
        seekBar = (SeekBar) findView(R.id.seekBar);
        moveForwardButton = (ImageView) findView(R.id.moveForwardButton);

        reRecordButton = (TextView) findView(R.id.reRecordButton);
        publishButton = (TextView) findView(R.id.publishButton);
        stopButton = (TextView) findView(R.id.stopButton);
    }

    @Override
    protected final void loadData() {
        titleText.setText(resName);
        // Both WAV files are read from recordTempDir, so they must still be there from the
        // recording screen; reRecord and onDestroy clear that folder.
        effectDataSource = new EffectDataSource(CachePaths.recordTempDir + "recorder.wav", CachePaths.recordTempDir + "accompany.wav");
        // Only a positive crop start shifts playback; 0 and the -1 default leave it at the start
        // of the files.
        if (startRecordTime > 0) {
            effectDataSource.setStartOffset((long) startRecordTime);
        }
        effectParams = effectDataSource.getMixParams();
        // The starting rates are stored crosswise, accRate into initVocalRate and vocalRate into
        // initAccRate, and prepareSave compares them in the same crossed pairs to decide whether a
        // new mix is needed.
        initVocalRate = effectParams.accRate;
        initAccRate = effectParams.vocalRate;

        // Both volume bars span 0 to 20 and start at the data source's current rates.
        recorderVolumeBar.setMax(20);
        recorderVolumeBar.setProgress(effectParams.vocalRate);
        accompanyVolumeBar.setMax(20);
        accompanyVolumeBar.setProgress(effectParams.accRate);

        stepCalculator = new StepCalculator();
        // The offset bar spans 0 to 2000 with 1000 as its centre; that position is then replaced
        // by the one stepCalculator reports for 1000, so bar and step agree.
        seekBar.setMax(2000);
        seekBar.setProgress(1000);

        StepValue step = stepCalculator.stepFor(1000);

        seekBar.setProgress(step.getPosition());

        // A new folder name per screen: resNo, an underscore, the current time in milliseconds and
        // a trailing slash; onDestroy deletes it if no work was saved.
        localPath = CachePaths.worksDir + resNo + "_" + System.currentTimeMillis() + "/";

        // Phone-state and outgoing-call broadcasts go to phoneReceiver, which onDestroy
        // unregisters.
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        registerReceiver(phoneReceiver, filter);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Only the backdrop is restored here; restoreLastEffect reapplies the effect itself.
        int lastEffectIndex = PreferenceHelper.getInstance().getInt("last_effect_index", 0);
        setEffectBackground(effectBackground, lastEffectIndex);
        // A score is shown only for these two resource types; otherwise scoreText is hidden and
        // cannot be tapped.
        if ("oneDimensional".equals(resType) || "threeDimensional".equals(resType)) {
            int averageScore = 0;
            if (scoreSize != 0) {
                // Integer division drops the remainder: totalScore 452 over scoreSize 5 gives 90,
                // shown as 90分.
                averageScore = totalScore / scoreSize;
            }
            scoreText.setText(averageScore + "分");
            // The tag holds the average as an Integer for the ScoreResultDialog opened from
            // onClick.
            scoreText.setTag(averageScore);
            runOnUiThread(new RecordTuneDialogRunnable(this));
        } else {
            scoreText.setVisibility(View.GONE);
        }
        //混唱逻辑
        if (SelectSongActivity.hasBits(mode, 128)) {
            // For a chorus recording whose song has a chorusUid above 0, the data source is marked
            // as ended.
            Song song = AppComponents.dataManager.findById(Song.class, resNo);
            if (song.chorusUid > 0) {
                effectDataSource.markEnded();
            }
        }
        // Lyrics load in the background through RecordLyricsLoadTask.
        new RecordLyricsLoadTask(this).execute();
    }

    /**
     * Maps a preset index to its backdrop; indexes 0 to 3 have their own drawables and every other
     * value, including 4, uses the last one.
     */
    public static void setEffectBackground(View v, int index) {
        if (index == 0) {
            v.setBackgroundResource(R.drawable.song_record_juchang_bg);
        } else if (index == 1) {
            v.setBackgroundResource(R.drawable.song_record_lyp_bg);
        } else if (index == 2) {
            v.setBackgroundResource(R.drawable.song_record_ktv_bg);
        } else if (index == 3) {
            v.setBackgroundResource(R.drawable.song_record_jiuba_bg);
        } else {
            v.setBackgroundResource(R.drawable.song_record_cixing_bg);
        }
    }

    @Override
    protected final void bindListeners() {
        recorderVolumeBar.setOnSeekBarChangeListener(seekListener);
        accompanyVolumeBar.setOnSeekBarChangeListener(seekListener);
        seekBar.setOnSeekBarChangeListener(seekListener);
        progressBar.setOnSeekBarChangeListener(seekListener);

        reRecordButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        for (final TextView tab : effectTabs) {
            tab.setOnClickListener(this);
        }
        backButton.setOnClickListener(this);
        tabButton0.setOnClickListener(this);
        tabButton1.setOnClickListener(this);
        tabButton2.setOnClickListener(this);
        moveBackButton.setOnClickListener(this);
        moveForwardButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        scoreText.setOnClickListener(this);

        // The lyrics view takes its playback position from this activity through
        // RecordTunePositionProvider.
        lyricsView.setPositionProvider(new RecordTunePositionProvider(this));
        // Simulates a tap on play once the listeners are in place; with audioPlayer still null
        // this creates and starts the player, so playback begins as soon as the screen opens.
        onClick(playButton);
    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for every button, matched by identity against the stored views.
        if (v == reRecordButton) {
            //重唱
            MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ009");
            // Nothing is stopped until the re-sing dialog is confirmed through
            // RecordTuneDialogListener.
            DialogHelper.showMessageDialog(null, "当前歌曲还未保存，确定要重新演唱吗？",
                    new String[]{"取消", "确认"}, new RecordTuneDialogListener(this), true, true, null);
        } else if (v == publishButton) {
            //发布
            if (durationMs < 30 * 1000L) {
                // Works shorter than 30 000 ms cannot be published: a durationMs of 29 500 shows
                // the limit dialog, and nothing is stopped or saved.
                DialogHelper.showMessageDialog(null, getString(R.string.info_publish_work_duration_limit), new String[]{"确认"}, null, true, true, null);
            } else {
                // Lyrics and playback stop before prepareSave, so the player is already null when
                // the save path begins.
                if (lyricsView != null) {
                    lyricsView.getLyricsController().stop();
                    lyricsView.release();
                }
                stopPlayback();
                MobclickAgent.onEvent(IchangApplication.getInstance(), "L008");
                // isPublish steers finishWithWorks towards the publish screen instead of the local
                // list.
                isPublish = true;
                StatisticsReporter.reportPublish(resNo, artist, resName);
                prepareSave();
            }
        } else if (v == stopButton) {
            //保存
            MobclickAgent.onEvent(IchangApplication.getInstance(), "L007");
            if (lyricsView != null) {
                lyricsView.getLyricsController().stop();
                lyricsView.release();
            }
            stopPlayback();
            // Saving without publishing takes the same path but ends at LocalRecordActivity.
            isPublish = false;
            prepareSave();
        } else if (v == playButton) {
            // Three states: with no player yet, one is built over effectDataSource and started; a
            // paused player resumes with the lyrics and shows the pause icon; any other state
            // pauses both and shows the play icon.
            if (audioPlayer == null) {
                audioPlayer = new AudioPlayer();
                audioPlayer.setSource(effectDataSource);
                audioPlayer.setListener(new RecordTunePlayerListener(this));
                audioPlayer.start();
            } else if (audioPlayer.getState() == PlayerState.pause) {
                audioPlayer.resume();
                lyricsView.getLyricsController().start();
                updatePlayButton(true);
            } else {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ021");
                lyricsView.getLyricsController().pause();
                updatePlayButton(false);
                audioPlayer.pause();
            }
        } else if (v == effectTab0) {
            // Each preset tab stores its index for next time, sets its effect code on the data
            // source and saves the mix parameters; the codes do not follow tab order, so the
            // preference and backdrop use the tab index, not the code.
            PreferenceHelper.getInstance().putInt("last_effect_index", 0);
            MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ015");
            effectDataSource.setEffect(2);
            effectDataSource.saveMixParams();
            updateEffectTabs(v);
            setEffectBackground(effectBackground, 0);
        } else if (v == effectTab1) {
            PreferenceHelper.getInstance().putInt("last_effect_index", 1);
            MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ015");
            effectDataSource.setEffect(9);
            effectDataSource.saveMixParams();
            setEffectBackground(effectBackground, 1);
            updateEffectTabs(v);
        } else if (v == effectTab2) {
            PreferenceHelper.getInstance().putInt("last_effect_index", 2);
            MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ015");
            effectDataSource.setEffect(0);
            effectDataSource.saveMixParams();
            updateEffectTabs(v);
            setEffectBackground(effectBackground, 2);
        } else if (v == effectTab3) {
            PreferenceHelper.getInstance().putInt("last_effect_index", 3);
            MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ015");
            effectDataSource.setEffect(5);
            effectDataSource.saveMixParams();
            updateEffectTabs(v);
            setEffectBackground(effectBackground, 3);
        } else if (v == effectTab4) {
            PreferenceHelper.getInstance().putInt("last_effect_index", 4);
            MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ015");
            effectDataSource.setEffect(11);
            effectDataSource.saveMixParams();
            updateEffectTabs(v);
            setEffectBackground(effectBackground, 4);
        } else if (v == backButton) {
            confirmExit();
        } else if (v == tabButton0) {
            highlightTab(tabButton0);
        } else if (v == tabButton1) {
            highlightTab(tabButton1);
        } else if (v == tabButton2) {
            highlightTab(tabButton2);
        } else if (v == moveBackButton) {
            // stepCalculator picks the next step from the bar's current position; the offset of
            // that step goes to the data source, and the bar snaps to the step's position.
            int step = stepCalculator.adjust(seekBar.getProgress(), true);
            StepValue stepValue = stepCalculator.stepFor(step);
            effectDataSource.setOffset(stepValue.getOffset());
            seekBar.setProgress(stepValue.getPosition());
            // A negative offset is shown as moving the vocal back and a positive one as moving it
            // forward, each with its size in milliseconds; zero shows the plain label.
            if (stepValue.getOffset() < 0) {
                tipText.setText("向后移动人声" + Math.abs(stepValue.getOffset()) + "毫秒");
            } else if (stepValue.getOffset() > 0) {
                tipText.setText("向前移动人声" + Math.abs(stepValue.getOffset()) + "毫秒");
            } else {
                tipText.setText("移动人声");
            }
        } else if (v == moveForwardButton) {
            // Same as moveBackButton with the opposite direction flag.
            int step = stepCalculator.adjust(seekBar.getProgress(), false);
            StepValue stepValue = stepCalculator.stepFor(step);
            effectDataSource.setOffset(stepValue.getOffset());
            seekBar.setProgress(stepValue.getPosition());
            if (stepValue.getOffset() < 0) {
                tipText.setText("向后移动人声" + Math.abs(stepValue.getOffset()) + "毫秒");
            } else if (stepValue.getOffset() > 0) {
                tipText.setText("向前移动人声" + Math.abs(stepValue.getOffset()) + "毫秒");
            } else {
                tipText.setText("移动人声");
            }
        } else if (v == scoreText) {
            // Reads the Integer average that loadData stored in the tag.
            new ScoreResultDialog(context).showResult(mode, (Integer) scoreText.getTag(), resNo);
        }
    }

    //进度按20对齐后设置人声偏移
    void applyVocalOffset(int progress) {
        // The position is rounded down to a multiple of 20 first: 1037 leaves a remainder of 17
        // and becomes 1020, which is what stepFor receives.
        if (progress % 20 != 0) {
            progress -= progress % 20;
            seekBar.setProgress(progress);
        }
        StepValue stepValue = stepCalculator.stepFor(progress);
        effectDataSource.setOffset(stepValue.getOffset());
        // The bar is set again to the step's own position, which can differ from the rounded
        // value.
        seekBar.setProgress(stepValue.getPosition());
        if (stepValue.getOffset() < 0) {
            tipText.setText("向后移动人声" + Math.abs(stepValue.getOffset()) + "毫秒");
        } else if (stepValue.getOffset() > 0) {
            tipText.setText("向前移动人声" + Math.abs(stepValue.getOffset()) + "毫秒");
        } else {
            tipText.setText("移动人声");
        }
    }

    void pausePlayer() {
        // Both helpers do nothing when no player exists, as after stopPlayback.
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    void resumePlayer() {
        if (audioPlayer != null) {
            audioPlayer.resume();
        }
    }

    void reRecord() {
        // proceeding keeps onDestroy from clearing recordTempDir once the next recording screen is
        // running; the folder is cleared here instead, before that screen starts.
        proceeding = true;
        stopPlayback();
        if (lyricsView != null) {
            lyricsView.getLyricsController().stop();
            lyricsView.release();
        }
        FileUtils.clearDirectory(CachePaths.recordTempDir);
        // Bit 256 goes back to MvRecordActivity; any other mode goes back to SongRecordActivity,
        // each with this screen's intent.
        if (SelectSongActivity.hasBits(mode, 256)) {
            Intent intent = getIntent();
            MvRecordActivity.startActivity(context, intent);
        } else {
            Intent intent = getIntent();
            // Crop times are written back only when both are set, so a cropped song is re-recorded
            // over the same range.
            if (startRecordTime != -1 && endRecordTime != -1) {
                intent.putExtra("startRecordTime", startRecordTime);
                intent.putExtra("endRecordTime", endRecordTime);
            }
            SongRecordActivity.startWithIntent(context, intent);
        }
        finish();
    }

    //恢复上次选择的音效
    void restoreLastEffect() {
        // Replays a click on the stored tab, which reapplies its effect and backdrop and saves the
        // mix again; index 0 or any unknown value does nothing and leaves the data source's
        // current effect.
        switch (PreferenceHelper.getInstance().getInt("last_effect_index", 0)) {
            case 1:
                onClick(effectTab1);
                break;
            case 2:
                onClick(effectTab2);
                break;
            case 3:
                onClick(effectTab3);
                break;
            case 4:
                onClick(effectTab4);
                break;
            default:
                break;
        }
    }

    private void updateEffectTabs(View v) {
        // Each tab's parent must hold a marker view at child index 1; only the clicked tab's
        // marker is shown.
        for (final TextView view : effectTabs) {
            if (v == view) {
                ((ViewGroup) view.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                ((ViewGroup) view.getParent()).getChildAt(1).setVisibility(View.GONE);
            }
        }
    }

    private void highlightTab(TextView tab) {
        // Walks the three pairs: the chosen tab gets its indicator, a #1E1E1E background and white
        // text, and the others lose the indicator and go back to #141414 with colour c2.
        for (int i = 0; i < 3; i++) {
            final TextView view = tabButtons[i];
            if (view == tab) {
                tabIndicators[i].setVisibility(View.VISIBLE);
                view.setBackgroundColor(Color.parseColor("#1E1E1E"));
                view.setTextColor(Color.WHITE);
            } else {
                tabIndicators[i].setVisibility(View.GONE);
                view.setBackgroundColor(Color.parseColor("#141414"));
                view.setTextColor(getResources().getColor(R.color.c2));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key asks for confirmation the same way as the back button.
        confirmExit();
    }

    private void confirmExit() {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "L0010");
        // The back_tip tag is matched in onButtonClicked, where only the second button, 确定, leaves
        // the screen.
        showDialog(null, "你的作品还未保存，是否确认退出？", new String[]{"取消", "确定"}, false, "back_tip");
    }

    final void updatePlayButton(boolean play) {
        if (play) {
            playButton.setImageResource(R.drawable.tune_pause_selector);
        } else {
            playButton.setImageResource(R.drawable.tune_play_selector);
        }
    }

    /**
     * Playback length in milliseconds; it decides whether publishing is allowed, and it serves as
     * the crop end the first time lyrics are cropped.
     */
    int durationMs;

    /**
     * The player is nulled after stopping, so the next play tap builds a fresh AudioPlayer over
     * the same data source.
     */
    final void stopPlayback() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        audioPlayer = null;
    }

    @Override
    protected synchronized void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the failure is ignored so the rest of the cleanup still runs.
            unregisterReceiver(phoneReceiver);
        } catch (Exception e) {

        }

        if (lyricsView != null) {
            lyricsView.getLyricsController().stop();
            lyricsView.release();
        }
        // Temporary recordings are kept only when another recording screen is taking over.
        if (!proceeding) {
            FileUtils.clearDirectory(CachePaths.recordTempDir);
        }
        // The folder path of an unsaved work is deleted; File.delete removes a directory only when
        // it is empty.
        if (!worksSaved && !TextUtils.isEmpty(localPath)) {
            new File(localPath).delete();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    private void prepareSave() {
        // After a first save the saved work is reused. Otherwise an existing music.mp3 is kept
        // only if both rates still equal the load-time snapshot, the vocal offset is 0 and the
        // file is a non-empty regular file; any change, such as moving the vocal by 40 ms, forces
        // a new mix.
        if (worksSaved) {
            saveWorks();
        } else {
            File musicFile = new File(CachePaths.recordTempDir + "music.mp3");
            if (effectParams.accRate == initVocalRate && effectParams.vocalRate == initAccRate
                    && effectDataSource.getOffset() == 0 && musicFile.exists()
                    && musicFile.isFile() && musicFile.length() > 0) {
                useExistingMix = true;
                saveWorks();
            } else {
                useExistingMix = false;
                // The mixing dialog is kept in mixDialog, the player is stopped and dropped, and
                // PcmUploadRunnable is posted 300 ms later on publishButton's queue.
                mixDialog = (ProgressLoadingDialog) DialogHelper.showAlertDialog(
                        "请稍等,后期制作也是个体力活！", "正在合成中...", false);
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                audioPlayer = null;
                publishButton.postDelayed(new PcmUploadRunnable(this), 300L);
            }
        }
    }

    final void saveWorks() {
        // Builds a Works record from the screen's state; any exception is printed and swallowed,
        // so the screen stays open.
        boolean worksModified;
        try {
            //保存任务执行完成后再跳转
            boolean waitForTask = true;
            Works works = new Works();
            works.workId = DeviceUuid.createDeviceUuid(this);
            works.workName = resName;
            works.worksSampleRate = sampleRate;
            works.resNo = resNo;
            works.localPath = localPath;
            works.date = System.currentTimeMillis();
            works.finishType = (playEnd ? "complete" : "uncomplete");
            works.coverType = coverType;
            works.freeToRing = freeToRing;
            // A crop recording lasts from its start to the song's end.
            works.worksTime = startRecordTime != -1 ? songTotalTime - startRecordTime : songTotalTime;
            works.soundType = 0;
            works.singerPoster = singerImage;
            works.songListId = themeUuid;
            works.opusType = opusType;
            // subIrc is read again from the intent with a default of 0, not taken from the field.
            works.subIrc = getIntent().getIntExtra("subIrc", 0);
            works.irc = irc;
            // Integer average as in loadData; with no samples the score is the string 0.
            if (scoreSize != 0) {
                works.score = "" + totalScore / scoreSize;
            } else {
                works.score = "0";
            }
            if (startRecordTime > 0) {
                works.singStart = startRecordTime;
            }
            // song is the default; the first bit that matches, tested in the order 1, 2, 8, 16,
            // decides, and kroom, activity and league each read and then remove their stored id so
            // it serves one work only.
            works.programNo = "song";
            works.recordMode = mode;
            if (SelectSongActivity.hasBits(mode, 1)) {
                works.programNo = "song";
            } else if (SelectSongActivity.hasBits(mode, 2)) {
                works.programNo = "kroom";
                String recodeKRoomId = PreferenceHelper.getInstance(this).getString("recodeKRoomId");
                PreferenceHelper.getInstance(this).remove("recodeKRoomId");
                works.actNo = recodeKRoomId;
            } else if (SelectSongActivity.hasBits(mode, 8)) {
                works.programNo = "activity";
                String recodeActno = PreferenceHelper.getInstance(this).getString("recodeActno");
                PreferenceHelper.getInstance(this).remove("recodeActno");
                works.actNo = recodeActno;
            } else if (SelectSongActivity.hasBits(mode, 16)) {
                works.programNo = "league";
                String recodeActno = PreferenceHelper.getInstance(this).getString("recodeActno");
                PreferenceHelper.getInstance(this).remove("recodeActno");
                works.actNo = recodeActno;
            }
            if (!worksSaved) {
                // A new work is added only once; after worksSaved is set, a repeat save skips
                // straight to finishing with the saved work.
                worksModified = WorksManager.getInstance().addWork(works, true);
                // A true result shows the saving dialog and runs SaveWorksTask; a false result
                // skips both, and since worksModified is then false the finish step below is
                // skipped as well.
                if (worksModified) {
                    showMessageDialog("保存中...", false, null);
                    new SaveWorksTask(this).execute(new Works[]{works});
                } else {
                    waitForTask = false;
                }
            } else {
                // A repeat save hands on the work saved first.
                works = savedWorks;
                worksModified = true;
                waitForTask = false;
            }
            // Finishes at once only when no task is pending, which the repeat-save branch always
            // satisfies.
            if (worksModified && !waitForTask) {
                finishWithWorks(works);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands a saved work on to finishWithWorks.
     */
    void onWorksSaved(Works works) {
        finishWithWorks(works);
    }

    /**
     * Once the mix is written to music.pcm, encodes it to music.mp3 in the background and then
     * saves the work.
     */
    final void finishRecordTune() {
        showMessageDialog("保存中...", false, null);
        // Encoding runs off the UI thread; saveWorks is posted back with runOnUiThread because it
        // shows dialogs and starts activities.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new RecordTask().convert(CachePaths.recordTempDir + "music.pcm",
                        CachePaths.recordTempDir + "music.mp3", null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveWorks();
                    }
                });
            }
        }).start();
    }

    private void finishWithWorks(Works works) {
        // The work is marked saved before leaving, so any later prepareSave reuses it rather than
        // adding a second work.
        dismissDialog();
        worksSaved = true;
        savedWorks = works;
        // 26 combines bits 2, 8 and 16, the kroom, activity and league modes in saveWorks; only
        // this branch checks worksTime before publishing.
        if (SelectSongActivity.hasBits(mode, 26)) {
            if (isPublish) {
                if (SelectSongActivity.hasBits(mode, 128)) {
                    // Bit 128 marks chorus recordings for this event.
                    MobclickAgent.onEvent(IchangApplication.getInstance(), "JRHC_006");
                }
                //当作品时间大于30秒才允许上传
                if (works.worksTime < 30 * 1000L) {
                    // A worksTime of 25000 shows the limit dialog instead of opening
                    // PublishWorksActivity; the activity still finishes afterwards.
                    DialogHelper.showMessageDialog(null, getString(R.string.info_publish_work_duration_limit), new String[]{"确认"}, null, true, true, null);
                } else {
                    PublishWorksActivity.start(this, mode, works);
                }
            } else {
                LocalRecordActivity.start(this);
            }
            finish();
        } else {
            if (isPublish) {
                if (SelectSongActivity.hasBits(mode, 128)) {
                    MobclickAgent.onEvent(IchangApplication.getInstance(), "JRHC_006");
                }
                PublishWorksActivity.start(this, mode, works);
            } else {
                LocalRecordActivity.start(this);
            }
            finish();
        }
    }

    EffectDataSource effectDataSource;
    AudioPlayer audioPlayer;
    /**
     * Rates captured in loadData that prepareSave compares against.
     */
    private int initVocalRate;
    private int initAccRate;
    StepCalculator stepCalculator;
    EffectParams effectParams = null;
    private boolean isPublish = false;

    private boolean worksSaved = false;
    private Works savedWorks;

    /**
     * Records which prepareSave branch ran: true when the existing music.mp3 is reused, false when
     * a new mix was started.
     */
    boolean useExistingMix = true;

    /**
     * Copied into works.irc by saveWorks.
     */
    String irc;

    //正在合成
    ProgressLoadingDialog mixDialog = null;

    Handler uiHandler = new RecordTuneHandler(this);

    /**
     * Registered in loadData and unregistered in onDestroy.
     */
    private BroadcastReceiver phoneReceiver = new RecordTunePhoneReceiver(this);

    private SeekBar.OnSeekBarChangeListener seekListener = new RecordTuneSeekListener(this);

    PhoneStateListener phoneStateListener = new RecordTunePhoneStateListener(this);

    @Override
    public void onButtonClicked(Dialog dialog, int which, Object obj) {
        super.onButtonClicked(dialog, which, obj);
        if ("back_tip".equals(obj)) {
            if (which == 1) {
                if (SelectSongActivity.hasBits(mode, 128)) {
                    MobclickAgent.onEvent(IchangApplication.getInstance(), "JRHC_005");
                }
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                audioPlayer = null;
                finish();
            }
        }
    }

    @Override
    public void finish() {
        if (lyricsView != null) {
            lyricsView.getLyricsController().stop();
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 12) {
                Bundle bundle = data == null ? null : data.getExtras();
                if (bundle != null) {
                    int startTime = bundle.getInt("startTime");
                    int endTime = bundle.getInt("endTime");
                    // A usable range needs a positive end after the start; otherwise the screen is
                    // left as it is.
                    if (endTime > 0 && endTime > startTime) {
                        // proceeding keeps recordTempDir for the recording screen started below.
                        proceeding = true;
                        Bundle intent = new Bundle();
                        intent.putString("RES_NO", resNo);
                        intent.putInt("MODE", mode);
                        if (startTime != -1 && endTime != -1) {
                            int originStartTime = startRecordTime;
                            int originEndTime = endRecordTime;
                            //首次进入歌词裁剪，startRecordTime, endRecordTime都是-1，现在外部取时间
                            if (startRecordTime == -1 && endRecordTime == -1 && durationMs > 0) {
                                originStartTime = 0;
                                originEndTime = durationMs;
                            }
                            intent.putInt("startRecordTime", startTime);
                            intent.putInt("endRecordTime", endTime);
                            intent.putInt("originalStartRecordTime", originStartTime);
                            intent.putInt("originalEndRecordTime", originEndTime);
                            // The original score totals travel with the crop range in the same
                            // bundle.
                            intent.putInt("originalTotalScore", totalScore);
                            intent.putInt("originalScoreSize", scoreSize);
                            intent.putBoolean("isCropSing", true);
                        }
                        // Restarts SongRecordActivity with the crop bundle before this screen
                        // finishes.
                        ActivityStack.getInstance().startTopActivityWithFinish(SongRecordActivity.class, true, intent, null);
                        finish();
                    }
                }
            }
        }
    }

}
