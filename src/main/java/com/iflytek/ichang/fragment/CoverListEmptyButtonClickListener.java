package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * The retry button shows content before forcing a refresh.
 */
final class CoverListEmptyButtonClickListener implements View.OnClickListener {
    final AbsCoverListFragment fragment;

    CoverListEmptyButtonClickListener(AbsCoverListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showContent();
        this.fragment.refresh(true);
    }
}
