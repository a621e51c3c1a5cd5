/*
 * Shows all singers grouped by first letter in a list with sticky headers and a side letter index.
 * The screen is opened with a mode, a title and an event key, which are handed on to each row
 * type. bindListeners calls loadSingers, which starts SingersLoadTask. groupSingers fills
 * singersByLetter, flattens it into items and refreshes the adapter. A connectivity receiver
 * registered through registerConnectivityReceiver is unregistered in onDestroy, where the singer
 * database is also closed, and the versionChecked flag set by markVersionChecked is kept across
 * state saves.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.utils.EmptyUtils;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.SingerListAdapter;
import com.iflytek.ichang.domain.controller.SingerDatabaseManager;
import com.iflytek.ichang.domain.studio.Singer;
import com.iflytek.ichang.listitem.SingerItem;
import com.iflytek.ichang.listitem.SingerListItem;
import com.iflytek.ichang.listitem.SingerRowHolder;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.stickylistview.IndexView;
import com.iflytek.ichang.views.stickylistview.StickyListHeadersListView;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SingersListActivity extends TitleBaseActivity implements View.OnClickListener {

	private StickyListHeadersListView stickyListView;
	private IndexView indexView;
	static final List<String> indexLetters = Arrays.asList(IndexView.LETTERS);
	private String umengKey ;

	/** 将歌手按首字母分组，整理成列表数据并刷新列表 */
	static void groupSingers(SingersListActivity activity, List<Singer> list) {
		// A null or empty input leaves the current list untouched.
		if(!EmptyUtils.isEmpty(list)) {
			activity.singersByLetter.clear();
			for(Singer singer : list) {
				// A hot singer goes into the 热门 group as it is, and a copy with isHot cleared goes
				// into its letter group, so it appears twice.
				if(singer.isHot) {
					activity.addSingerToLetter(singer, "热门");
				}
				if(indexLetters.contains(singer.letter)) {
					if(singer.isHot) {
						Singer copy = new Singer(singer);
						copy.isHot = false;
						activity.addSingerToLetter(copy, copy.letter);
						continue;
					}
					activity.addSingerToLetter(singer, singer.letter);
					continue;
				}
				// A letter not found as given is upper-cased and checked again. One still not in
				// IndexView.LETTERS, blank ones included, is renamed 其他 on the original object.
				if(StringUtils.isNotBlank(singer.letter)) {
					singer.letter = singer.letter.toUpperCase();
				}
				if(indexLetters.contains(singer.letter)) {
					if(singer.isHot) {
						Singer copy = new Singer(singer);
						copy.isHot = false;
						activity.addSingerToLetter(copy, copy.letter);
						continue;
					}
					activity.addSingerToLetter(singer, singer.letter);
					continue;
				}
				singer.letter = "其他";
				if(singer.isHot) {
					Singer copy = new Singer(singer);
					copy.isHot = false;
					activity.addSingerToLetter(copy, "其他");
					continue;
				}
				activity.addSingerToLetter(singer, "其他");
			}
			// The list is rebuilt from scratch, as singersByLetter is emptied before grouping.
			if(EmptyUtils.isNotEmpty(activity.items)) {
				activity.items.clear();
			}
			List<Singer> firstRow = new ArrayList<Singer>();
			// Groups are emitted in IndexView.LETTERS order, so a key that is not in LETTERS never
			// reaches items.
			for(String letter : IndexView.LETTERS) {
				List<Singer> singers = activity.singersByLetter.get(letter);
				if(EmptyUtils.isNotEmpty(singers)) {
					if(EmptyUtils.isEmpty(firstRow)) {
						// 第一个非空分组最多取4个歌手组成一行
						Iterator<Singer> iterator = singers.iterator();
						// count is raised before the check, so at most 4 singers move. For
						// example, a first group of 6 gives one row of 4 plus 2 single items, and
						// a group of 3 gives a row of 3 and nothing else.
						int count = 0;
						while(iterator.hasNext()) {
							count++;
							if(count > 4) {
								break;
							}
							firstRow.add(iterator.next());
							// Removes each moved singer from the map's own list, so it is not
							// added again as a single item below.
							iterator.remove();
						}
						SingerListItem row = new SingerListItem();
						row.singers = firstRow;
						activity.items.add(row);
						if(EmptyUtils.isNotEmpty(singers)) {
							activity.items.addAll(singers);
						}
						continue;
					}
					activity.items.addAll(singers);
				}
			}
			activity.adapter.notifyDataSetChanged();
		}
	}

	static boolean markVersionChecked(SingersListActivity activity) {
		activity.versionChecked = true;
		return true;
	}

	/** 注册网络变化的广播接收 */
	static void registerConnectivityReceiver(SingersListActivity activity) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// The receiver is created only once, but each call registers it again.
		if(activity.connectivityReceiver == null) {
			activity.connectivityReceiver = new DbVersionReceiver(activity);
		}
		activity.registerReceiver(activity.connectivityReceiver, filter);
	}

	public static void start(Activity activity, int mode, String title, String umengKey) {
		Intent intent = new Intent(activity.getApplicationContext(), SingersListActivity.class);
		intent.putExtra("mode", mode);
		intent.putExtra("title", title);
		intent.putExtra("umengKey", umengKey);
		// CLEAR_TOP reuses an instance already on the back stack by clearing the activities above
		// it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	@Override
	protected final int getLayoutId() {
		// Extras are read here as a side effect; loadData and the row types rely on mode, title
		// and umengKey.
		mode = getIntent().getIntExtra("mode", 1);
		title = getIntent().getStringExtra("title");
		umengKey = getIntent().getStringExtra("umengKey");
		return R.layout.act_singers_list;
	}

	@Override
	protected final void initViews() {
		stickyListView = (StickyListHeadersListView) findViewById(R.id.act_singers_list_data_list_view);
		indexView = (IndexView) findViewById(R.id.act_singers_list_data_list_index);
	}

	@Override
	protected final void loadData() {
		setTitleText(title);
		rightButton.setBackgroundResource(R.drawable.btn_search_selector);
		adapter = new SingerListAdapter(getApplicationContext(), items);
		// Both row types get this activity, the boxed mode and the event key as their arguments.
		adapter.registerTypeAt(R.layout.singer_list_item, SingerItem.class, new Object[]{this, Integer.valueOf(mode), umengKey});
		adapter.registerTypeAt(R.layout.list_item_big4singer, SingerRowHolder.class, new Object[]{this, Integer.valueOf(mode), umengKey});
		// loadSingers returns early until this loader exists, so loadData must run before
		// bindListeners calls it.
		loader = new ListFooterAdapterHelper(stickyListView.getWrappedList(), adapter);
		
		loader.setFooterClickListener(this.clickListener);
		stickyListView.setAdapter(adapter);
		indexView.setListView(stickyListView);
	}

	@Override
	protected final void bindListeners() {

		rightButton.setOnClickListener(this);
		loadSingers();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if(outState != null) {

			// Saved so that restoreState can bring versionChecked back after the screen is
			// recreated.
			outState.putBoolean("versionChecked", versionChecked);
		}
	}

	@Override
	protected final void restoreState(Bundle inState) {

		if(inState != null) {

			this.versionChecked = inState.getBoolean("versionChecked");
		}

		super.restoreState(inState);
	}

	@Override
	protected synchronized void onDestroy() {

		// Closes the shared singer database, and unregisters the receiver only if one was created.
		SingerDatabaseManager.getInstance().closeDatabase();	// 资源释放

		if(connectivityReceiver != null) {

			unregisterReceiver(connectivityReceiver);
		}

		super.onDestroy();
	}

	/**
	 * 列表数据
	 */
	List<Object> items = new ArrayList<Object>();

	/** 按首字母分组的歌手 */
	Map<String, List<Singer>> singersByLetter = new HashMap<String, List<Singer>>();

	SingerListAdapter adapter;
	ListFooterAdapterHelper loader;
	private int mode = 1;
	String title;

	private View.OnClickListener clickListener = new SingersListBackClickListener(this);

	BroadcastReceiver connectivityReceiver;
	boolean versionChecked = false;

	final void loadSingers() {
			// Skipped before loadData has built the loader, or while the loader reports loading.
			if (loader == null || loader.isLoading())
				return;
			ArrayList<Map<String, Object>> dataMap;
			dataMap = new ArrayList<Map<String, Object>>();
			// The task is handed an empty list.
			new SingersLoadTask(this).execute(dataMap);

	}

	private void addSingerToLetter(Singer singer, String key) {
		// Blank keys and null singers are ignored, and a group's list is created when its first
		// singer arrives.
		if (StringUtils.isNotBlank(key) && singer != null) {
			if (!singersByLetter.containsKey(key)) {
				singersByLetter.put(key, new ArrayList<Singer>());
			}
			singersByLetter.get(key).add(singer);
		}
	}

	@Override
	public void onClick(View v) {
		SearchArtistAndSongActivity.start(this, mode);
		
	}
}
