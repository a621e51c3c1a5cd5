/*
 * Shows the device's photo albums in a list and passes a tapped album's id to the hosting
 * SelectPhotoActivity. initData creates an empty albums list bound to AlbumListAdapter, and a
 * separate loadedAlbums buffer. onResume starts LoadAlbumTask whenever albums is still empty, and
 * readAlbums fills loadedAlbums from a cursor one row at a time. One handler on the main looper is
 * kept for the fragment's lifetime, and its pending 4097 messages are dropped in onDestroy.
 */
package com.iflytek.ichang.activity.album;

import android.database.Cursor;
import android.os.Handler;
import android.widget.ListView;

import com.iflytek.ichang.fragment.BaseFragment;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑列表界面
 */
public class AlbumFragment extends BaseFragment {


    private ListView listView;
    List<AlbumItem> albums;
    List<AlbumItem> loadedAlbums;
    AlbumListAdapter albumAdapter;
    Handler uiHandler;

    /**
     * Does nothing once the host is gone or finishing; otherwise the host must be a
     * SelectPhotoActivity, or the cast throws.
     */
    void openAlbum(String albumId) {
        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
            ((SelectPhotoActivity) getHostActivity()).showPhotosFragment(albumId);
        }
    }

    /**
     * 从游标读取专辑列表，游标为空时返回false
     */
    boolean readAlbums(Cursor cursor) {
        boolean hasData = true;
        if (cursor != null && cursor.moveToFirst()) {
            // Refills loadedAlbums from scratch, so no rows from an earlier read remain; the
            // adapter's albums list is left untouched.
            if (!loadedAlbums.isEmpty()) {
                loadedAlbums.clear();
            }
            do {
                AlbumItem item = new AlbumItem();
                // Columns: 0 cover image path, 1 bucket id, 2 bucket name, 4 image count.
                item.setName(cursor.getString(0));
                item.setFolder(cursor.getString(2));
                item.setCount(cursor.getInt(4));
                item.setPath(cursor.getString(1));
                loadedAlbums.add(item);
            } while (cursor.moveToNext());
        } else {
            hasData = false;
        }
        return hasData;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_album;
    }

    @Override
    protected final void initViews() {
        listView = findView(R.id.listview_album);
    }

    @Override
    protected final void initData() {

        if (uiHandler == null) {
            uiHandler = new AlbumHandler(this, getHostActivity().getMainLooper());
        }

        albums = new ArrayList<AlbumItem>();
        loadedAlbums = new ArrayList<AlbumItem>();
        albumAdapter = new AlbumListAdapter(getHostActivity(), albums);
        listView.setAdapter(albumAdapter);
    }

    @Override
    protected final void initListeners() {
        listView.setOnItemClickListener(new AlbumGridItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The null check skips loading until initData has created the list.
        if (albums != null && albums.isEmpty()) {
            new LoadAlbumTask(this).execute();
        }
    }

    @Override
    public void onDestroy() {

        if (uiHandler != null) {
            uiHandler.removeMessages(4097);
        }

        super.onDestroy();
    }
}
