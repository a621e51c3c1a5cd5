/*
 * On click, re-requests singers for currentLetter without resetting pageIndex. A failed reply
 * leaves pageIndex unchanged, so the same page is fetched again.
 */
package com.iflytek.ichang.activity.ktv;

import android.view.View;

final class SingerListRefreshClickListener implements View.OnClickListener {
    final KtvSingerListActivity activity;

    SingerListRefreshClickListener(KtvSingerListActivity singerListActivity) {
        this.activity = singerListActivity;
    }

    @Override
    public final void onClick(View view) {
        KtvSingerListActivity.requestSingers(this.activity, false, this.activity.currentLetter);
    }
}
