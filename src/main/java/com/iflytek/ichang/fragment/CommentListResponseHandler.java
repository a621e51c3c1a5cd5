/*
 * Applies the result of a paged room-dynamics request to KTVRoomDetailDynamicFragment. A
 * successful page either replaces or extends the list and then advances the fragment's page
 * counter. A failure shows an empty view, a retry view, a footer error or a toast, chosen by the
 * page, the adapter contents and the network state. The fragment's page field is shared state:
 * page 1 means a fresh load, and it moves forward only after a status-200 reply, so a failed page
 * is requested again next time.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoomDynamic;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;

import java.util.List;
import com.iflytek.ttk.chang.R;

final class CommentListResponseHandler implements HttpCallback {

    CommentListResponseHandler(final KTVRoomDetailDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void resultUI(final VolleyError error, final HttpResponse response) {
        // A result that arrives after the host activity is gone or finishing is dropped, so no
        // views of a detached fragment are touched.
        if (fragment.getHostActivity() == null) {
            return;
        }
        if (fragment.getHostActivity().isFinishing()) {
            return;
        }
        // The tab is selected for every first-page reply, before the tag or status is looked at.
        if (1 == fragment.page) {
            fragment.selectTab();
        }
        // 请求的是room dynamic
        if ("kRoomCommentList".equals((String) response.tag)) {
            // Only status 200 counts as success here; any other status falls through to the error
            // handling below.
            if (200 == response.result.status) {
                List<KRoomDynamic> dynamics = (List<KRoomDynamic>) response.result.getListBody(KRoomDynamic.class);
                // Page 1 replaces the list so a reload drops stale items; later pages are appended
                // to what is shown.
                if (1 == fragment.page) {
                    fragment.updateDynamics(dynamics);
                } else {
                    fragment.appendDynamics(dynamics);
                }
                // 通知数据已改变
                fragment.updateFooterLoaded();

                LogUtils.logInfo(KTVRoomDetailDynamicFragment.TAG, "response success at page=" + fragment.page);
                // 页数加一
                fragment.page = fragment.page + 1;
                LogUtils.logInfo(KTVRoomDetailDynamicFragment.TAG, "page increase = " + fragment.page);
            } else {
                LogUtils.logInfo(KTVRoomDetailDynamicFragment.TAG, "response failed at page=" + fragment.page);
                // When handleErrorCode returns true, the fragment has dealt with the status itself
                // and nothing more is shown here.
                if (!fragment.handleErrorCode(response.result.status)) {
                    // 没有更多动态
                    if (response.result.isNotData()) {
                        // 加载第一页就没有获取到数据，清理过去的内容，并显示空白状态
                        if (1 == fragment.page) {
                            fragment.clearDynamics();
                            fragment.showNoDynamicsView();
                        } else {
                            fragment.updateFooterNotLoaded();
                        }
                    } else {
                        // 网络不通的状态
                        if (!NetworkUtils.isNetworkConnected(fragment.getAppContext())) {
                            // With no network, a first page shows the retry view only when the
                            // list is missing or empty; existing items stay on screen and a toast
                            // is shown instead.
                            if (1 == fragment.page) {
                                if (fragment.adapter == null || fragment.adapter.isEmpty()) {
                                    fragment.showRetryView();
                                } else {
                                    ToastUtil.showShortToast(R.string.state_network_unavailable);
                                }
                            } else {
                                fragment.showFooterError();
                                ToastUtil.showShortToast(R.string.state_network_unavailable);
                            }
                        } else {
                            // When connected but the request failed, an empty first page shows the
                            // no-dynamics view rather than the retry view.
                            if (1 == fragment.page) {
                                if (fragment.adapter == null || fragment.adapter.isEmpty()) {
                                    fragment.showNoDynamicsView();
                                } else {
                                    ToastUtil.showShortToast(R.string.tip_request_failed);
                                }
                            } else {
                                fragment.showFooterError();
                                ToastUtil.showShortToast(R.string.tip_request_failed);
                            }
                        }
                    }
                }
            }
        }
    }

    final KTVRoomDetailDynamicFragment fragment;

}
