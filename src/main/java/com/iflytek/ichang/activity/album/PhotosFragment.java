/*
 * Lists the photos of one album bucket as date headers, each followed by rows of up to four
 * photos. When albumId is set and the adapter is empty, onResume starts QueryPhotosTask;
 * buildPhotoItems turns the media cursor into header and row items and fills photoMap by media id,
 * and loadThumbnails attaches thumbnail paths to those photos. Paths already chosen in the host
 * activity come back preselected, and uncheckPhoto clears one selection and refreshes its visible
 * row.
 */
package com.iflytek.ichang.activity.album;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;

import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.fragment.BaseFragment;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.iflytek.ttk.chang.R;

public class PhotosFragment extends BaseFragment {
    private ListView listView;
    private String albumId;
    /**
     * Header and row items built from the cursor; the adapter itself reads adapterData.
     */
    List<Object> items;
    List<Object> adapterData;
    /**
     * Keyed by media id, so uncheckPhoto can find a photo without walking the rows.
     */
    Map<Integer, PhotoItem> photoMap;
    MultiTypeAdapter adapter;
    Handler handler;
    private AlbumSelectionCallback viewCallback;

    /**
     * Selected paths taken from the host in onResume, before the query starts.
     */
    HashMap<String, String> checkedPaths;

    // reads the photos from the cursor, groups them by date into rows of four and returns their ids
    List<String> buildPhotoItems(Cursor cursor) {
        // Reads columns as 0 id, 1 path, 2 date taken, 3 folder name and 4 size; returns null for
        // a null or empty cursor.
        if (cursor != null && cursor.moveToFirst()) {
            List<String> ids = new ArrayList<String>();
            long startTime = System.currentTimeMillis();
            String lastDate = null;
            AlbumGroup row = new AlbumGroup();
            List<PhotoItem> rowPhotos = new ArrayList<PhotoItem>();
            int count = 0;
            while (true) {
                PhotoItem photo = new PhotoItem();
                photo.setId(cursor.getInt(0));
                photo.setFolder(cursor.getString(3));
                photo.setPath(cursor.getString(1));
                // With no date column, the file's modification time is used, or 0 when the file is
                // missing.
                if (cursor.getString(2) == null) {
                    File file = new File(photo.getPath());
                    photo.setDateTaken(file.exists() ? file.lastModified() : 0L);
                } else {
                    photo.setDateTaken(Long.parseLong(cursor.getString(2)));
                }
                String size = cursor.getString(4);
                // A missing or zero size falls back to measuring the file on disk.
                if (size != null && Integer.parseInt(size) != 0) {
                    photo.setSize(Long.parseLong(cursor.getString(4)));
                } else {
                    photo.setSize(FileUtils.getFileSize(new File(photo.getPath())));
                }
                if (checkedPaths != null && checkedPaths.containsKey(photo.getPath())) {
                    photo.setSelected(true);
                }
                photoMap.put(photo.getId(), photo);
                ids.add(String.valueOf(photo.getId()));
                // The millisecond timestamp is divided by 1000 before formatting into a day label.
                String date = CommonUtils.formatTimestamp(photo.getDateTaken() / 1000L, "MM月dd日,yyyy年");
                // A new date closes the current row and adds a header; a full row closes at the
                // fifth photo of the same date. Dates A,A,A,A,A,B give header A, row of four, row
                // of one, header B, then B's row.
                if (lastDate != null && !lastDate.equals(date)) {
                    count = 0;
                    row.setPhotos(rowPhotos);
                    items.add(row);
                    row = new AlbumGroup();
                    rowPhotos = new ArrayList<PhotoItem>();
                    items.add(new AlbumHeaderItem(date));
                } else if (count > 3) {
                    count = 0;
                    row.setPhotos(rowPhotos);
                    items.add(row);
                    row = new AlbumGroup();
                    rowPhotos = new ArrayList<PhotoItem>();
                }
                count++;
                row.setName(date);
                rowPhotos.add(photo);
                // For the first photo the header is added before its row, because the row itself
                // is added only when it closes.
                if (lastDate == null) {
                    items.add(new AlbumHeaderItem(date));
                }
                // After the last photo the open row is closed and added, so a partial row is kept.
                if (!cursor.moveToNext()) {
                    row.setPhotos(rowPhotos);
                    items.add(row);
                    Log.i("time", "query bucket photos cost=" + (System.currentTimeMillis() - startTime));
                    return ids;
                }
                // Updated only after moving on, so the comparison above sees the previous photo's
                // date.
                lastDate = date;
            }
        }
        return null;
    }

