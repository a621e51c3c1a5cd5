/*
 * Song-picking home tab: a header holds search entries, three category tabs, up to four
 * theme-column tiles and a play-history panel, above a list showing up to ten history entries.
 * While the fragment is resumed it observes RemoteController's play history and a separate STB
 * observable, registering in onResume and removing both in onPause. Each play-history update, and
 * each return from being hidden, copies the history into playHistory, which backs the adapter, and
 * then updates the history panel. requestColumns asks for the first ten columns with a
 * DiangeResultCallback, showColumns lays out the tiles, and openColumn opens the column at a given
 * index from columns.
 */
package com.iflytek.ichang.fragment.ktv;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.ktv.KtvColumnsActivity;
import com.iflytek.ichang.activity.ktv.KtvHomeActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.ktv.KtvColumnEntity;
import com.iflytek.ichang.domain.ktv.KtvSongEntity;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.ktv.SongResourceItem;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.ThemeItemView;
import com.iflytek.ktv.alljoyn.RemoteController;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class KtvDiangeFragment extends TitleBaseKtvFragment implements Observer {
	PullToRefreshListView refreshListView;
	private View headerView = null;
	private TextView titleText = null;
	TextView hintView;
	private ImageButton moreButton = null;
	private TextView hotTab = null;
	private TextView newTab = null;
	private TextView classicTab = null;
	View recordPanel = null;
	ThemeItemView themeItemFirst = null;
	ThemeItemView themeItemSecond = null;
	ThemeItemView themeItemThird = null;
	ThemeItemView themeItemFourth = null;
	private View moreEntry;
	private ListView listView = null;
	private MultiTypeAdapter adapter = null;
	protected ListFooterAdapterHelper loadingView = null;
	/**
	 * Capacity 10 matches the cap that refreshHistory applies when copying from RemoteController.
	 */
	private List<KtvSongEntity> playHistory = new ArrayList<KtvSongEntity>(10);
    private View noHistoryView ;
	/**
	 * openColumn indexes into this list, so any index it receives must be below its size.
	 */
	ArrayList<KtvColumnEntity> columns = new ArrayList<KtvColumnEntity>();

	/**
	 * The refresh listener is kept in a field and attached in initListeners after initViews has
	 * created refreshListView.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new DiangePullDownListener(this);

	private View.OnClickListener historyClickListener = new DiangeHistoryClickListener(this);

	/**
	 * Always asks for the first ten columns from offset 1, sent raw, the same first-page request
	 * that KtvColumnsFragment builds.
	 */
	static void requestColumns(KtvDiangeFragment fragment) {
		HttpRequest request = new HttpRequest("pluginGetColumnByNo", true);
		request.put("programno", 0);
		request.put("start", 1);
		request.put("count", 10);
		request.setSendRaw(true);
		ApiClient.sendRequest(fragment.getAppContext(), request, new DiangeResultCallback(fragment));
	}

	/**
	 * Stores the chosen column under "column", the same key KtvColumnDetailFragment reads its
	 * column from, and passes an empty int array as the last argument.
	 */
	static void openColumn(KtvDiangeFragment fragment, int index) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("column", fragment.columns.get(index));
		ActivityStack.getInstance().startTopActivityWithFinish(KtvColumnsActivity.class, false, bundle, new int[0]);
	}

	// Shows up to four theme columns; unused tiles are hidden or kept as placeholders
	static void showColumns(KtvDiangeFragment fragment, List list) {
		// INVISIBLE keeps a tile's space in the layout while GONE removes it. Example: with 3
		// columns, tiles one to three show their titles and images and the fourth stays INVISIBLE;
		// with 1 column the second is INVISIBLE and the third and fourth are GONE. Entries past
		// the fourth are ignored, and each entry is cast to KtvColumnEntity, so other element
		// types throw ClassCastException.
		int size = list.size();
		if (size == 0) {
			fragment.themeItemFirst.setVisibility(View.GONE);
			fragment.themeItemSecond.setVisibility(View.GONE);
			fragment.themeItemThird.setVisibility(View.GONE);
			fragment.themeItemFourth.setVisibility(View.GONE);
		} else if (size == 1) {
			fragment.themeItemFirst.setVisibility(View.VISIBLE);
			KtvColumnEntity entity = (KtvColumnEntity) list.get(0);
			fragment.themeItemFirst.setTitle(entity.columnname);
			fragment.themeItemFirst.loadImage(entity.mobilebigpic);
			fragment.themeItemSecond.setVisibility(View.INVISIBLE);
			fragment.themeItemThird.setVisibility(View.GONE);
			fragment.themeItemFourth.setVisibility(View.GONE);
		} else if (size == 2) {
			fragment.themeItemFirst.setVisibility(View.VISIBLE);
			KtvColumnEntity entity = (KtvColumnEntity) list.get(0);
			fragment.themeItemFirst.setTitle(entity.columnname);
			fragment.themeItemFirst.loadImage(entity.mobilebigpic);
			fragment.themeItemSecond.setVisibility(View.VISIBLE);
			KtvColumnEntity entity1 = (KtvColumnEntity) list.get(1);
			fragment.themeItemSecond.setTitle(entity1.columnname);
			fragment.themeItemSecond.loadImage(entity1.mobilebigpic);
			fragment.themeItemThird.setVisibility(View.GONE);
			fragment.themeItemFourth.setVisibility(View.GONE);
		} else if (size == 3) {
			fragment.themeItemFirst.setVisibility(View.VISIBLE);
			KtvColumnEntity entity = (KtvColumnEntity) list.get(0);
			fragment.themeItemFirst.setTitle(entity.columnname);
			fragment.themeItemFirst.loadImage(entity.mobilebigpic);
			fragment.themeItemSecond.setVisibility(View.VISIBLE);
			KtvColumnEntity entity1 = (KtvColumnEntity) list.get(1);
			fragment.themeItemSecond.setTitle(entity1.columnname);
			fragment.themeItemSecond.loadImage(entity1.mobilebigpic);
			fragment.themeItemThird.setVisibility(View.VISIBLE);
			KtvColumnEntity entity2 = (KtvColumnEntity) list.get(2);
			fragment.themeItemThird.setTitle(entity2.columnname);
			fragment.themeItemThird.loadImage(entity2.mobilebigpic);
			fragment.themeItemFourth.setVisibility(View.INVISIBLE);
		} else if (size >= 4) {
			fragment.themeItemFirst.setVisibility(View.VISIBLE);
			KtvColumnEntity entity = (KtvColumnEntity) list.get(0);
			fragment.themeItemFirst.setTitle(entity.columnname);
			fragment.themeItemFirst.loadImage(entity.mobilebigpic);
			fragment.themeItemSecond.setVisibility(View.VISIBLE);
			KtvColumnEntity entity1 = (KtvColumnEntity) list.get(1);
			fragment.themeItemSecond.setTitle(entity1.columnname);
			fragment.themeItemSecond.loadImage(entity1.mobilebigpic);
			fragment.themeItemThird.setVisibility(View.VISIBLE);
			KtvColumnEntity entity2 = (KtvColumnEntity) list.get(2);
			fragment.themeItemThird.setTitle(entity2.columnname);
			fragment.themeItemThird.loadImage(entity2.mobilebigpic);
			fragment.themeItemFourth.setVisibility(View.VISIBLE);
			KtvColumnEntity entity3 = (KtvColumnEntity) list.get(3);
			fragment.themeItemFourth.setTitle(entity3.columnname);
			fragment.themeItemFourth.loadImage(entity3.mobilebigpic);
		}
	}

	public static Fragment newInstance() {
		KtvDiangeFragment fragment = new KtvDiangeFragment();
		fragment.setArguments(null);
		return fragment;
	}

	
	
	@Override
	protected final int getLayoutId() {
		return R.layout.itings_ktv_diange;
	}

	@Override
	protected final void initViews() {
		// Title bar setup from TitleBaseKtvFragment runs before its text is set.
		initTitleBar();
		setTitleText();
		headerView = getInflater().inflate(R.layout.listitem_ktv_diange_header, null);
		titleText = (TextView) headerView.findViewById(R.id.titleText);
		moreButton = (ImageButton) headerView.findViewById(R.id.ibtnMore);
		hotTab = (TextView) headerView.findViewById(R.id.tabHotText);
		newTab = (TextView) headerView.findViewById(R.id.tabNewText);
		classicTab = (TextView) headerView.findViewById(R.id.tabClassicText);
		recordPanel = headerView.findViewById(R.id.panelRecord);
		hintView = (TextView) headerView.findViewById(R.id.loadingHintText);
		// The loading hint starts hidden but keeps its space.
		hintView.setVisibility(View.INVISIBLE);
		themeItemFirst = (ThemeItemView) headerView.findViewById(R.id.themeItemFirst);
		themeItemSecond = (ThemeItemView) headerView.findViewById(R.id.themeItemSecond);
		themeItemThird = (ThemeItemView) headerView.findViewById(R.id.themeItemThird);
		themeItemFourth = (ThemeItemView) headerView.findViewById(R.id.themeItemFourth);
		moreEntry = headerView.findViewById(R.id.moreEntry);
		noHistoryView = headerView.findViewById(R.id.panel_no_history);
		refreshListView = (PullToRefreshListView) findView(R.id.select_song_lv);
		listView = refreshListView.getRefreshableView();
		listView.setSelector(new ColorDrawable(0));
		// The header is added before setAdapter, as older ListView versions require.
		listView.addHeaderView(headerView);
		// The adapter reads playHistory, so refreshHistory only has to refill that list and
		// notify.
		adapter = new MultiTypeAdapter(getAppContext(), playHistory);
		adapter.registerType(SongResourceItem.class);
		listView.setAdapter(adapter);
	}
	
	
	/**
	 * No initial load here: history rows appear through refreshHistory, triggered by observer
	 * updates or by the fragment being shown again.
	 */
	@Override
	protected final void initData() {
	}

	@Override
	protected final void initListeners() {
		refreshListView.setOnRefreshListener(refreshListener);
		hotTab.setOnClickListener(new DiangeMaleSingerClickListener(this));
		newTab.setOnClickListener(new DiangeFemaleSingerClickListener(this));
		classicTab.setOnClickListener(new DiangeGroupSingerClickListener(this));
		themeItemFirst.setOnClickListener(new DiangeFirstClickListener(this));
		themeItemSecond.setOnClickListener(new DiangeSecondClickListener(this));
		themeItemThird.setOnClickListener(new DiangeThirdClickListener(this));
		// The fourth tile gets the "more" listener instead of a per-tile listener like the first
		// three.
		themeItemFourth.setOnClickListener(new KtvDiangeMoreClickListener(this));
		titleText.setOnClickListener(new DiangeSearchClickListener(this));
		moreButton.setOnClickListener(new DiangeSearchSongClickListener(this));
		// Starts in the no-history state until the first refresh.
		updateHistoryVisibility(false);
	}

	
	/**
	 * The "more" check uses the full RemoteController history, not the copied list. Example: with
	 * 12 entries, 10 rows show, the more entry is visible and its parent opens the full history;
	 * with 10 or fewer, the entry is hidden and the parent click is cleared. Without data, the
	 * no-history panel shows instead.
	 */
	private void updateHistoryVisibility(boolean hasData) {
		if (hasData) {
			if (RemoteController.getInstance().mPlayHistory.size() > 10) {
				// 历史列表大于10条时，显示“更多”按钮，并设置点击事件
				moreEntry.setVisibility(View.VISIBLE);
				((View)moreEntry.getParent()).setOnClickListener(historyClickListener);
			} else {
				moreEntry.setVisibility(View.GONE);
				((View)moreEntry.getParent()).setOnClickListener(null);
			}
			noHistoryView.setVisibility(View.GONE);
		} else {
			((View)moreEntry.getParent()).setOnClickListener(null);
			moreEntry.setVisibility(View.GONE);
			noHistoryView.setVisibility(View.VISIBLE);
		}
	}


	

	/**
	 * Registered and removed together with the play-history observer in onResume and onPause.
	 */
	private Observer stbObserver = new DiangeUpdateObserver(this);
	

	/**
	 * If the adapter does not exist yet, hasData stays false and the no-history panel is shown.
	 * Example: 15 history entries copies indices 0 to 9; 4 entries copies all four.
	 */
	private void refreshHistory() {
		boolean hasData = false;
		if (adapter != null) {
			playHistory.clear();
			if (RemoteController.getInstance().mPlayHistory.size() > 10) {
				// 大于10条只取10条显示
				for (int i = 0; i < 10; i++) {
					playHistory.add(RemoteController.getInstance().mPlayHistory.get(i));
				}
			} else {
				playHistory.addAll(RemoteController.getInstance().mPlayHistory);
			}
			adapter.notifyDataSetChanged();
			if (playHistory.size() > 0) {
				hasData = true;
			}
		}
		updateHistoryVisibility(hasData);
	}

	
	@Override
    public void onResume() {
        super.onResume();
        // Observers are removed again in onPause, so updates arrive only while the fragment is
        // resumed.
        RemoteController.getInstance().addPlayHistoryOberver(this);
        RemoteController.getInstance().addStbObserver(stbObserver);
    }
	

	/**
	 * Assumes the host activity is KtvHomeActivity; any other host throws ClassCastException.
	 */
	@Override
	public final void onBackClicked() {
		((KtvHomeActivity) getActivity()).confirmExit();
	}

    @Override
	public void onPause() {
		super.onPause();
		RemoteController.getInstance().deletePlayHistoryOberver(this);
		RemoteController.getInstance().deleteStbObserver(stbObserver);
	};
	

	/**
	 * Called by the play-history observable; the notification payload is ignored and the whole
	 * list is rebuilt.
	 */
	@Override
	public void update(Observable observable, Object data) {
		refreshHistory();
	}

	

	/**
	 * Rebuilding on show makes the list match the current history when the tab becomes visible
	 * again.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refreshHistory();
		}
	}
	
}
