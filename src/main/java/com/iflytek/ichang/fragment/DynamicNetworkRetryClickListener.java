package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * Click handler that reruns the fragment's initial data load.
 */
final class DynamicNetworkRetryClickListener implements View.OnClickListener {

    DynamicNetworkRetryClickListener(final KTVRoomDetailDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.loadInitialData();
    }

    final KTVRoomDetailDynamicFragment fragment;
}