    // looks up the thumbnails of the given photo ids and sets them on the loaded photos
    void loadThumbnails(List<String> ids) {
        if (items != null && !items.isEmpty()) {
            long startTime = System.currentTimeMillis();
            Map<String, String> thumbnails = new HashMap<String, String>();
            // Maps each image id (column 2) to its thumbnail path (column 1).
            Cursor cursor = MediaQueryHelper.queryThumbnailsForImages(getHostActivity(), ids);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    thumbnails.put(cursor.getString(2), cursor.getString(1));
                } while (cursor.moveToNext());
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                for (Object item : items) {
                    if (item instanceof AlbumGroup) {
                        int size = ((AlbumGroup) item).getPhotos().size();
                        for (int i = 0; i < size; i++) {
                            PhotoItem photo = (PhotoItem) ((AlbumGroup) item).getPhotos().get(i);
                            String key = String.valueOf(photo.getId());
                            if (!StringUtils.isAllWhitespace(thumbnails.get(key))) {
                                String thumbnail = thumbnails.get(key);
                                if (StringUtils.isNotBlank(thumbnail)) {
                                    // The thumbnail path is stored through setTitle.
                                    photo.setTitle(thumbnail);
                                    ((AlbumGroup) item).getPhotos().set(i, photo);
                                }
                            }
                        }
                    }
                }
                Log.i("time", "query thumb cost=" + (System.currentTimeMillis() - startTime));
            }
        }
    }

    public static PhotosFragment newInstance(String albumId) {
        PhotosFragment fragment = new PhotosFragment();
        Bundle bundle = new Bundle();
        bundle.putString("albumId", albumId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("albumId")) {
            albumId = bundle.getString("albumId");
        }
        return R.layout.fragment_photos;
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findView(R.id.list);
    }

    @Override
    protected final void initData() {
        // A blank album id sends the host back to its album list.
        if (StringUtils.isAllWhitespace(albumId)) {
            ((SelectPhotoActivity) getHostActivity()).backToAlbum();
        }

        // Created once, so repeated initData calls keep the same handler.
        if (handler == null) {
            handler = new PhotosFragmentHandler(this, getHostActivity().getMainLooper());
        }

        items = new ArrayList<Object>();
        adapterData = new ArrayList<Object>();
        photoMap = new HashMap<Integer, PhotoItem>();

        adapter = new MultiTypeAdapter(getHostActivity(), adapterData);
        // Two row types: date headers and rows of four photos, the latter sharing one selection
        // callback.
        adapter.registerTypeAt(R.layout.list_item_photos_title, AlbumHeaderHolder.class);
        if (viewCallback == null) {
            viewCallback = new PhotoSelectListener(this);
        }
        adapter.registerTypeAt(R.layout.list_item_4photos, AlbumItemHolder.class, viewCallback);
        listView.setAdapter(adapter);
    }

    @Override
    protected final void initListeners() {
        ((SelectPhotoActivity) getHostActivity()).showCorpTip();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putString("albumId", this.albumId);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected final void onRestoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.albumId = savedInstanceState.getString("albumId");
        }
    }

    public final void setAlbumId(String bucketId) {
        // Emptying both lists means adapterData, which backs the adapter, is empty, so the next
        // onResume queries the new bucket.
        if (StringUtils.isNotBlank(bucketId) && !this.albumId.equals(bucketId)) {
            this.albumId = bucketId;
            if (items != null) {
                items.clear();
            }
            if (adapterData != null) {
                adapterData.clear();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Querying only when the adapter is empty keeps a return to this fragment from reloading
        // the album.
        if (StringUtils.isNotBlank(albumId) && adapter != null && adapter.isEmpty()) {
            checkedPaths = ((SelectPhotoActivity) getHostActivity()).getPhotoPathMap();
            new QueryPhotosTask(this).execute(new String[]{albumId});
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops pending messages so none reach this fragment after it is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public final void uncheckPhoto(PhotoItem photo) {
        if (photo != null && photoMap != null && !photoMap.isEmpty()) {
            if (photoMap.containsKey(photo.getId())) {
                PhotoItem currentPhoto = photoMap.get(photo.getId());
                currentPhoto.setSelected(false);

                // Only rows on screen are updated; the loop stops at the first holder that reports
                // it handled the photo.
                if (listView != null && listView.getChildCount() > 0) {
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        Object holder = listView.getChildAt(i).getTag();
                        if (holder instanceof AlbumItemHolder) {
                            if (((AlbumItemHolder) holder).toggleSelection(currentPhoto)) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

}
