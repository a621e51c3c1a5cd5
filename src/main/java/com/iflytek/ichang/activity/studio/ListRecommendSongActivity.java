/*
 * Shows recommended songs in a pull-to-refresh list. The first songs come from the intent's "data"
 * extra, and more are fetched from "listRecommendSong" 20 per page, with results handed to
 * RecommendSongResultCallback. Paging continues from page 2, and a pull-to-refresh restarts at
 * page 1. When mode is 4, each resume syncs every song's isSelected flag with the application's
 * held songs, and the finish button shows the held count.
 */
package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.SongItem;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.io.Serializable;
import java.util.List;

public class ListRecommendSongActivity extends TitleBaseActivity 
implements  PullToRefreshBase.OnRefreshListener<ListView>{
    /**
     * The list is cast to Serializable, so a list type that does not implement it throws
     * ClassCastException here.
     */
    public static void start(Context context, int mode, List<Song> songList){
        Intent intent = new Intent(context, ListRecommendSongActivity.class);
        intent.putExtra("MODE", mode);
        intent.putExtra("data", (Serializable)songList);
        context.startActivity(intent);
    }
	
	int mode = -1;
	PullToRefreshListView refreshListView = null;
	ListView listView = null;
    MultiTypeAdapter adapter = null;
    ListFooterAdapterHelper loadController = null;
    private ScrollDispatcher listHelper = null;
    List<Song> songs = null;
    /**
     * Starts at 2 and is reset to 1 by onRefresh; loadSongs sends nothing while it is -1.
     */
    int page = 2;
    private Button finishButton;
    boolean refreshing = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a "MODE" extra, mode stays -1 and none of the mode 4 branches run.
        if(getIntent().getExtras() != null){
            if(getIntent().getExtras().containsKey("MODE")){
                mode =getIntent().getExtras().getInt("MODE");
            }
            if(getIntent().getExtras().containsKey("data")){
                songs = (List<Song>) getIntent().getExtras().get("data");
            }
        }
	    super.onCreate(savedInstanceState);
	}
	
	@Override
    protected final int getLayoutId() {
		return R.layout.activity_recommend_song_list;
	}

	@Override
    protected final void initViews() {
        finishButton = (Button) findViewById(R.id.finish_button);
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_view);
		refreshListView.setOnRefreshListener(this);
		listView =  refreshListView.getRefreshableView();
        adapter = new MultiTypeAdapter(this, songs);
        // Every SongItem row is given the mode and a selection listener bound to this activity.
        adapter.registerTypeWithArgs(SongItem.class, mode, true,true,new RecommendSongSelectListener(this));
        listHelper = new ScrollDispatcher(new RecommendRetryListener(this));
        loadController = listHelper.createListViewHelper(listView, adapter);
        loadController.setFooterClickListener(new RecommendRefreshClickListener(this));
        listView.setAdapter(adapter);
	}
	
	@Override
    protected final void loadData() {
		setTitleText("大家都在唱");
        // Only mode 4 shows the finish button; in every other mode it is hidden with GONE.
        if(4 == mode){
            finishButton.setVisibility(View.VISIBLE);
            updateFinishButton();
        }else{
            finishButton.setVisibility(View.GONE);
        }
        loadSongs();
	}
	
	@Override
    protected final void bindListeners() {
        if(4 == mode){
            finishButton.setOnClickListener(new RecommendSongEditClickListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(4 == mode){
            // Selections may have changed on other screens, so the flags and the count are
            // refreshed on every resume.
            markSelectedSongs(songs);
            adapter.notifyDataSetChanged();
            updateFinishButton();
        }
    }

    final void updateFinishButton(){
        int count = IchangApplication.getInstance().getSongCount();
        if(count == 0){
            finishButton.setText(String.format("完成", count));
            finishButton.setBackgroundColor(getResources().getColor(R.color.text_color_unclick));
        }else{
            finishButton.setText(String.format("完成（%d）", count));
            finishButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_button_selector));
        }
    }

    /**
     * Sets each song's isSelected to whether the application holds its uuid, clearing flags for
     * songs no longer held.
     */
    static void markSelectedSongs(List<Song> songs){
        for(Song song: songs){
            if(IchangApplication.getInstance().containsSong(song.uuid)){
                song.isSelected = true;
            }else{
                song.isSelected = false;
            }
        }
    }

    final void loadSongs() {
        // Nothing is sent while the footer helper reports a load in progress or when page is -1.
        if(!loadController.isLoading() && page != -1){
            loadController.setState(LoadStatus.load);
            HttpRequest request = new HttpRequest("listRecommendSong");
            request.put("page", page);
            request.put("limit", 20);
            // Only the page 1 request is marked to send raw.
            request.setSendRaw(page == 1);
            ApiClient.sendRequest(this, request, new RecommendSongResultCallback(this));
        }
    }

	@Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Marks this load as a refresh; page 1 makes the request start again from the first page.
		refreshing = true;
		page = 1;
		loadSongs();
	}

}
