/*
 * Applies one page of the friend list to KTVRoomDetailFriendFragment. A successful page is
 * appended, the footer is marked loaded and page is advanced. A no-data reply marks the footer as
 * not loaded. Other failures show a network or generic toast plus a footer error and leave page
 * unchanged, so the same page is requested again.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;

import java.util.List;
import com.iflytek.ttk.chang.R;

final class FriendListResponseHandler implements HttpCallback {

    FriendListResponseHandler(final KTVRoomDetailFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void resultUI(final VolleyError error, final HttpResponse response) {
        if (response.result.isSuccess()) {
            List<User> users = response.result.getListBody(User.class);
            // removeSelfFromList runs on each page while selfRemoved is false, and always before
            // the users are appended.
            if (!fragment.selfRemoved) {
                fragment.removeSelfFromList(users);
            }
            fragment.appendUsers(users);
            fragment.updateFooterLoaded();
            // 页数加一
            fragment.page++;
        } else {
            // 已没有数据可加载了
            if (response.result.isNotData()) {
                fragment.updateFooterNotLoaded();
            } else {
                if (!NetworkUtils.isNetworkConnected(fragment.getAppContext())) {
                    ToastUtil.showShortToast(R.string.state_network_unavailable);
                } else {
                    ToastUtil.showShortToast(R.string.tip_request_failed);
                }
                fragment.showFooterError();
            }
        }
    }

    final KTVRoomDetailFriendFragment fragment;
}
