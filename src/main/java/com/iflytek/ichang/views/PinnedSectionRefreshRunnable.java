/*
 * Runnable that calls refreshPinnedHeader on the list view, so a header refresh can be posted and
 * run later.
 */
package com.iflytek.ichang.views;

final class PinnedSectionRefreshRunnable implements Runnable {

    final PinnedSectionListView listView;

    PinnedSectionRefreshRunnable(PinnedSectionListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public final void run() {
        listView.refreshPinnedHeader();
    }
}
