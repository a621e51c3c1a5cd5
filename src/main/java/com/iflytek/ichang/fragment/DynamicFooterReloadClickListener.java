package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * Same reload steps as DynamicReloadListener, triggered by a view click.
 */
final class DynamicFooterReloadClickListener implements View.OnClickListener {

    DynamicFooterReloadClickListener(final KTVRoomDetailDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.pullRefreshList.setPullToRefreshEnabled(false);
        fragment.showLoadingState();
        fragment.requestDynamics();
    }

    final KTVRoomDetailDynamicFragment fragment;
}
