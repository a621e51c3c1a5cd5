/*
 * Shows the songs queued in the bound KTV room, reloads them through the handler, and lets the
 * user search for songs or unbind. loadData builds the adapter over selectedSongs, puts the loader
 * in its loading state and calls loadSongList. loadSongList posts a signed request to the room's
 * requesturl plus "/song/list" and passes the reply to SongListResultListener; handler message 1
 * calls it again while hasUnbound is false. Unbinding sets hasUnbound and drops queued message 1
 * before it posts "/user/unbind". Both requests need the application's codeResult and silently do
 * nothing when it is null.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iflytek.ichang.domain.BindResult;
import com.iflytek.ichang.domain.CodeResult;
import com.iflytek.ichang.domain.SelectSong;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.Md5Utils;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已绑定的KTV包厢：每3秒刷新一次包厢的已点歌曲，可搜索点歌或解除绑定
 */
public class LSKTVActivity extends TitleBaseActivity {

    /**
     * Created on the main looper in loadData, so clearBinding and onDestroy rely on loadData
     * having run first. Message 1 reloads the list and message 2 finishes the unbind.
     */
    LSKTVHandler handler;

    ListView songListView;

    BaseHintView hintView;

    ListFooterAdapterHelper pageLoader;

    ArrayAdapter<SelectSong> songAdapter;

    /**
     * Backing list of songAdapter, which reads it directly, so every change must be followed by
     * notifyDataSetChanged, as refreshSongList does.
     */
    final List<SelectSong> selectedSongs = new ArrayList<SelectSong>();

    /** 已解绑：不再轮询歌单 */
    boolean hasUnbound = false;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LSKTVActivity.class));
    }

    /**
     * Builds a request to the room's song service, signed with the bind check code as the song
     * request is.
     */
    static HttpRequest createBoxRequest(CodeResult codeResult) {
        // When no bind result is stored, the check code falls back to the empty string instead of
        // failing.
        BindResult bindResult = IchangApplication.getInstance().bindResult;
        String checkCode = bindResult == null ? "" : bindResult.checkcode;
        // Seconds since the epoch. The one value goes both into the "time" field and into the
        // signed values, so the two always match.
        long time = System.currentTimeMillis() / 1000;
        HttpRequest request = new HttpRequest();
        request.put("appid", "YOUR_APP_ID");
        request.put("roominfo", codeResult.roomInfo);
        request.put("time", time);
        request.put("userid", UserManager.getMyUserInfo().getId());
        // The sign covers the app key, check code, room info and that same time value. Changing
        // any of them changes the sign.
        request.put("sign", Md5Utils.md5OfValues("YOUR_APP_KEY", checkCode, codeResult.roomInfo, time));
        return request;
    }

    /** 发送解绑请求，同时停止轮询 */
    static void unbindPackage(LSKTVActivity activity) {
        // Runs before the null check, so polling stops even when there is no room and no unbind
        // request is sent.
        activity.clearBinding();
        CodeResult codeResult = IchangApplication.getInstance().codeResult;
        if (codeResult == null) {
            return;
        }
        // The handler's message 2 path dismisses this dialog.
        activity.showMessageDialog("解绑中...", false, null);
        ApiClient.sendRequest(activity.context, codeResult.requesturl + "/user/unbind",
                createBoxRequest(codeResult), new UnbindResultListener(activity));
    }

    /** 清空显示的已点歌曲 */
    static void refreshSongList(LSKTVActivity activity) {
        activity.selectedSongs.clear();
        activity.songAdapter.notifyDataSetChanged();
    }

    /** 停止轮询歌单 */
    final void clearBinding() {
        // The flag covers a message 1 that is sent after this call. removeMessages only drops the
        // ones already queued.
        hasUnbound = true;
        handler.removeMessages(1);
    }

    final void loadSongList() {
        // With no room, no request is made and nothing reschedules a reload, so the poll loop ends
        // here.
        CodeResult codeResult = IchangApplication.getInstance().codeResult;
        if (codeResult == null) {
            return;
        }
        ApiClient.sendRequest(context, codeResult.requesturl + "/song/list",
                createBoxRequest(codeResult), new SongListResultListener(this));
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_ls_ktv;
    }

    @Override
    protected final void initViews() {
        songListView = (ListView) findViewById(R.id.listView);
        hintView = (BaseHintView) findViewById(R.id.hintView);
    }

    @Override
    protected final void loadData() {
        setTitle(R.string.ls_ktv_title);
        // Bound to the main looper so its messages touch views on the UI thread.
        handler = new LSKTVHandler(this, Looper.getMainLooper());
        songAdapter = new ArrayAdapter<SelectSong>(context, android.R.layout.simple_list_item_1, selectedSongs);
        // The helper wraps the list view and adapter. LSKTVEmptyListener is handed to the
        // ScrollDispatcher that builds it.
        pageLoader = new ScrollDispatcher(new LSKTVEmptyListener(this)).createListViewHelper(songListView, songAdapter);
        songListView.setAdapter(songAdapter);
        // The list stays in the loading state until the first reply changes it.
        pageLoader.setState(LoadStatus.load);
        loadSongList();
    }

    @Override
    protected final void bindListeners() {
        findViewById(R.id.ls_ktv_search).setOnClickListener(new LSKTVSearchClickListener(this));
        findViewById(R.id.ls_ktv_voice).setOnClickListener(new LSKTVSearchAltClickListener(this));
        findViewById(R.id.ls_ktv_unbind).setOnClickListener(new LSKTVUnbindClickListener(this));
    }

    @Override
    protected synchronized void onDestroy() {
        // Drops every pending message, including a delayed message 2, so neither a reload nor the
        // unbind completion runs on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
