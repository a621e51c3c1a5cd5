/*
 * Plain holder for one pinned item: its adapter position, item id and view.
 */
package com.iflytek.ichang.views;

import android.view.View;

final class PinnedSectionItem {
    public int position;
    public long itemId;
    public View view;
}
