/*
 * Describes one titled group of photos for a list adapter, and tells the adapter to show the group
 * with the four-photo row layout. The name is write-only here, while the photo list can be both
 * set and read back.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.adapter.ViewIdProvider;

import java.util.List;
import com.iflytek.ttk.chang.R;

public final class AlbumGroup implements ViewIdProvider {
    private String name;
    private List<PhotoItem> photos;

    @Override
    public final int getViewId() {
        // Each group is one list row, so the adapter inflates this layout for every group it
        // shows.
        return R.layout.list_item_4photos;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final List<PhotoItem> getPhotos() {
        return this.photos;
    }

    public final void setPhotos(List<PhotoItem> value) {
        this.photos = value;
    }
}
