/*
 * Handles the paged column response. On success it merges the list into the fragment's columns,
 * refreshes the adapter and footer, and advances the page. On failure it picks the empty,
 * network-error or load-error view from the page number and the connection state. Page 1 counts as
 * a fresh load that replaces the list.
 */
package com.iflytek.ichang.fragment.ktv;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ktv.KtvColumnEntity;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

import java.util.List;

final class ColumnsResultCallback implements HttpCallback {
    final KtvColumnsFragment fragment;

    ColumnsResultCallback(KtvColumnsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        if (1 == this.fragment.page) {
            this.fragment.refreshListView.onRefreshComplete();
        }
        if (response.result.isSuccess()) {
            List<KtvColumnEntity> columnEntities = response.result.getListBody("list", KtvColumnEntity.class);
            int total = response.result.getBody("total", Integer.class).intValue();
            if (columnEntities != null) {
                if (this.fragment.page == 1) {
                    this.fragment.columns.clear();
                }
                this.fragment.columns.addAll(columnEntities);
            }
            this.fragment.adapter.notifyDataSetChanged();
            // The footer offers more while the adapter holds fewer rows than total; for example,
            // 20 rows of 35 passes true, and 35 of 35 passes false.
            KtvColumnsFragment.updateFooter(this.fragment, this.fragment.adapter.getCount() < total);
            // A response served from cache leaves the page unchanged, so the next request asks for
            // the same page again.
            if (!response.fromCache) {
                this.fragment.page++;
            }
        } else if (response.result.isNotData()) {
            // For no data, page 1 shows the empty state and later pages end the footer.
            if (1 == this.fragment.page) {
                KtvColumnsFragment.showEmptyColumns(this.fragment);
            } else {
                KtvColumnsFragment.updateFooterFailed(this.fragment);
            }
        } else if (!NetworkUtils.isNetworkConnected(this.fragment.getAppContext())) {
            if (1 == this.fragment.page) {
                KtvColumnsFragment.showNetworkError(this.fragment);
            } else {
                KtvColumnsFragment.showLoadError(this.fragment);
            }
            ToastUtil.showShortToast(R.string.ks_network_failed);
        } else {
            KtvColumnsFragment.showLoadError(this.fragment);
        }
    }
}
