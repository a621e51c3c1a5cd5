/*
 * Shows a paged ranking of works for one song under a header layout and picks the endpoint from a
 * type string. setParams must store the type and song as arguments before the fragment is created;
 * initViews reads them, and initData builds the list, adapter and loading helper and then requests
 * the first page. Each request is skipped while one is loading or once page is -1, and responses,
 * scrolling and taps are handled by listener objects bound to this fragment.
 */
package com.iflytek.ichang.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.WorksRankItem;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HeaderLayout;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.PullToRefreshSpecialListView;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.TouchListView;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 歌曲排行页
 */
public class SongRankFragment extends BaseFragment {

    private PullToRefreshSpecialListView refreshList;
    BaseHintView hintView;
    private TouchListView listView;
    ListFooterAdapterHelper loadingView;

    HeaderLayout headerView;

    private Song song;
    String type;
    int page = 1;

    List<WorksInfo> works = new ArrayList<WorksInfo>();
    MultiTypeAdapter adapter = null;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_song_rank;
    }

    /**
     * Stores the values in arguments rather than fields so they survive fragment recreation; call
     * it before the fragment is attached.
     */
    public final void setParams(String type, Song song) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putSerializable("song", song);
        setArguments(bundle);
    }

    int scrollOffset = 0;
    int scrollPosition = 0;

    @SuppressLint("InflateParams")
    @Override
    protected final void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.type = bundle.getString("type");
            this.song = (Song) bundle.get("song");
        }
        this.refreshList = ((PullToRefreshSpecialListView) findView(R.id.lvPullRefresh));
        this.hintView = ((BaseHintView) findView(R.id.base_hint_view));
    }

    @Override
    protected final void initData() {
        refreshList.setOnPullScrollListener(new SongRankScrollListener(SongRankFragment.this));
        // Pull-to-refresh is turned off; the widget is kept for its pull-scroll callbacks.
        refreshList.setPullToRefreshEnabled(false);

        listView = ((TouchListView) refreshList.getRefreshableView());
        headerView = new HeaderLayout(getHostActivity());
        listView.addHeaderView(headerView);
        adapter = new MultiTypeAdapter(getHostActivity(), works);
        // The type string is passed to every WorksRankItem row.
        adapter.registerTypeWithArgs(WorksRankItem.class, type);
        listView.setScrollListener(new SongRankOverScrollListener(SongRankFragment.this));
        loadingView = new ScrollDispatcher(new SongRankReloadListener(SongRankFragment.this)).createListViewHelper(listView, adapter);
        loadingView.setFooterClickListener(new SongRankFooterRetryClickListener(SongRankFragment.this));
        listView.setAdapter(adapter);

        this.loadSongs();

    }

    @Override
    protected final void initListeners() {
        this.listView.setOnItemClickListener(new SongRankItemClickListener(SongRankFragment.this));
        this.hintView.setNoNetworkListener(new SongRankRetryClickListener(SongRankFragment.this));
    }


    final void loadSongs() {
        if (!this.loadingView.isLoading() && this.page != -1) {
            this.loadingView.setState(LoadStatus.load);
            // Example: type "single_singer_type" loads the MV list for the song; any other type,
            // such as "chorus_type", loads the chorus list, and only "chorus_type" adds type 0.
            String url = "single_singer_type".equals(type) ? ApiUrls.listMvBySongApi : ApiUrls.chorusListBySidApi;
            HttpRequest request = new HttpRequest(url);
            request.put("sid", song.uuid);
            request.put("page", this.page);
            request.put("limit", 20);
            // Needs type and song from setParams, since both are dereferenced when building this
            // request.
            if (this.type.equals("chorus_type")) {
                request.put("type", 0);
            }
            // Only the first page is sent with the raw flag.
            request.setSendRaw(this.page == 1);
            ApiClient.sendRequest(getHostActivity(), request, new SongRankResultCallback(SongRankFragment.this));
        }
    }

    /**
     * Only position 0 is applied, restoring the list top to the given pixel offset; other
     * positions are ignored.
     */
    public final void scrollTo(int position, int top) {
        if (position == 0 && this.listView != null) {
            this.listView.setSelectionFromTop(position, top);
        }
    }

}
