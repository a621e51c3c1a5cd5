/*
 * When the ActionListener reports completion, asks the owning AbsCoverListFragment to refresh with
 * false, the same call the cover list click handler makes.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

/**
 * 刷新界面事件
 * 
 */
final class CoverListReloadListener implements ActionListener {
    CoverListReloadListener(AbsCoverListFragment fragment) {
        this.fragment = fragment;
    }

    private AbsCoverListFragment fragment;

    @Override
    public final void onComplete() {
        fragment.refresh(false);
    }
}
