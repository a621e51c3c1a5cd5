package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

/**
 * Pull-to-refresh for the rank list. It clears the scalable flag, shows loading and requests room
 * covers.
 */
final class RankRefreshListener implements ActionListener {
    final KTVRoomDetailRankFragment fragment;

    RankRefreshListener(KTVRoomDetailRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        this.fragment.scalable = false;
        this.fragment.showLoading();
        this.fragment.requestRoomCovers();
    }
}
