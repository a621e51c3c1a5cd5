/*
 * Shows a room's songs in a paged list, 10 per request. launch passes the room and an optional
 * first batch. loadData shows that batch as page 1, or fetches page 1 if the batch is missing or
 * empty. The static helpers take the activity as a parameter, for the same-package callback and
 * listener classes. appendSongs adds a batch, updateLoadState sets the footer from songs.size()
 * and total, and showEmpty and showLoadError set the empty and error states.
 */
package com.iflytek.ichang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.KRoomSongs;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.SongItem;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * K歌房点播歌曲列表：房主设定的歌曲，每页10首，点唱后以K歌房模式录音
 */
public class KTVRoomSongListActivity extends TitleBaseActivity {

    private ListView listView;

    private BaseHintView hintView;

    private MultiTypeAdapter adapter;

    private ListFooterAdapterHelper pageLoader;

    private final List<Song> songs = new ArrayList<Song>();

    private KRoom room;

    /**
     * Set from the first batch in loadData; updateLoadState compares it with songs.size() to
     * decide whether more pages exist.
     */
    private int total;

    /** 下一次要请求的页码 */
    int page = 1;

    public static void launch(KRoom room, KRoomSongs songs) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("kroom", room);
        bundle.putSerializable("songs", songs);
        ActivityStack.getInstance().startTopActivityWithFinish(KTVRoomSongListActivity.class, false, bundle, new int[0]);
    }

    /**
     * Puts the footer back into its loading state so paging goes on from the current page.
     */
    static void resetPaging(KTVRoomSongListActivity activity) {
        activity.pageLoader.setState(LoadStatus.load);
    }

    static void loadPage(KTVRoomSongListActivity activity) {
        // page is sent as it stands; this method does not advance it.
        HttpRequest request = new HttpRequest("kRoomSongList");
        request.put("kRoomId", activity.room.kRoomId);
        request.put("page", activity.page);
        request.put("limit", 10);
        ApiClient.sendRequest(activity.context, request, new SongListResultCallback(activity));
    }

    static void appendSongs(KTVRoomSongListActivity activity, List<Song> list) {
        // A null list still reveals the list view and hides the hint.
        if (list != null) {
            activity.songs.addAll(list);
        }
        activity.listView.setVisibility(View.VISIBLE);
        activity.hintView.showState(HintType.GONE);
        activity.adapter.notifyDataSetChanged();
    }

    static void updateLoadState(KTVRoomSongListActivity activity) {
        // e.g. a total of 25 with 20 songs loaded means another page exists; 25 of 25 means none.
        boolean hasNext = activity.songs.size() < activity.total;
        activity.pageLoader.computeState(10, hasNext, activity.page, activity.songs.size(), null);
    }

    static void showEmpty(KTVRoomSongListActivity activity) {
        // With nothing loaded, the hint replaces the list; otherwise the footer only reports that
        // there is no more data.
        if (activity.songs.isEmpty()) {
            activity.listView.setVisibility(View.GONE);
            activity.hintView.showState(HintType.NO_SONGS);
        } else {
            activity.pageLoader.setState(LoadStatus.notdata);
        }
    }

    static void showLoadError(KTVRoomSongListActivity activity) {
        activity.pageLoader.setState(LoadStatus.error);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_kroom_song_list;
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        hintView = (BaseHintView) findViewById(R.id.hintView);
    }

    @Override
    protected final void loadData() {
        setTitle(R.string.kroom_song_list_title);
        room = (KRoom) getIntent().getSerializableExtra("kroom");
        KRoomSongs first = (KRoomSongs) getIntent().getSerializableExtra("songs");
        adapter = new MultiTypeAdapter(context, songs);
        // 模式2：K歌房点唱
        adapter.registerTypeWithArgs(SongItem.class, 2, false, true);
        // The helper connects the list and the adapter to SongListRefreshListener; its footer is
        // what the static helpers update.
        pageLoader = new ScrollDispatcher(new SongListRefreshListener(this)).createListViewHelper(listView, adapter);
        listView.setAdapter(adapter);
        // The passed batch counts as page 1, so paging continues from page 2.
        if (first != null && !first.isEmpty()) {
            total = first.total;
            appendSongs(this, first.songs);
            updateLoadState(this);
            page = 2;
        } else {
            // The footer shows its loading state while page 1 is requested.
            resetPaging(this);
            loadPage(this);
        }
    }

    @Override
    protected final void bindListeners() {
        pageLoader.setFooterClickListener(new SongListRefreshClickListener(this));
    }
}
