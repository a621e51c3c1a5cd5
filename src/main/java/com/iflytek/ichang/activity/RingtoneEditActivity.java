/*
 * Lets the user choose a ringtone-length slice of a sung work while hearing it and seeing its
 * lyrics. loadData picks an AAC or MP3 player from the audio URL's extension, loads the poster,
 * and loads the lyrics from a cached file or downloads them. Message 2 goes to the handler once
 * lyrics are ready, or at once when the work has none. Package-visible fields (flags, positions,
 * views) are shared with the listener classes that get this activity. release nulls both players,
 * and resumeMusic rebuilds the right one afterwards, so playback can restart after onStop or a
 * release.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.download.service.DownloadHttpClient;
import com.iflytek.ichang.download.service.DownloadManager;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.lyrics.LyricsDecryptor;
import com.iflytek.ichang.player.audio.AudioPlayer;
import com.iflytek.ichang.player.mp3.OffsetPlayer;
import com.iflytek.ichang.player.mp3.PlayerListener;
import com.iflytek.ichang.service.PlayBroadcaster;
import com.iflytek.ichang.ui.view.lyrics.ScrollViewLyrics;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.OnPlaybackListener;
import com.iflytek.ichang.views.SeekBarEx;
import com.iflytek.ichang.views.SlideClipView;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.CachePaths;
import com.iflytek.ttk.chang.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

public class RingtoneEditActivity extends BaseFragmentActivity implements OnPlaybackListener
{
	static final String TAG = RingtoneEditActivity.class.getSimpleName();
	WorksInfo worksInfo;
	ImageView flashOverlay;
	/**
	 * Loaded in initViews from R.anim.translate; its listener receives this activity.
	 */
	TranslateAnimation slideAnimation; // 左右滑动的动画效果
	Dialog loadingDialog;
	TextView currentTimeText;
	TextView totalTimeText;
	/**
	 * Despite its use as a save location, this holds the cached lyrics file path built in
	 * loadData.
	 */
	String ringtonePath; // 保存地址
	private ImageLoadingListener posterLoadListener;
	private String dataPath;
	/**
	 * Full work length in ms; -1 until loadData reads the work's seconds.
	 */
	int durationMs = -1;
	private OffsetPlayer mp3Player;
	private AudioPlayer aacPlayer;
	private ImageView posterView;
	private ImageView backButton;
	private TextView saveText;
	ImageView iconView;
	private ImageView playButton;
	SeekBarEx seekBar;
	private SlideClipView clipView;
	private boolean isAac = false;
	/**
	 * Starts true and drives the play/stop icon chosen in updatePlayButton.
	 */
	boolean isPlaying = true;
	/**
	 * Start of the selected clip in ms; set by onSeek.
	 */
	int positionMs = 0;
	int clipLengthMs = 0;
	/**
	 * Clip end in ms, which is positionMs plus clipLengthMs; -1 until the first onSeek.
	 */
	int endPositionMs = -1;
	ScrollViewLyrics lyricsView = null;
	/**
	 * Cleared on the first onFinished or onSeek callback from the clip view.
	 */
	boolean isInitial = true;
	boolean isPendingPlay = false;
	private boolean hasRemoteLyrics = false;
	TextView tipText;
	String phone = null;
	/**
	 * One placeholder drawable serves for loading, empty URI and failure. RGB_565 uses two bytes
	 * per pixel instead of four, and results are cached in memory and on disk.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cb_icon_default_bg).showImageForEmptyUri(R.drawable.cb_icon_default_bg).showImageOnFail(R.drawable.cb_icon_default_bg).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();;
	public boolean isActive = false;
    /**
     * Receives message 2 when the lyrics have been set or the work has no lyrics URL.
     */
    Handler handler = new RingtoneEditHandler(this);
	
	/**
	 * The work travels as a Serializable under "works_info", the key loadData reads.
	 */
	public static void start(Context context, WorksInfo worksInfo)
	{
		Intent intent = new Intent(context, RingtoneEditActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("works_info", worksInfo);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * Same as start, plus a "phone" extra; without it, phone stays null in loadData.
	 */
	public static void startWithPhone(Context context, WorksInfo worksInfo, String phone)
	{
		Intent intent = new Intent(context, RingtoneEditActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("works_info", worksInfo);
		bundle.putString("phone", phone);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	void setCurrentTimeText(int time)
	{
		currentTimeText.setText(CommonUtils.formatDuration(time));
	}
	
	void setTotalTimeText(int time)
	{
		// Prefixed with a slash so the two labels read as "current/total".
		totalTimeText.setText("/" + CommonUtils.formatDuration(time));
	}
	
	void showSubmitSuccessDialog()
	{
		DialogHelper.showMessageDialog("提交成功", "请耐心等待审核，审核通过后即可自动设为您的彩铃", new String[]{"知道了"}, new RingtoneWorksDialogListener(this), false, false, null);
	}
	
	@Override
	protected final int getLayoutId() 
	{
		return R.layout.activity_ringtone_edit;
	}
	
	@Override
	protected final void initViews() 
	{
		backButton = (ImageView) findViewById(R.id.btn_back);
		saveText = (TextView)findViewById(R.id.btn_right);
		posterView = (ImageView)findViewById(R.id.rte_poster);
		// The poster starts fully transparent.
		CommonUtils.setImageViewAlpha(posterView, 0);
		iconView = (ImageView) findViewById(R.id.user_icon_image);
		lyricsView = (ScrollViewLyrics)findViewById(R.id.lyricsscroll);
		playButton = (ImageView)findViewById(R.id.btn_ringtone_play);
		seekBar = (SeekBarEx)findViewById(R.id.sb_clip_progress);
		// Touch is disabled, so only code moves this bar; the clip itself is chosen through
		// clipView.
		seekBar.disableTouch();
		currentTimeText = (TextView)findViewById(R.id.tv_current_time);
		totalTimeText = (TextView)findViewById(R.id.tv_total_time);
		clipView = (SlideClipView) findViewById(R.id.clip_view);
		tipText = (TextView) findViewById(R.id.sing_describe);
		clipView.setVisibility(View.VISIBLE);
		//解析滑动的动画效果
		slideAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.translate);
		slideAnimation.setAnimationListener(new RingtoneEditAnimationListener(this));
	}
	
	@Override
	protected final void loadData() 
	{
		// 切断已有的播放

		PlayBroadcaster.sendStopBroadcast(context);
		
		
		Bundle bundle = getIntent().getExtras();
		worksInfo = (WorksInfo) bundle.getSerializable("works_info");
		phone = bundle.getString("phone");
		
		
		//判断音频格式，创建播放器
		String audioPath = worksInfo.getMp3();
		//获取文件后缀
		if(audioPath != null)
		{
			// Takes the text from the last dot on, e.g. "song.aac" gives ".aac". The match is
			// case-sensitive, so any other suffix uses the MP3 player.
			String endString= audioPath.substring(audioPath.lastIndexOf("."));
			if(".aac".equals(endString))
			{
				isAac = true;
			}
		}
	
		if(isAac)
		{
			aacPlayer = new AudioPlayer();
		}
		else 
		{
			mp3Player = new OffsetPlayer(this);
			// The MP3 player is offset by singStart, the point in the track where singing begins.
			mp3Player.setOffset(worksInfo.singStart);
		}
		
		if(worksInfo != null)
		{
			
			ImageLoader loader = ImageLoader.getInstance();
			String url = worksInfo.poster;
			DisplayImageOptions options = displayOptions;
			if(posterLoadListener == null)
			{
				posterLoadListener = new RingtoneImageLoadListener(this);
			}
			loader.loadImage(url, options, posterLoadListener);
			
			// clipLengthMs is the smaller of the work's length and 45 s: a 30 s work gives 30000
			// and a 200 s work gives 45000.
			int seconds = worksInfo.seconds;
			// 用户秒数转换为毫秒
			durationMs = worksInfo.seconds * 1000;
			// 取小于45秒的最大值
			if(seconds < 45)
			{
				clipLengthMs = seconds * 1000;
			}
			else 
			{
				clipLengthMs = 45 * 1000;
			}
			clipView.setDuration(seconds * 1000, clipLengthMs);// 设置滚动条的长度
			// The lyrics position includes singStart because the lyric timings follow the full
			// track. E.g. a 45000 ms clip with singStart 5000 gives 50000.
			lyricsView.setPosition(clipLengthMs + worksInfo.singStart);
			// 采用歌词编号作为url产生唯一的文件名
			String irc = worksInfo.getIrc();
			// Naming the file by the MD5 of the lyrics URL maps the same URL to the same cached
			// file.
			ringtonePath = CachePaths.lyricsDir + CommonUtils.md5(irc) + ".exml";
			// Kept in a field so the dialog can be closed once loading finishes.
			loadingDialog = showMessageDialog("加载中...", true, null);
			// 判断原有的歌词在sd卡中是否存在
			if (StringUtils.isNotBlank(irc)) 
			{
				// 将本地是否由歌词标志位置，以备其他地方使用
				hasRemoteLyrics = true;
				// 创建目录
				if (FileUtils.createDirectory(CachePaths.lyricsDir)) 
				{
					File ringtoneFile = new File(ringtonePath);
					if (ringtoneFile.exists()) 
					{
						// 文件存在，直接读取
						loadLyrics(ringtoneFile);
					} 
					else 
					{
						// The download writes to ringtonePath, so the next visit takes the cached
						// branch above.
						DownloadTask downloadTask = new DownloadTask(this, new DownloadHttpClient(this), new RingtoneLyricDownloadListener(this));
						downloadTask.uri = irc;
						downloadTask.fileName = irc + ".lyrics";
						downloadTask.path = ringtoneFile.getPath();
						DownloadManager.getInstance().enqueue(downloadTask);
					}
				}
			} 
			else 
			{
				hasRemoteLyrics = false;
				// No lyrics to load, so the ready message is sent at once and the screen moves on
				// the same way.
				handler.sendEmptyMessage(2);
			}
		}
	}
	
	@Override
	protected final void bindListeners() 
	{
		// loadData creates only one player, so only that one gets a listener here.
		if(mp3Player != null)
		{
			mp3Player.setPlaybackListener(playerListener);
		}
		
		if(aacPlayer != null)
		{
			bindAacListener(aacPlayer);
		}
		
		playButton.setOnClickListener(new RingtonePlayButtonListener(this));// 播放按钮的响应事件

		seekBar.setOnSeekBarChangeListener(new RingtoneSeekBarListener(this));
		clipView.setClipListener(this);
		backButton.setOnClickListener(new RingtoneBackClickListener(this));
		saveText.setOnClickListener(new RingtoneUploadClickListener(this));
	}
	
	
	protected HttpCallback createCallback()
    {
    	return new RingtoneUploadCallback(this);
    }

	// 返回键设置事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back finishes the screen, and the key still goes on to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) 
		{
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	public final void updatePlayButton()
	{
		if(isPlaying)
		{
			playButton.setBackgroundResource(R.drawable.btn_ringtone_play_stop);
		}
		else 
		{
			playButton.setBackgroundResource(R.drawable.btn_ringtone_play_start);
		}
	}

	@Override
	protected void onRestart() 
	{
		super.onRestart();
		// 禁止播放
		isPlaying = false;
		updatePlayButton();
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		pauseMusic();
	}

	@Override
	protected synchronized void onDestroy() 
	{
		super.onDestroy();
		// The lyrics controller is stopped before the players are released.
		if(lyricsView.getController() != null)
		{
			lyricsView.getController().stop();
		}
		release();
	}

	void loadLyrics(File ringtoneFile) 
	{
		try {
			if (ringtoneFile.exists()) 
			{
				// 加载成功，发送消息
				lyricsView.setLyrics(new InputStreamReader(LyricsDecryptor.decryptStream(new FileInputStream(ringtoneFile))));
				handler.sendEmptyMessage(2);
			}
		} catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 播放音乐
	 */
	final void preparePlayback() 
	{
		// Recreates a missing player for the work's format; the MP3 player gets its singStart
		// offset again.
		if(!isAac)
		{
			if(mp3Player == null)
			{
				mp3Player = new OffsetPlayer(this);
			}
			mp3Player.setOffset(worksInfo.singStart);
		}
		else 
		{
			if(aacPlayer == null)
			{
				aacPlayer = new AudioPlayer(); 
			}
		}
		
		// 对地址临时存储的路径和需要下载的地址进行获取
		String url = worksInfo.getMp3();
		// 在cache的目录下进行文件下载
		dataPath = CachePaths.cacheAudioDir + CommonUtils.md5(url) + ".data";
		// 判断歌曲的网络地址和存储路径
		if (StringUtils.isNotBlank(url)) 
		{
			// 创建目录
			if (FileUtils.createDirectory(CachePaths.cacheAudioDir)) 
			{
				// 在文件已经存在的情况下，可直接调用播放地址
				File audioFile = new File(dataPath);
				// A cached file plays from disk. Otherwise the MP3 player streams the URL and is
				// also given dataPath, and the AAC player loads the URL.
				if (audioFile.exists()) {
					if (mp3Player != null) {
						mp3Player.setSourceName(dataPath);
					} else if (aacPlayer != null) {
						aacPlayer.loadSource(dataPath);
					}
				} 
				// 否则需要缓存文件
				else 
				{
					if (mp3Player != null) 
					{
						mp3Player.setSourceName(url);
						mp3Player.setSourcePath(dataPath);
						
					} else if (aacPlayer != null) 
					{
						aacPlayer.loadSource(url);
					}
				}
		
				// MP3 starts right after prepare; AAC is only prepared here. With a blank URL, or
				// if the directory can't be created, nothing is prepared.
				if (mp3Player != null) 
				{
					mp3Player.prepare();
					mp3Player.play();
				} 
				else if (aacPlayer != null)
				{
					aacPlayer.prepare();
				}
			}
		}
	}
	
	/**
	 * Created with the activity, so it already exists when bindListeners and resumeMusic attach
	 * it.
	 */
	private PlayerListener playerListener = new RingtoneMp3PlayerListener(this);
	
	public final void pauseMusic()
	{
		// MP3 pauses only while it is playing; AAC pauses unless it has completed.
		if(mp3Player != null && mp3Player.isPlaying())
		{
			mp3Player.requestPause();
			isPlaying = false;
			updatePlayButton();
			Log.d(TAG, "pauseMusic");
		}
		//对于aac格式的进行播放暂停
		if (aacPlayer != null && !aacPlayer.isCompleted())
		{
			aacPlayer.pause();
			isPlaying = false;
			updatePlayButton();
			Log.d(TAG, "pauseMusic");
		}
	}
	
	public final void resumeMusic()
	{
		if(mp3Player != null)
		{
			mp3Player.play();
			isPlaying = true;
			updatePlayButton();
			Log.d(TAG, "resumeMusic");
		}
		else if(aacPlayer != null)
		{
			aacPlayer.resume();
			isPlaying = true;
			updatePlayButton();
			Log.d(TAG, "resumeMusic");
		}
		else 
		{
			//如果两个player都释放了，需要都构造
			if(isAac)
			{
				aacPlayer = new AudioPlayer();
				bindAacListener(aacPlayer);
			}
			else 
			{
				mp3Player = new OffsetPlayer(this);
				mp3Player.setOffset(worksInfo.singStart);
				mp3Player.setPlaybackListener(playerListener);
			}
			
			preparePlayback();
			Log.d(TAG, "restartMusic");
		}
	}
	
	/**
	 * Sent to every player that exists; after loadData only one does.
	 */
	public final void seekTo(int ms)
	{
		if(mp3Player != null)
		{
			mp3Player.seekTo(ms);
		}
		if(aacPlayer != null)
		{
			aacPlayer.seekTo(ms);
		}
	}
	
	
	/**
	 * 释放播放器资源
	 */
	public final void release()
	{
		if(mp3Player != null)
		{
			mp3Player.stopPlayback();
			mp3Player.reset();
		}
		
		if(aacPlayer != null)
		{
			aacPlayer.releaseInBackground();
		}
		
		// Nulling both lets resumeMusic tell that playback must be rebuilt.
		mp3Player = null;
		aacPlayer = null;
		isPlaying = false;
		updatePlayButton();
	}
	
	private void bindAacListener(AudioPlayer aacPlayer) 
	{
		aacPlayer.setListener(new RingtonePlayerListener(this, aacPlayer));
	}

	@Override
	public final void onFinished() 
	{
		clearInitialFlag();
	}

	@Override
	public final void onSeek(long nMilliSeconds) 
	{
		clearInitialFlag();
		positionMs = (int)nMilliSeconds; //当前歌曲进度条的位置
		// E.g. a slider at 10000 ms with a 45000 ms clip gives an end of 55000 ms.
		endPositionMs = positionMs + clipLengthMs;// 剪切位置
		if (!isPlaying) 
		{
			resumeMusic();
		}
		seekTo(positionMs);//设定歌曲的制定时间播放
		// 计算歌词播放的开始时间
		if(lyricsView.getController() != null)
		{
			// Lyrics times follow the full track, so the clip start is shifted by singStart.
			lyricsView.getController().setSeekPosition(positionMs + worksInfo.singStart);
		}
	}

	private void clearInitialFlag()
	{
		if (isInitial) 
		{
			isInitial = false;
		}
		
	}
}
