/*
 * Turns a page of works from a FirstResultCallback reply into rows of up to three items in
 * AbsCoverListFragment.data, which the adapter shows. Each successful page fills the last partial
 * row first, then opens new rows. The handler then tells pageLoader the running item total and
 * advances page. Failures report the same total, or set an error state, and may show the
 * fragment's empty or network-error view. The fragment's page counter is shared with the request
 * side, and page 1 means a fresh load.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.LoadStatus;

import java.util.ArrayList;
import java.util.List;
import com.iflytek.ttk.chang.R;

final class CoverListResponseHandler implements FirstResultCallback {

    CoverListResponseHandler(final AbsCoverListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void resultUI(final VolleyError error, final HttpResponse response) {
        // A finishing host activity drops the result before any view is touched.
        if (fragment.getHostActivity().isFinishing()) {
            return;
        }

        // Pull-to-refresh is ended and re-enabled before the result is checked, so success,
        // failure and an empty list all restore the gesture.
        fragment.listView.onRefreshComplete();
        fragment.listView.setPullToRefreshEnabled(true);
        if (response.result.isSuccess()) {
            List<WorksInfo> worksList = response.result.getListBody(WorksInfo.class);
            // An empty successful list returns without telling pageLoader anything and without
            // advancing page.
            if (EmptyUtils.isEmpty(worksList)) {
                return;
            }
            // Each work is tagged with where it was opened from, chosen by the concrete fragment
            // type; other subclasses leave fromWhere as received.
            if (fragment instanceof RecommendCoversFragment) {
                if (EmptyUtils.isNotEmpty(worksList)) {
                    for (WorksInfo worksInfo : worksList) {
                        worksInfo.fromWhere = WorksInfo.FROM_RECOMMEND_DETAILS;
                    }
                }
            } else if (fragment instanceof NewCoversFragment) {
                if (EmptyUtils.isNotEmpty(worksList)) {
                    for (WorksInfo dbWorks : worksList) {
                        dbWorks.fromWhere = WorksInfo.FROM_NEW_SONG_DETAILS;
                    }
                }
            }

            // 第一页刷新数据
            if (1 == fragment.page) {
                // Clearing on page 1 makes the grouping below start from an empty set of rows.
                fragment.data.clear();
            }
            // addedCount becomes the total item count across all rows, not this page's size. For
            // example, with 2 rows whose last holds 2 items and 4 new works, it is 4 + 2 + (2-1)*3
            // = 9.
            int addedCount = worksList.size();
            List<WorksInfo> worksCollection = null;
            if (EmptyUtils.isNotEmpty(fragment.data)) {
                worksCollection = fragment.data.get(fragment.data.size() - 1);

                // A full last row is left alone and new items start a fresh row; a partial last
                // row is reused and filled first.
                if (worksCollection.size() == 3) {
                    addedCount = addedCount + (fragment.data.size() * 3);
                    worksCollection = null;
                } else {
                    addedCount = addedCount + worksCollection.size() + (fragment.data.size() - 1) * 3;
                }
            }
            for (WorksInfo info : worksList) {
                if (worksCollection == null) {
                    worksCollection = new ArrayList<WorksInfo>();
                }
                worksCollection.add(info);
                if (worksCollection.size() == 3) {
                    // The contains check keeps the reused last row, which is already in data, from
                    // being added a second time.
                    if (!fragment.data.contains(worksCollection)) {
                        fragment.data.add(worksCollection);
                    }
                    worksCollection = null;
                }
            }
            if (worksCollection != null && !fragment.data.contains(worksCollection)) {
                fragment.data.add(worksCollection);
            }
            // The page passed is the one just loaded; page is advanced only afterwards.
            fragment.pageLoader.onDataLoaded(true, fragment.page, addedCount, null);
            // 自动递增页数
            fragment.page++;
            fragment.adapter.notifyDataSetChanged();
        } else {
            int allItemSize = 0;
            // 请求出错
            if (EmptyUtils.isNotEmpty(fragment.data)) {
                // This counts the items already shown; for example, 3 rows with the last holding 1
                // gives 2*3 + 1 = 7.
                allItemSize = (fragment.data.size() - 1) * 3;
                List<WorksInfo> worksCollection = fragment.data.get(fragment.data.size() - 1);
                allItemSize = allItemSize + worksCollection.size();
            }
            // On no data, pageLoader is told loading stopped at the current total, and the empty
            // state appears only if the first page found nothing.
            if (response.result.isNotData()) {
                // 已没有数据了
                fragment.pageLoader.onDataLoaded(false, fragment.page, allItemSize, null);
                if (1 == fragment.page && EmptyUtils.isEmpty(fragment.data)) {
                    fragment.showEmptyState();
                }
            } else {
                // 请求网络出错
                if (!NetworkUtils.isNetworkConnected(fragment.getAppContext())) {
                    fragment.pageLoader.setState(LoadStatus.error);
                    ToastUtil.showShortToast(R.string.state_network_unavailable);

                    if (1 == fragment.page && EmptyUtils.isEmpty(fragment.data)) {
                        fragment.showNetworkError();
                    }
                } else {
                    fragment.pageLoader.setState(LoadStatus.error);
                    ToastUtil.showShortToast(R.string.tip_request_failed);

                    if (1 == fragment.page && EmptyUtils.isEmpty(fragment.data)) {
                        fragment.showEmptyState();
                    }
                }
            }
        }
    }

    final AbsCoverListFragment fragment;
}
