/*
 * Requests more singers for currentLetter when the loading view calls onComplete. pageIndex is not
 * reset, so paging continues from where the last reply left it.
 */
package com.iflytek.ichang.activity.ktv;

import com.iflytek.ichang.views.ActionListener;

final class SingerListLoadMoreListener implements ActionListener {
    final KtvSingerListActivity activity;

    SingerListLoadMoreListener(KtvSingerListActivity singerListActivity) {
        this.activity = singerListActivity;
    }

    @Override
    public final void onComplete() {
        KtvSingerListActivity.requestSingers(this.activity, false, this.activity.currentLetter);
    }
}
