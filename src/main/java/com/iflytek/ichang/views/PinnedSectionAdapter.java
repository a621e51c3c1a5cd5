/*
 * List adapter that also reports which item view types are pinned.
 */
package com.iflytek.ichang.views;

import android.widget.ListAdapter;

public interface PinnedSectionAdapter extends ListAdapter {
    boolean isItemViewTypePinned(int viewType);
}
