/*
 * Applies a page of room members from a "kRoomMember" reply to the member fragment, which keeps a
 * page counter that starts at 1. Page 1 replaces the list and later pages append to it. The
 * counter advances only on success. Failures that the fragment does not handle itself end in a
 * toast, a footer state or both.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;

import java.util.List;
import com.iflytek.ttk.chang.R;

final class MemberListResponseListener implements HttpCallback {
    final KTVRoomDetailMemberFragment fragment;

    MemberListResponseListener(KTVRoomDetailMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        // Runs for every reply, including replies whose tag is not "kRoomMember".
        if (1 == this.fragment.page) {
            this.fragment.selectTab();
        }
        if ("kRoomMember".equals((String) response.tag)) {
            if (200 == response.result.status) {
                List<KRoomMember> memberList = response.result.getListBody(KRoomMember.class);
                if (1 == this.fragment.page) {
                    this.fragment.refreshMembers(memberList);
                } else {
                    this.fragment.appendMembers(memberList);
                }
                this.fragment.updateFooterLoaded();
                // For example, a successful page 3 leaves page at 4.
                this.fragment.page = this.fragment.page + 1;
            } else if (!this.fragment.handleErrorCode(response.result.status)) {
                // No data gives a toast on page 1 and a not-loaded footer on later pages.
                if (response.result.isNotData()) {
                    if (1 == this.fragment.page) {
                        ToastUtil.showShortToast(R.string.kroom_memeber_nomore);
                    } else {
                        this.fragment.updateFooterNotLoaded();
                    }
                } else if (NetworkUtils.isNetworkConnected(this.fragment.getAppContext())) {
                    ToastUtil.showShortToast(R.string.tip_request_failed);
                    this.fragment.showFooterError();
                } else {
                    ToastUtil.showShortToast(R.string.state_network_unavailable);
                    this.fragment.showFooterError();
                }
            }
        }
    }
}
