/*
 * Shows up to eight singers, one per distinct first artist name, in two rows of four avatars, with
 * three more action views below. The song list comes from a load task that loadData starts once
 * mode has been read from the MODE extra. The static helpers distinctByArtist and showSingers turn
 * that list into the avatar grid. Each avatar slot has its own click listener, and
 * openSingerSongList opens the chosen singer's song list, passing on this screen's mode.
 */
package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.views.SingerShowView;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 歌手选择界面
 */
public class SingerSelectActivity extends TitleBaseActivity {

	/** 歌手列表父View，无数据时隐藏 */
	View singerListContainer = null;
	
	/** 歌手列表的分隔线，无数据时隐藏 */
	View singerListDivider = null;
	
	/** 第一排的4个歌手头像 */
	private SingerShowView singerView0 = null, singerView1 = null, singerView2 = null, singerView3 = null;
	
	/** 第二排歌手的父View，歌手多于4个时显示 */
	View showMoreView = null;
	
	/** 第二排的4个歌手头像 */
	private SingerShowView singerView4 = null, singerView5 = null, singerView6 = null, singerView7 = null;
	
	/** 歌手的操作View */
	private View actionView1 = null, actionView2 = null, actionView3 = null;
	
	/** 跳转方式 */
	int mode = 1;
	
	/**
	 * Avatar slots in display order, filled in initViews. Index i shows list item i in
	 * showSingers, so the array must be filled before any data arrives.
	 */
	SingerShowView[] singerViews = new SingerShowView[8];

	/** 按歌手去重，歌手名取解析结果中的第一个；会清空传入的列表 */
	static List<Song> distinctByArtist(List<Song> list) {
		Set<String> artists = new HashSet<String>();
		List<Song> result = new ArrayList<Song>();
		int size = list.size();
		for(int i = 0; i < size; i++) {
			Song song = list.get(i);
			// artist holds a JSON list of names and only the first name counts. A song whose
			// parsed list is null or empty is dropped, and a later song with the same first name
			// is skipped. For example, artists ["A","B"], ["A"], ["C"] keep the first and third
			// songs, with artist rewritten to "A" and "C".
			List<String> names = JsonUtils.parseList(song.artist, String.class);
			if(names != null && names.size() > 0 && !artists.contains(names.get(0))) {
				artists.add(names.get(0));
				result.add(song);
				song.artist = names.get(0);
			}
		}
		artists.clear();
		list.clear();
		return result;
	}

	static void openSingerSongList(SingerSelectActivity activity, Song song) {
		// Passes this screen's mode and a fixed event key path along with the singer's name and
		// avatar address.
		SingerSongListActivity.startWithKey(activity, activity.mode, song.artist, song.singerHead, "G0012");
	}

	/** 显示最多8个歌手，无数据时隐藏歌手列表 */
	static void showSingers(SingerSelectActivity activity, List<Song> list) {
		if(list != null && list.size() != 0) {
			activity.singerListContainer.setVisibility(View.VISIBLE);
			activity.singerListDivider.setVisibility(View.VISIBLE);
			// Only the first eight songs are shown. For example, 6 songs give count 6, which shows
			// the second row and fills slots 0 to 5. Slots at or past count are not touched here.
			int count = Math.min(list.size(), 8);
			if(count > 4) {
				activity.showMoreView.setVisibility(View.VISIBLE);
			}
			for(int i = 0; i < count; i++) {
				Song song = list.get(i);
				activity.singerViews[i].setVisibility(View.VISIBLE);
				activity.singerViews[i].setName(song.artist);
				activity.singerViews[i].loadAvatar(song.singerHead);
			}
		}
		else {
			activity.singerListContainer.setVisibility(View.GONE);
			activity.singerListDivider.setVisibility(View.GONE);
			activity.showMoreView.setVisibility(View.GONE);
		}
	}

	public static void start(Context context, int mode) {
		Intent intent = new Intent(context, SingerSelectActivity.class);
		// Read back in loadData; without it mode stays 1.
		intent.putExtra("MODE", mode);
		context.startActivity(intent);
	}

	@Override
	protected final int getLayoutId() {

		return R.layout.act_singer_select;
	}

	@Override
	protected final void initViews() {

		rightButton.setBackgroundResource(R.drawable.btn_search_selector);
		
		singerListContainer = this.findViewById(R.id.singerListContainer);
		singerListDivider = this.findViewById(R.id.singerListDivider);

		singerView0 = (SingerShowView) this.findViewById(R.id.singerView0);
		singerView1 = (SingerShowView) this.findViewById(R.id.singerView1);
		singerView2 = (SingerShowView) this.findViewById(R.id.singerView2);
		singerView3 = (SingerShowView) this.findViewById(R.id.singerView3);
		showMoreView = this.findViewById(R.id.showMoreView);
		
		singerView4 = (SingerShowView) this.findViewById(R.id.singerView4);
		singerView5 = (SingerShowView) this.findViewById(R.id.singerView5);
		singerView6 = (SingerShowView) this.findViewById(R.id.singerView6);
		singerView7 = (SingerShowView) this.findViewById(R.id.singerView7);
		
		singerViews[0] = singerView0;   singerViews[1] = singerView1;
		singerViews[2] = singerView2; 	singerViews[3] = singerView3;
		singerViews[4] = singerView4;   singerViews[5] = singerView5;
		singerViews[6] = singerView6;   singerViews[7] = singerView7; 
		

		actionView1 = this.findViewById(R.id.actionView1);
		actionView2 = this.findViewById(R.id.actionView2);
		actionView3 = this.findViewById(R.id.actionView3);
	}
	
	List<Song> songs = new ArrayList<Song>();

	@Override
	protected final void loadData() {
		
		setTitleText("歌手");
		
		if(this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("MODE")) {
			
			this.mode = this.getIntent().getExtras().getInt("MODE");
		}
		
		// The load task starts only after mode has been set from the extras.
		new SingerSongsLoadTask(this).execute();

	}

	@Override
	protected final void bindListeners() {
		
		/** 搜索 */
		rightButton.setOnClickListener(new SingerSelectSearchClickListener(this));
			
		// All eight slots get listeners, whether or not showSingers has put a singer in them.
		singerView0.setOnClickListener(new SingerSelectSongClickListener0(this));
		singerView1.setOnClickListener(new SingerSelectSongClickListener1(this));
		singerView2.setOnClickListener(new SingerSelectSongClickListener2(this));
		singerView3.setOnClickListener(new SingerSelectSongClickListener3(this));
		singerView4.setOnClickListener(new SingerSelectSongClickListener4(this));
		singerView5.setOnClickListener(new SingerSelectSongClickListener5(this));
		singerView6.setOnClickListener(new SingerSelectSongClickListener6(this));
		singerView7.setOnClickListener(new SingerSelectSongClickListener7(this));
		
		actionView1.setOnClickListener(new MaleSingerClickListener(this));
		
		actionView2.setOnClickListener(new FemaleSingerClickListener(this));
		
		actionView3.setOnClickListener(new GroupSingerClickListener(this));
	}
}
