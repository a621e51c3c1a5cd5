/*
 * Hosts the a cappella recording screen: it finds its views, wires click listeners to helper
 * classes, and holds a RecordSession in recorder. Pausing halts and drops that session and resets
 * the progress bar and labels; destruction also closes dialogs and lets the screen turn off again.
 * A static flag keeps start from opening a second copy until onDestroy clears it. When a take is
 * done, finishRecording reads the sample rate from the temporary WAV file, and startTuneActivity
 * passes it, with the mode, act number and song length, on to CappellaTuneActivity before
 * finishing.
 */
package com.iflytek.ichang.activity.studio;


import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.audio.wav.WavFileReader;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.karaoke.SessionCallback;
import com.iflytek.ichang.karaoke.RecordSession;
import com.iflytek.ichang.service.PlayBroadcaster;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.CachePaths;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public class CappellaActivity extends BaseFragmentActivity {

    ProgressBar progressBar;

    private ImageView coverView = null;

    private TextView tipView = null;

    Button leftButton = null;

    TextView timeView;

    TextView countView;

    Button startButton = null;

    TextView statusView = null;

    private Button recordButton = null;

    Handler handler;

    private View rootView;

    /**
     * Current recording session; null after onPause, onDestroy and startTuneActivity.
     */
    RecordSession recorder;

    /**
     * Five minutes: 5 × 60 × 1000 = 300,000 milliseconds.
     */
    private final int timeoutMillis = 5 * 60 * 1000;

    /**
     * Static, so it guards across instances: set by start and cleared only in onDestroy.
     */
    private static boolean started = false;

    Dialog exitDialog;

    Dialog settingsDialog;

    String sourceTag = "";

    String actNo = "";

    long songTotalTime = 0;

    /**
     * Filled by finishRecording from the WAV file; stays 0 if that file could not be read.
     */
    int sampleRate = 0;

    /**
     * Read from the MODE extra in onCreate, defaulting to 1, and passed on to the tune screen.
     */
    public int mode = 1;

    private KeyguardManager keyguardManager = null;

    private KeyguardManager.KeyguardLock keyguardLock = null;

    boolean pendingDone = false;

    /**
     * Volatile, so writes from onResume and onPause are visible to reads on other threads.
     */
    volatile boolean paused = false;

    public CappellaActivity() {
        handler = new CappellaMessageHandler(this);
    }

    // 退出确认对话框
    static void showExitDialog(CappellaActivity activity) {
        // The dialog is kept in exitDialog so onDestroy can dismiss it if it is still showing.
        activity.exitDialog = DialogHelper.showMessageDialog(null,
                "退出后歌曲不能保存本地\n你是否确认退出？",
                new String[]{"取消", "确定"}, new CappellaExitDialogListener(activity), true, true, null);
    }

    // 进入调音页面
    static void startTuneActivity(CappellaActivity activity) {
        // The session is dropped before leaving, so the onPause and onDestroy that follow find no
        // recorder to halt.
        activity.recorder = null;
        Bundle bundle = new Bundle();
        bundle.putInt("SAMPLE_RATE", activity.sampleRate);
        bundle.putString("ACT_NO", activity.actNo);
        bundle.putInt("MODE", activity.mode);
        bundle.putLong("SONG_TOTAL_TIME", activity.songTotalTime);
        ActivityStack.startActivityWithFinish(activity, CappellaTuneActivity.class, true, bundle, (int[]) null);
        activity.finish();
    }

    static void showSettingsDialog(CappellaActivity activity) {
        // The dialog is built once and reused; later calls only show it again when it is hidden.
        if (activity.settingsDialog == null) {
            activity.settingsDialog = DialogHelper.showMessageDialog(CommonUtils.getStringRes(R.string.audio_record_check_title),
                    CommonUtils.getStringRes(R.string.audio_record_check_content), new String[]{"取消", "设置"},
                    new CappellaSettingsDialogListener(activity), false, true, null);
        }
        if (!activity.settingsDialog.isShowing()) {
            activity.settingsDialog.show();
        }
    }

    /**
     * Once the take is written, reads its sample rate for the tune screen.
     */
    final void finishRecording() {
        try {
            WavFileReader reader = new WavFileReader();
            // On IOException the trace is printed and sampleRate keeps its earlier value, which is
            // 0 on a new screen.
            reader.read(new File(CachePaths.recordTempDir + "recorder.wav"));
            sampleRate = reader.getSampleRate();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Closes the processing dialog before leaving for the tune screen. */
    final void stopRecording() {
        dismissDialog();
    }

    static SessionCallback createRecordListener(CappellaActivity activity) {
        return new CappellaRecordListener(activity);
    }

    public static void start(Context context, int mode) {
        // A second call before the first screen is destroyed does nothing, so repeated taps open
        // only one screen.
        if (!started) {
            started = true;
            Intent intent = new Intent(context, CappellaActivity.class);
            intent.putExtra("MODE", mode);
            // SINGLE_TOP reuses the screen if it is already at the top of the task instead of
            // stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_studio_cappella;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.mode = getIntent().getIntExtra("MODE", 1);
        // The keyguard service; a lock from it is disabled in onResume and re-enabled in onPause.
        this.keyguardManager = (KeyguardManager) getSystemService("keyguard");

        Bundle bundle = getIntent().getExtras();
        // Without extras actNo is empty; with extras but no ACT_NO key, getString returns null, so
        // actNo can be null.
        if (bundle == null) {
            actNo = "";
        } else {
            actNo = bundle.getString("ACT_NO");
        }

        PlayBroadcaster.sendStopBroadcast(context);
    }

    @Override
    protected final void initViews() {
        progressBar = (ProgressBar) this.findViewById(R.id.studio_progress_bar_recording);
        coverView = (ImageView) this.findViewById(R.id.cappella_record_preview_cover);
        tipView = (TextView) this.findViewById(R.id.studio_label_tip);
        leftButton = (Button) this.findViewById(R.id.cappella_record_button_reset);
        timeView = (TextView) this.findViewById(R.id.cappella_label_time);
        countView = (TextView) this.findViewById(R.id.cappella_label_countdown);
        startButton = (Button) this.findViewById(R.id.cappella_button_start);
        statusView = (TextView) this.findViewById(R.id.notes_content_text_view);
        recordButton = (Button) this.findViewById(R.id.cappella_button_record);
        recordButton.setClickable(false);
        rootView = this.findViewById(R.id.cappella_layout);
    }

    @Override
    protected final void loadData() {
        tipView.setText("清唱一首");
        CommonUtils.keepScreenOn(this);
        int effectId = PreferenceHelper.getInstance().getInt("last_effect_index", 0);
        RecordTuneActivity.setEffectBackground(rootView, effectId);
    }

    @Override
    protected final void bindListeners() {
        recordButton.setOnClickListener(new CappellaClickListener(this));
        leftButton.setOnClickListener(new RestartRecordClickListener(this));
        startButton.setOnClickListener(new CappellaRecordClickListener(this));
        coverView.setOnClickListener(new FinishClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        this.paused = false;
        startButton.setText("开始");
        statusView.setText("现在一切美好的事物，无一不是创新的结果。");

        // A new keyguard lock is made and disabled on each resume. onPause re-enables this same
        // lock, so onResume must have run before onPause.
        this.keyguardLock = this.keyguardManager.newKeyguardLock("recordKeyguardLock");
        this.keyguardLock.disableKeyguard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.paused = true;

        // Any running session is halted and dropped so nothing keeps recording while paused, and
        // the bar returns to 0.
        if (recorder != null) {
            recorder.halt();
            recorder = null;

            progressBar.setProgress(0);
        }
        startButton.setText("开始");
        statusView.setText("现在一切美好的事物，无一不是创新的结果。");

        this.keyguardLock.reenableKeyguard();
    }

    @Override
    protected void onDestroy() {
        // Clearing the static flag lets start open the screen again.
        started = false;

        dismissDialog();

        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }

        if (recorder != null) {
            recorder.halt();
        }
        recorder = null;
        CommonUtils.allowScreenOff(this);
        System.gc();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // When the start button reads 完成, back logs event L002 and asks for confirmation in a
            // dialog tagged back_tip; otherwise back just finishes.
            if ("完成".equals(startButton.getText().toString())) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "L002");
                showDialog(null, "当前录制还未结束，是否确认退出？", new String[]{"取消", "确定"}, false,
                        "back_tip");
            } else {
                finish();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onButtonClicked(Dialog dialog, int index, Object args) {
        // args is the tag given to showDialog, and index 1 is the second button, 确定.
        if ("back_tip".equals(args)) {
            if (1 == index) {// 确定
                finish();
            }
        }
        if ("finish_tip".equals(args)) {
            if (1 == index) {// 确定
                // Stops the recording on confirm; recorder may already be cleared by onPause.
                if (recorder != null) {
                    recorder.stop();
                }
            }
        }
    }
}
