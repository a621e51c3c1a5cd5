/*
 * A list entry that carries only a title string, which is fixed at construction, and tells the
 * adapter to use the photo title row layout.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ttk.chang.R;

public final class AlbumHeaderItem
        implements ViewIdProvider {
    private String name;

    public AlbumHeaderItem(String title) {
        this.name = title;
    }

    @Override
    public final int getViewId() {
        return R.layout.list_item_photos_title;
    }

    public final String getName() {
        return this.name;
    }
}
