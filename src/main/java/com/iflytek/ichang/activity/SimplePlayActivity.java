/*
 * Plays back a recorded work received as a Serializable "Works" extra, with scrolling lyrics, a
 * seek bar and buttons to publish or save. getLayoutId reads the work and uses useMp3 to choose
 * between Mp3Player and AudioPlayer, and every seek, position, pause and resume call branches on
 * that flag. loadData looks for lyrics in a fixed directory, in the download path or in a
 * transient file that it downloads when needed, then starts the player; bindListeners simulates a
 * tap on play. Save returns the work to the caller, while publish runs WorksLoadTask, and
 * onWorksLoaded either warns that the work is too short or posts message 1 to uiHandler.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.download.service.DownloadHttpClient;
import com.iflytek.ichang.download.service.DownloadManager;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.playback.AudioPlayer;
import com.iflytek.ichang.player.playback.FileDataSource;
import com.iflytek.ichang.service.PlayBroadcaster;
import com.iflytek.ichang.ui.view.lyrics.SongRecordLyrics;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.SeekBarEx;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.CachePaths;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.iflytek.ttk.chang.StoragePaths;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SimplePlayActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Button backButton;
    private ImageView playButton;
    private TextView titleView;
    TextView currentTimeView;
    TextView totalTimeView;
    /**
     * Set once in getLayoutId from the work's play type; startPlayer creates only the player it
     * selects, and every playback method reads it to reach that player.
     */
    boolean useMp3;
    private View publishButton;
    private View saveButton;
    SongRecordLyrics lyricsView;
    SeekBarEx progressBar;
    private View shadowView;
    boolean pendingStart;
    Handler uiHandler;
    Works works;
    /**
     * releasePlayer nulls the active player, and startPlayback builds a new one when both fields
     * are null.
     */
    Mp3Player mp3Player;
    AudioPlayer mediaPlayer;
    PhoneStateListener phoneListener = new SimplePlayPhoneStateListener(SimplePlayActivity.this);
    /**
     * Registered in initViews for phone state and outgoing-call broadcasts, and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver phoneStateReceiver = new PhoneStateReceiver(this);

    /**
     * Forwards a seek to the active player; does nothing before the player exists or after it is
     * released.
     */
    final void seekTo(int position) {
        if (useMp3) {
            if (mp3Player != null) {
                mp3Player.seekTo(position);
            }
        } else if (mediaPlayer != null) {
            mediaPlayer.seek(position);
        }
    }

    /**
     * A work of the general cover type with worksTime below 30000 gets a dialog instead of being
     * published; otherwise it is posted to uiHandler as message 1. For example, 25000 shows the
     * dialog and 45000 is posted. Nothing happens for a null work or while the screen is
     * finishing.
     */
    final void onWorksLoaded(Works loaded) {
        if (loaded != null && !isFinishing()) {
            if (Works.COVER_TYPE_GENERAL == loaded.coverType && loaded.worksTime < 30000L) {
                DialogHelper.showMessageDialog(null, getString(R.string.info_publish_work_duration_limit), new String[]{"确认"},
                        null, true, true, null);
            } else {
                Message message = uiHandler.obtainMessage(1);
                message.obj = loaded;
                message.sendToTarget();
            }
        }
    }

    /**
     * Adds works.singStart to the player's own position, for example 5000 plus a singStart of
     * 60000 gives 65000. Returns 0 when no player exists.
     */
    final int getPlayPosition() {
        int position = 0;
        if (useMp3) {
            if (mp3Player != null) {
                position = (int) (mp3Player.getPosition() + works.singStart);
            }
        } else if (mediaPlayer != null) {
            position = (int) (mediaPlayer.getPosition() + works.singStart);
        }
        return position;
    }

    /**
     * Reads the work before initViews and loadData use it. Play type -1 shows a toast and
     * finishes, 0 selects AudioPlayer, 1 selects Mp3Player, and 2 leaves useMp3 at its default of
     * false.
     */
    @Override protected final int getLayoutId() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            works = (Works) bundle.getSerializable("Works");
            switch (works.getWorkPlayType()) {
                case -1:
                    ToastUtil.showShortToast("播放文件已不存在!");
                    finish();
                    break;
                case 0:
                    useMp3 = false;
                    break;
                case 1:
                    useMp3 = true;
                    break;
                case 2:
                    break;
            }
        }
        return R.layout.stage_simple_play_act;
    }

    /**
     * Uses request code 100; on save, the caller receives RESULT_OK with the work under "data" and
     * isPublish set to false.
     */
    public static void start(Activity activity, Works works) {
        Intent intent = new Intent(activity, SimplePlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Works", works);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 100);
    }

    @Override protected final void initViews() {
        playButton = (ImageView)findViewById(R.id.play_btn);
        lyricsView = (SongRecordLyrics)findViewById(R.id.lyrics_container);
        progressBar = (SeekBarEx)findViewById(R.id.progressbar);
        currentTimeView = (TextView)findViewById(R.id.current_time);
        totalTimeView = (TextView)findViewById(R.id.total_time);
        progressBar.setOnSeekBarChangeListener(new SimplePlaySeekBarListener(SimplePlayActivity.this));
        lyricsView.setPositionProvider(new SimplePlayLyricsTimeSource(this));
        backButton = (Button)findView(R.id.back_btn);
        publishButton = findViewById(R.id.publish_btn);
        saveButton = findViewById(R.id.save_btn);
        titleView = (TextView)findView(R.id.title);
        shadowView = findViewById(R.id.rl_song_container);

        // Tells other playback to stop, listens for phone broadcasts and keeps the screen on;
        // onDestroy undoes both the receiver and the screen flag.
        PlayBroadcaster.sendStopBroadcast(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        registerReceiver(phoneStateReceiver, intentFilter);
        CommonUtils.keepScreenOn(this);
        // Bound to the main looper, so messages such as the one from onWorksLoaded are handled on
        // the UI thread.
        if (uiHandler == null) {
            uiHandler = new WorkPublishHandler(SimplePlayActivity.this, getMainLooper());
        }
        // The tag mirrors the icon and is how onClick tells play from pause; it starts as play, so
        // the simulated click in bindListeners starts playback.
        playButton.setTag(R.drawable.playbar_play);
    }

    @Override protected final void loadData() {
        // Lyrics are searched in order: the lyrics directory by resNo, then the download path for
        // works.irc, then a transient file named by the MD5 of the URL, which is downloaded when
        // missing or empty. An irc that is not a network URL, with neither file present, leaves
        // the screen without lyrics.
        File lyricsFile = new File(CachePaths.lyricsDir + works.resNo + ".exml");
        if (lyricsFile.exists()) {
            // 从默认路径获取歌词
            loadLyrics(lyricsFile.getPath());
        } else {
            File cachedFile = new File(Lyrics.getDownloadFilePath(works.irc));
            if (cachedFile.exists()) {
                // 获取缓存歌词
                loadLyrics(cachedFile.getPath());
            } else if (works != null && URLUtil.isNetworkUrl(works.irc)) {
                // 下载歌词
                File lyrics = new File(StoragePaths.getTransientDir() + CommonUtils.md5(works.irc) + ".exml");
                if (lyrics.exists() && lyrics.length() != 0) {
                    loadLyrics(lyrics.getPath());
                } else {
                    DownloadTask lyricTask = new DownloadTask(IchangApplication.getInstance(), new DownloadHttpClient(IchangApplication.getInstance()),
                                                              new SimplePlayDownloadListener(this, lyrics));
                    // The "lyrics" suffix gives the download an id distinct from the work's own
                    // resNo; the listener is given the target file.
                    lyricTask.resNo = works.resNo + "lyrics";
                    lyricTask.path = lyrics.getPath();
                    lyricTask.uri = works.irc;
                    DownloadManager.getInstance().enqueue(lyricTask);
                }
            }
        }
        titleView.setText(works.workName);
        // Playback starts here whatever the state of the lyrics, which are loaded or downloaded
        // separately.
        startPlayer();
    }

    void loadLyrics(String path) {
        new LyricsLoadTask(SimplePlayActivity.this, path).execute();
    }

    @Override protected final void bindListeners() {
        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        // Simulates a tap: the tag is still playbar_play, so the icon flips to pause and
        // startPlayback runs.
        onClick(playButton);
    }

    /**
     * Mp3Player is prepared from the work's path, while AudioPlayer is started directly on a file
     * source; each one reports back through a listener that holds this activity.
     */
    private void startPlayer() {
        if (useMp3) {
            mp3Player = new Mp3Player(context);
            mp3Player.setSourceName(works.getWorkPlayPath());
            mp3Player.setPlaybackListener(new SimplePlayListener(SimplePlayActivity.this));
            mp3Player.prepare();
        } else {
            mediaPlayer = new AudioPlayer();
            mediaPlayer.setSource(new FileDataSource(works.getWorkPlayPath()));
            mediaPlayer.setListener(new SimplePlayPlayerListener(SimplePlayActivity.this));
            mediaPlayer.start();
        }
    }

    /**
     * Unregistering throws if the receiver was never registered; that exception is swallowed so
     * the screen still turns screen-off back on and releases the player.
     */
    @Override protected synchronized void onDestroy() {
        try {
            unregisterReceiver(phoneStateReceiver);
        } catch (Exception e) {
            // empty
        }
        CommonUtils.allowScreenOff(this);
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Stops only the player that useMp3 selects, nulls it so startPlayback would rebuild it, and
     * stops the lyric scrolling. Both onBackPressed and onDestroy call it.
     */
    void releasePlayer() {
        if (useMp3) {
            if (mp3Player != null) {
                mp3Player.reset();
            }
            mp3Player = null;
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            mediaPlayer = null;
        }
        lyricsView.getLyricsController().stop();
    }

    @Override public void onBackPressed() {
        releasePlayer();
        super.onBackPressed();
    }

    @Override public void onClick(View v) {
        if (v == playButton) {
            // The tag decides the action, not the player: a pause tag means playback is running,
            // so the tap pauses; any other tag starts or resumes playback.
            if ((Integer)playButton.getTag() == R.drawable.playbar_pause) {
                updatePlayIcon(false);
                pausePlayback();
            } else {
                updatePlayIcon(true);
                startPlayback();
            }
        } else if (v == backButton) {
            onBackPressed();
        } else if (v == publishButton) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "BD003");
            // 发表作品
            works.coverType = Works.COVER_TYPE_GENERAL;
            new WorksLoadTask(SimplePlayActivity.this).execute(works);
        } else if (v == saveButton) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "BD004");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isPublish", false);
            bundle.putSerializable("data", works);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    final void updatePlayIcon(boolean playing) {
        if (playing) {
            playButton.setImageResource(R.drawable.playbar_pause);
            playButton.setTag(R.drawable.playbar_pause);
        } else {
            playButton.setImageResource(R.drawable.playbar_play);
            playButton.setTag(R.drawable.playbar_play);
        }
    }

    /**
     * When both players are null, as after releasePlayer, a fresh one is created and started;
     * otherwise the existing player resumes and the lyric scroll restarts.
     */
    final void startPlayback() {
        if (mp3Player == null && mediaPlayer == null) {
            startPlayer();
        } else {
            if (useMp3) {
                if (mp3Player != null) {
                    mp3Player.play();
                    lyricsView.getLyricsController().start();// 继续歌词滚动
                }
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.resume();
                    lyricsView.getLyricsController().start();// 继续歌词滚动
                }
            }
        }
    }

    final void pausePlayback() {
        if (useMp3) {
            if (mp3Player != null) {
                mp3Player.requestPause();
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }
    }

}
