/*
 * Lists the chorus works recorded against one master song, fetched from opusListByCidApi 20 at a
 * time, with pull-to-refresh and a footer that loads more. start passes the Song in the
 * chorus_master extra, and bindListeners reads it back and finishes when the song or its uuid is
 * missing. loadPage sends that uuid as cid and uses pageLoader, so it needs both bindListeners and
 * loadData to have run. Results go to ChorusFirstPageCallback along with the isFirstPage flag, and
 * the refresh, footer, scroll and no-network listeners are all built around this activity.
 */
package com.iflytek.ichang.activity.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.HintItemInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.ColorBarItem;
import com.iflytek.ichang.listitem.HintItemHolder;
import com.iflytek.ichang.listitem.RankWorksItem;
import com.iflytek.ichang.listitem.StudioSongHolder;
import com.iflytek.ichang.listitem.WorksListItemHolder;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;


public class ChorusListActivity extends TitleBaseActivity implements View.OnClickListener {
    Song master;
    PullToRefreshListView pullListView;
    MultiTypeAdapter adapter;
    List<Object> dataList;
    BaseHintView hintView;
    private ListView innerListView;
    ListFooterAdapterHelper pageLoader = null;
    private ScrollDispatcher pageHelper = null;
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;
    int page = 1;
    boolean hasLoaded = false;

    /**
     * A null work is ignored. For chorus works, or when opusType is chorus_star, the song's uuid
     * is replaced by the work's cid, so the list is requested by that id.
     */
    public static void startFromWorks(Context context, WorksInfo work) {
        if (work != null) {
            Song song = work.toSong();
            if (work.isChorusWork() || "chorus_star".equals(work.opusType)) {
                song.uuid = work.cid;
            }
            start(context, song);
        }

    }

    public static void start(Context context, Song song) {
        Intent intent = new Intent(context, ChorusListActivity.class);
        intent.putExtra("chorus_master", song);
        // NEW_TASK lets callers start it from a non-Activity context; CLEAR_TOP brings an existing
        // instance forward by clearing the activities above it in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected final int getLayoutId() {
        return R.layout.chorus_song_list;
    }

    @Override
    protected final void initViews() {
        setTitleText("参与合唱");
        pullListView = findView(R.id.listview_pull_to_refresh);
        innerListView = pullListView.getRefreshableView();
        hintView = findView(R.id.hint_view);
    }


    @Override
    protected final void loadData() {
        dataList = new ArrayList<>();
        adapter = new MultiTypeAdapter(this, dataList);
        // Each row layout is paired with the holder class that binds it: header bar, master song,
        // best works, latest works and a hint row.
        adapter.registerTypeAt(R.layout.list_item_simple_header, ColorBarItem.class);
        adapter.registerTypeAt(R.layout.list_item_chorus_master, StudioSongHolder.class);
        adapter.registerTypeAt(R.layout.list_item_chorus_best, RankWorksItem.class);
        adapter.registerTypeAt(R.layout.list_item_chorus_lastest, WorksListItemHolder.class);
        adapter.registerTypeAt(R.layout.hint_view_item, HintItemHolder.class);
        pageHelper = new ScrollDispatcher(new ChorusRefreshListener(this));
        pageLoader = pageHelper.createListViewHelper(innerListView, adapter);
        pageLoader.setFooterClickListener(new ChorusReloadClickListener(this));
        innerListView.setAdapter(adapter);
    }



    @Override
    public void onResume() {
        super.onResume();
        // && binds tighter than ||, so this reloads when the list has at most one item, or exactly
        // two items where the second is a HintItemInfo; for example, a list of three items is left
        // as it is.
        if (dataList.size() <= 1 || dataList.size() == 2 && dataList.get(1) instanceof HintItemInfo) {
            loadPage(true);
        }
    }


    @Override
    protected final void bindListeners() {
        // The refresh listener is created on the first bind and reused afterwards.
        pullListView.setOnRefreshListener(refreshListener == null ? refreshListener = new ChorusPullToRefreshListener(this) : refreshListener);
        hintView.bindStateListener(HintType.NO_NETWORK, new ChorusLoadMoreClickListener(this));

        master = (Song) getIntent().getSerializableExtra("chorus_master");
        if (master == null || StringUtils.isEmpty(master.uuid)) {
            finish();
        }
    }


    void loadPage(boolean isFirstPage) {
        hintView.showState(HintType.GONE);
        // A load in progress blocks only while page is not 1. With page at 3 a call returns here
        // even when isFirstPage is true; with page at 1 a new first-page request still goes out.
        if (pageLoader.isLoading() && page != 1) {
            //正在加载
            return;
        }
        if (isFirstPage) {
            page = 1;
        }
        pageLoader.setState(LoadStatus.load);
        HttpRequest chorusRequest = new HttpRequest(ApiUrls.opusListByCidApi);
        chorusRequest.put("cid", master.uuid);
        chorusRequest.put("type", "lately");
        chorusRequest.put("page", page);
        chorusRequest.put("limit", 20);
        // Only first-page requests are sent with setSendRaw(true).
        chorusRequest.setSendRaw(isFirstPage);
        ApiClient.sendRequest(getApplicationContext(), chorusRequest, new ChorusFirstPageCallback(this, isFirstPage));

    }
    @Override
    public void onClick(View v) {

    }


}
