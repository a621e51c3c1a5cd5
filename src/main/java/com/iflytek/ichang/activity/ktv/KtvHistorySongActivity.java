/*
 * Lists songs already sung, copied from RemoteController's shared play history into a local list
 * of at most 30 entries. The activity registers itself as an Observer on resume and unregisters on
 * pause, so history changes call refreshHistory only while the screen is in front. loadData fills
 * the list once. The list's empty view shows when there are no songs.
 */
package com.iflytek.ichang.activity.ktv;

import android.view.View;
import android.widget.ListView;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.ktv.KtvSongEntity;
import com.iflytek.ichang.listitem.ktv.SongResourceItem;
import com.iflytek.ktv.alljoyn.RemoteController;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class KtvHistorySongActivity extends TitleBaseKtvActivity implements Observer {
	
	private MultiTypeAdapter historyAdapter;

	/**
	 * The same list object is handed to the adapter. refreshHistory clears and refills it in
	 * place, so the adapter always sees the current contents.
	 */
	private List<KtvSongEntity> historySongs = new ArrayList<KtvSongEntity>(30);
	private ListView listView;
	private View emptyView;
	
	@Override
	protected final void initViews() {
		setTitleText("已唱歌曲");
		listView = (ListView) findViewById(R.id.lv_history_songs);
		emptyView = findViewById(R.id.tv_no_play_history);
		// The emptyView takes the list's place whenever the adapter has no items.
		listView.setEmptyView(emptyView);
		historyAdapter = new MultiTypeAdapter(context, historySongs);
		historyAdapter.registerType(SongResourceItem.class);
		listView.setAdapter(historyAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		RemoteController.getInstance().addPlayHistoryOberver(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		RemoteController.getInstance().deletePlayHistoryOberver(this);
	}
	
	private void refreshHistory() {
		// Does nothing until initViews has built the adapter.
		if (historyAdapter != null) {
			historySongs.clear();
			// Only the first 30 entries are copied. With 45 in history, indexes 0 to 29 are kept;
			// with 12, all 12 are added.
			if (RemoteController.getInstance().mPlayHistory.size() > 30) {
				for (int i = 0; i < 30; i++) {
					historySongs.add(RemoteController.getInstance().mPlayHistory.get(i));
				}
			} else {
				historySongs.addAll(RemoteController.getInstance().mPlayHistory);
			}
			historyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final void loadData() {
		refreshHistory();
	}

	@Override
	protected final void bindListeners() {

	}

	@Override
	public void update(Observable observable, Object data) {
		refreshHistory();
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_history_song;
	}
}
