/*
 * Shows the songs queued on the TV, taken from RemoteController's requested-song list, and lets
 * the user reorder them by drag, start playback or shuffle. refreshView notifies the adapter and
 * switches between the list and an empty view, and it runs on resume and whenever the controller
 * notifies this observer. Reordering goes through resortSong, which sends the move to the TV on a
 * worker thread and moves the item locally on the UI thread.
 */
package com.iflytek.ichang.fragment.ktv;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.activity.ktv.KtvHomeActivity;
import com.iflytek.ichang.adapter.RequestedSongAdapter;
import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;
import com.iflytek.ichang.utils.FastClickGuard;
import com.iflytek.ktv.alljoyn.Mobile2TVControler;
import com.iflytek.ktv.alljoyn.RemoteController;
import com.iflytek.ktv.dslv.DragSortController;
import com.iflytek.ktv.dslv.DragSortListView;
import com.iflytek.ktv.dslv.DropListener;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import android.graphics.Color;

public class KtvYidianFragment extends TitleBaseKtvFragment implements View.OnClickListener, Observer {
    // Sends the new order to the TV and moves the song locally
    static void resortSong(KtvYidianFragment fragment, int from, int to) {
        // Both ids are read before anything moves, so the command names the songs at from and to
        // as they stand now; for example, dragging row 3 onto row 0 sends the id at row 3 and the
        // id at row 0.
        if (from < fragment.songAdapter.getCount()) {
            KtvSongResourceEntity item = (KtvSongResourceEntity) fragment.songAdapter.getItem(from);
            String command = Mobile2TVControler.resortSongResourceCommand(((KtvSongResourceEntity) fragment.songAdapter.getItem(from)).id,
                    ((KtvSongResourceEntity) fragment.songAdapter.getItem(to)).id);
            // The command reaches the TV only while the controller is connected, through a pool
            // that shuts down after its one task; the local move happens either way.
            if (RemoteController.getInstance().connected()) {
                ExecutorService executor = Executors.newFixedThreadPool(5);
                executor.execute(new YidianSendMessageTask(fragment, command));
                executor.shutdown();
            }
            if (item != null) {
                // The local move to position to is run through runOnUiThread.
                fragment.getActivity().runOnUiThread(new YidianReinsertTask(fragment, item, to));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    public void update(Observable observable, Object data) {
        refreshView();
    }

    /**
     * The buttons and the visibility depend only on whether the queue has any row: an empty queue,
     * or no adapter yet, disables both play buttons and shows the empty view.
     */
    private void refreshView() {
        boolean singable = false;
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
            singable = songAdapter.getCount() > 0;
        }
        startPlayButton.setEnabled(singable);
        randomPlayButton.setEnabled(singable);
        if (singable) {
            emptyView.setVisibility(View.GONE);
            dragListView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            dragListView.setVisibility(View.GONE);
        }
    }

    public static Fragment newInstance() {
        KtvYidianFragment fragment = new KtvYidianFragment();
        fragment.setArguments(null);
        return fragment;
    }

    private DragSortListView dragListView;
    private LinearLayout emptyView;
    private LinearLayout startPlayButton;
    private LinearLayout randomPlayButton;
    RequestedSongAdapter songAdapter;

    @Override
    public void onClick(View v) {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.startPlayButton:
                RemoteController.getInstance().sendMsg(Mobile2TVControler.startPlayCommand());
                break;
            case R.id.randomPlayButton:
                RemoteController.getInstance().sendMsg(Mobile2TVControler.randomListCommand());
                break;
        }
    }

    @Override
    public final void onBackClicked() {
        ((KtvHomeActivity) getActivity()).confirmExit();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_ktv_yidian;
    }

    @Override
    protected final void initViews() {
        initTitleBar();
        setTitleText();
        dragListView = (DragSortListView) findView(R.id.dragListView);
        emptyView = (LinearLayout) findView(R.id.emptyView);
        startPlayButton = (LinearLayout) findView(R.id.startPlayButton);
        randomPlayButton = (LinearLayout) findView(R.id.randomPlayButton);
        // The adapter is built over the controller's mRequestedSongList, so refreshView only has
        // to notify it.
        songAdapter = new RequestedSongAdapter(getActivity(), RemoteController.getInstance().mRequestedSongList);
        dragListView.setAdapter(songAdapter);
    }

    private DropListener dragListener = new YidianDropListener(this);

    @Override
    protected final void initData() {
        dragListView.setDropListener(dragListener);
        DragSortController controller = new DragSortController(dragListView, 0, 2, 0, 0, 0);
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        controller.setBackgroundColor(Color.WHITE);
        dragListView.setDragController(controller);
        dragListView.setOnTouchListener(controller);
        dragListView.setDragEnabled(true);
        dragListView.setDragScrollStart(0.33F);
    }

    @Override
    protected final void initListeners() {
        startPlayButton.setOnClickListener(this);
        randomPlayButton.setOnClickListener(this);
        RemoteController.getInstance().addRequestedSongObserver(this);
        dragListView.setOnItemClickListener(new YidianItemClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RemoteController.getInstance().deleteRequestedSongObserver(this);
    }
}
