/*
 * A click on the bound view makes the owning AbsCoverListFragment refresh, always passing false to
 * refresh.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * 点击刷新事件
 * 
 */
final class CoverListClickListener implements View.OnClickListener {
    CoverListClickListener(AbsCoverListFragment fragment) {
        this.fragment = fragment;
    }

    private AbsCoverListFragment fragment;

    @Override
    public final void onClick(View v) {
        fragment.refresh(false);
    }
}
