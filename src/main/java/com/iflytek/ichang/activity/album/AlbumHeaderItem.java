package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.adapter.ViewIdProvider;

/**
 * A header row in the album list.
 */
public final class AlbumHeaderItem
        implements ViewIdProvider {
    private String name;

    public AlbumHeaderItem(String paramString) {
        this.name = paramString;
    }

    /**
     * Returns the layout resource used for this row.
     */
    @Override
    public final int getViewId() {
        return 2130903350;
    }

    public final String getName() {
        return this.name;
    }
}
