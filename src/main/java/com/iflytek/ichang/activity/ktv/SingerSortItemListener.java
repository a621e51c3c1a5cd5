/*
 * Handles a tap on a SECTION_LABELS entry by resetting paging and requesting that label's singers
 * with the flag set to true.
 */
package com.iflytek.ichang.activity.ktv;

import android.view.View;

import com.iflytek.ichang.utils.ItemClickCallback;

final class SingerSortItemListener implements ItemClickCallback {
    final SingerSortDialogOpener opener;

    SingerSortItemListener(SingerSortDialogOpener singerSortDialogOpener) {
        this.opener = singerSortDialogOpener;
    }

    @Override
    public final void onClickItem(View view, int position, Object data) {
        // Positions outside the labels array, including negative ones, are ignored.
        if (position >= 0 && position < KtvSingerListActivity.SECTION_LABELS.length) {
            // The reset comes before the request, so the new label's reply starts paging afresh
            // instead of continuing the old label's pages.
            KtvSingerListActivity.resetPageIndex(this.opener.activity);
            KtvSingerListActivity.requestSingers(this.opener.activity, true, KtvSingerListActivity.SECTION_LABELS[position]);
        }
    }
}
