/*
 * Scroll listener for PinnedSectionListView. It first forwards every event to the list's own
 * scrollListener. It then uses the first visible item to decide whether to draw, move or hide the
 * pinned header.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;

final class PinnedSectionScrollListener implements OnScrollListener {

    final PinnedSectionListView listView;


    PinnedSectionScrollListener(PinnedSectionListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.scrollListener != null) {
            listView.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView.scrollListener != null) {
            listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter or no visible items there is nothing to pin, so only the forwarding
        // happens.
        if (listAdapter == null || visibleItemCount == 0) {
            return;
        }
        int position = firstVisibleItem;
        // The first visible item is itself pinned. The header is hidden once that row sits exactly
        // at the top padding, because the real row already shows there; otherwise the header is
        // drawn for that item.
        if (PinnedSectionListView.isItemViewTypePinned(listAdapter, listAdapter.getItemViewType(position))) {
            // position equals firstVisibleItem here, so this is always child 0.
            View itemView = listView.getChildAt(position - firstVisibleItem);
            if (itemView.getTop() == listView.getPaddingTop()) {
                listView.hidePinnedHeader();
            } else {
                listView.updatePinnedHeader(position, position, visibleItemCount);
            }
        } else {
            // For an ordinary item, getSectionPosition gives the owning section's position. A
            // negative result means there is no section, so the header is hidden.
            int sectionPos = listView.getSectionPosition(firstVisibleItem);
            if (sectionPos >= 0) {
                try {
                    listView.updatePinnedHeader(sectionPos, firstVisibleItem, visibleItemCount);
                } catch (Exception ex) {
                    // 更新置顶头部失败时忽略
                }
            } else {
                listView.hidePinnedHeader();
            }
        }
    }
}
