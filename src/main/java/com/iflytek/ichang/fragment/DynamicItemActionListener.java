/*
 * Routes taps inside a dynamic item. Tapping the cover opens the works-details screen for the
 * cover's uuid, and tapping the user opens the person center for the dynamic's from id; both are
 * started with the fragment's application context.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.DynamicClickListener;
import com.iflytek.ichang.domain.KRoomDynamic;

final class DynamicItemActionListener implements DynamicClickListener {

    DynamicItemActionListener(final KTVRoomDetailDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCoverClick(final KRoomDynamic dynamic) {
        WorksDetailsActivity.start(fragment.getAppContext(), dynamic.cover.uuid);
    }

    @Override
    public final void onUserClick(final KRoomDynamic dynamic) {
        PersonCenterActivity.open(fragment.getAppContext(), dynamic.from);
    }

    final KTVRoomDetailDynamicFragment fragment;
}
