/*
 * Click handler that restarts the dynamics list from its first page by calling the fragment's
 * reloadFirstPage; the clicked view itself is not used.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class DynamicRefreshClickListener implements View.OnClickListener {

    DynamicRefreshClickListener(final KTVRoomDetailDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.reloadFirstPage();
    }

    final KTVRoomDetailDynamicFragment fragment;
}
