/*
 * Lets the user pick a song for a gold-battle challenge from a song list whose id and device code
 * arrive as intent extras, read in getLayoutId. bindListeners sends the song list request, and its
 * response goes to SongsResultHandler. The change button cycles songIndex, and the challenge
 * button stores the chosen song's uuid and hands over to SongRecordActivity. Back, from the title
 * button or the key, opens a confirmation dialog instead of leaving, and reportChallengeFailed
 * sends a fail result for the current song.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSON;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SingForGoldSongsActivity extends TitleBaseActivity implements View.OnClickListener {

	ImageView headerImage;
	Bitmap bitmap;
	/**
	 * Device code from the intent, sent with the failure report and passed on to the record
	 * screen.
	 */
	String snCode;
	
	private TextView songNameText, artistText, costText;
	private Button changeSongButton, challengeSongButton;
	
	private String songListId;
	
	/**
	 * songIndex is kept inside songs by showLastChallengedSong and by the wrap on the change
	 * button.
	 */
	List<Song> songs = new ArrayList<Song>();
	int songIndex = 0;
	
	private HttpCallback songListCallback = new SongsResultHandler(this);
	
	HttpCallback challengeCallback = new ResultErrorHandler(this);
	
	/**
	 * 选中上次挑战过的歌曲，没有则选中第一首
	 */
	void showLastChallengedSong(){
		if(!EmptyUtils.isEmpty(songs)){
			// Falls back to index 0 when no id is stored or the stored id is not in the list.
			String lastSongId = PreferenceHelper.getInstance(context).getString("last_gold_battle_challenge_song_id");
			songIndex = 0;
			if(StringUtils.isNotBlank(lastSongId)){
				for(int i = 0; i < songs.size(); i++){
					if(lastSongId.equals(songs.get(i).uuid)){
						songIndex = i;
						break;
					}
				}
			}
			showSong(songIndex);
		}
	}
	
	/**
	 * 上报本次挑战失败
	 */
	void reportChallengeFailed(){
		HttpRequest request = new HttpRequest(ApiUrls.goldResultApi);
		int uid = UserManager.getInstance().getCurUser().getId();
		// An index past the end of the list sends an empty songId instead of failing.
		String songId = EmptyUtils.size(songs) <= songIndex ? "" : songs.get(songIndex).uuid;
		request.put("uid", uid);
		request.put("sn", snCode);
		request.put("songId", songId);
		request.put("status", "fail");
		showMessageDialog("加载中...", true, null);
		ApiClient.sendRequest(context, request, challengeCallback);
	}
	
	public static void start(Activity activity, String songListId, String snCode){
		// A blank list id makes start return without launching anything.
		if(StringUtils.isAllWhitespace(songListId)){
			return;
		}
		Intent intent = new Intent(activity.getApplicationContext(), SingForGoldSongsActivity.class);
		intent.putExtra("songListId", songListId);
		intent.putExtra("snCode", snCode);
		activity.startActivity(intent);
	}
	
	@Override
	protected final int getLayoutId() {
		Intent intent = getIntent();
		songListId = intent.getStringExtra("songListId");
		snCode = intent.getStringExtra("snCode");
		// finish only schedules the close, so the layout id is still returned and setup goes on.
		if(StringUtils.isAllWhitespace(songListId) || StringUtils.isAllWhitespace(snCode)){
			finish();
		}
		return R.layout.activity_singforgold_songs;
	}

	@Override
	protected final void initViews() {
		headerImage = (ImageView) findViewById(R.id.tip);
		songNameText = (TextView) findViewById(R.id.song_name);
		artistText = (TextView) findViewById(R.id.song_artist);
		costText = (TextView) findViewById(R.id.song_cost);
		changeSongButton = (Button) findViewById(R.id.change_song_btn);
		challengeSongButton = (Button) findViewById(R.id.challenge_song_btn);
	}

	@Override
	protected final void loadData() {
		setTitleText("选择挑战歌曲");
		Handler handler = new Handler(getMainLooper());
		handler.post(new CoverImageScaler(this));
	}
	
	@Override
	protected final void bindListeners() {
		leftButton.setOnClickListener(this);
		changeSongButton.setOnClickListener(this);
		challengeSongButton.setOnClickListener(this);
		
		HttpRequest request = new HttpRequest(ApiUrls.goldSongListApi);
		request.put("uuid", songListId);
		request.put("page", 1);
		// Requests the first 30 songs of the list; the response goes to songListCallback.
		request.put("limit", 30);
		showMessageDialog("加载中...", true, null);
		ApiClient.sendRequest(context, request, songListCallback);
	}
	
	
	@Override
	protected synchronized void onDestroy() {
		headerImage.setImageBitmap(null);
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.base_title_left_btn:
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "JB006");
				showQuitDialog(getApplicationContext());
				break;
			case R.id.change_song_btn:
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "JB005");
				if(!EmptyUtils.isEmpty(songs)){
					int length = songs.size();
					songIndex++;
					// Wraps to the first song after the last: with 3 songs, index 2 goes to 0.
					songIndex = songIndex >= length ? 0 : songIndex;
					showSong(songIndex);
				}
				break;
			case R.id.challenge_song_btn:
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "JB004");
				if(!EmptyUtils.isEmpty(songs)){					
					Song song = songs.get(songIndex);
					
					//记录最后挑战的歌曲
					PreferenceHelper.getInstance(context).putString("last_gold_battle_challenge_song_id", song.uuid);
					// The uuid is stored before the launch, so the next visit preselects this
					// song; this screen then finishes.
					SongRecordActivity.startGoldRecord(context, song.uuid, song, snCode);
					finish();
				}
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK == keyCode){
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "JB006");
			showQuitDialog(getApplicationContext());
			// Back is consumed here, and only the dialog decides whether to leave.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void showSong(int index){
		if(index>=0 && !EmptyUtils.isEmpty(songs) && index < songs.size()){
			Song song = songs.get(index);
			
			String artistStr = "";
			
			if(StringUtils.isNotBlank(song.artist)){
				// artist is parsed as a JSON array and only its first element is shown; a blank
				// field leaves the artist empty.
				JSONArray array = JSON.parseArray(song.artist);
				if(array != null && !array.isEmpty()){
					artistStr = array.getString(0);
				}
			}
			
			
			artistText.setText(artistStr);
			songNameText.setText(song.name);
			
			Context context = getApplicationContext();
			// The cost is always formatted with 10, the same minimum gold that SingForGoldActivity
			// checks before a challenge.
			String costStr = String.format(context.getResources().getString(R.string.singforgold_song_cost), 10);
			
			// 将文字中的下划线替换为金币图标
			Pattern pattern = Pattern.compile("_");
			Matcher matcher = pattern.matcher(costStr);
			SpannableString spannable = new SpannableString(costStr);
			
			// Each underscore gets its own baseline-aligned gold icon span, so a text with two
			// underscores shows two icons.
			while(matcher.find()){
				 spannable.setSpan(new ImageSpan(context, R.drawable.goldicon, ImageSpan.ALIGN_BASELINE), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			costText.setText(spannable);
		}
	}
	
	private void showQuitDialog(Context ctx){
		Resources res = ctx.getResources();
		// SongsDialogCallback receives the choice between going back and continuing.
		DialogHelper.showMessageDialog(res.getString(R.string.singforgold_give_up_title), 
				res.getString(R.string.singforgold_give_up), 
				new String[]{res.getString(R.string.singforgold_back), res.getString(R.string.singforgold_continue)}, 
				new SongsDialogCallback(this), true, true, null);
	}

}
