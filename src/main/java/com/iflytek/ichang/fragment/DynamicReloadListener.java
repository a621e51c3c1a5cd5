/*
 * Completion callback that turns off pull-to-refresh on the fragment's list, shows the loading
 * state and then requests dynamics, so the gesture is already off when the request goes out.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class DynamicReloadListener implements ActionListener {

    DynamicReloadListener(final KTVRoomDetailDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        fragment.pullRefreshList.setPullToRefreshEnabled(false);
        fragment.showLoadingState();
        fragment.requestDynamics();
    }

    final KTVRoomDetailDynamicFragment fragment;
}
