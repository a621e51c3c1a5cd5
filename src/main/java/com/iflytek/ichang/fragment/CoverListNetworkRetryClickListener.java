package com.iflytek.ichang.fragment;

import android.view.View;

final class CoverListNetworkRetryClickListener implements View.OnClickListener {
    CoverListNetworkRetryClickListener(AbsCoverListFragment absCoverListFragment) {
        this.fragment = absCoverListFragment;
    }

    /**
     * Shows the content first, then forces a full refresh of the list.
     */
    public final void onClick(View view) {
        this.fragment.showContent();
        this.fragment.refresh(true);
    }

    final AbsCoverListFragment fragment;
}
