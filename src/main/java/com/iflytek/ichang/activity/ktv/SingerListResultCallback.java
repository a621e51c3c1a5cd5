/*
 * Applies one page of the singer list reply to KtvSingerListActivity. On page one, the first four
 * results go to singers, which showHotSingers displays, and the rest go to displayedSingers for
 * the adapter. Later pages only append to displayedSingers. The loading view is then told whether
 * more remain, by comparing the combined size of both lists to the server's total.
 */
package com.iflytek.ichang.activity.ktv;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ktv.KtvSingerEntity;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

import java.util.List;
import android.view.View;

final class SingerListResultCallback implements HttpCallback {
    /**
     * This is the letter the request was made for. It is written to currentLetter on every reply,
     * so refresh and load-more ask for the same letter.
     */
    final String keyword;
    final KtvSingerListActivity activity;
    SingerListResultCallback(KtvSingerListActivity singerListActivity, String letter) {
        this.activity = singerListActivity;
        this.keyword = letter;
    }
    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        boolean hasMore;
        this.activity.dismissDialog();
        this.activity.currentLetter = this.keyword;
        this.activity.headerTitle.setText(this.keyword);
        List results;
        int total;
        if (response.result.isSuccess()) {
            this.activity.sectionView.setVisibility(View.VISIBLE);
            this.activity.headerTitle.setVisibility(View.VISIBLE);
            // Page one replaces both lists rather than appending to them.
            if (this.activity.pageIndex == 1) {
                this.activity.singers.clear();
                this.activity.displayedSingers.clear();
            }
            results = response.result.getListBody("list", KtvSingerEntity.class);
            total = response.result.getBody("total", Integer.class).intValue();
            if (results != null) {
                int size = results.size();
                for (int i = 0; i < size; i++) {
                    KtvSingerEntity singer = (KtvSingerEntity) results.get(i);
                    // Example: a six-result page one puts indices 0 to 3 in singers and 4 to 5 in
                    // displayedSingers. Page two puts all its results into displayedSingers.
                    if (this.activity.pageIndex != 1 || i >= 4) {
                        this.activity.displayedSingers.add(singer);
                    } else {
                        this.activity.singers.add(singer);
                    }
                }
            }
            // A cached reply does not advance the page, so the next request asks for the same page
            // again.
            if (!response.fromCache) {
                this.activity.pageIndex = this.activity.pageIndex + 1;
            }
            // Example: with total 30, 4 singers and 16 displayed singers, 20 < 30, so hasMore is
            // true.
            if (this.activity.displayedSingers.size() + this.activity.singers.size() < total) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        } else if (response.result.isNotData()) {
            if (this.activity.pageIndex == 1) {
                this.activity.singers.clear();
                this.activity.displayedSingers.clear();
            }
            KtvSingerListActivity.resetPageIndex(this.activity);
            hasMore = false;
        } else {
            // Any other failure leaves pageIndex unchanged but reports hasMore, so the next
            // request repeats the same page.
            hasMore = true;
        }
        KtvSingerListActivity.showHotSingers(this.activity, this.activity.singers);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.loadingView.onDataLoaded(hasMore, this.activity.pageIndex, this.activity.displayedSingers.size(), null);
    }
}
