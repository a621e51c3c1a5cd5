/*
 * Handles a tap on a work's poster container by passing the bound work to onWorksActionClicked;
 * nothing happens when the adapter's listener is null.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.domain.WorksInfo;

/**
 * 点击事件监听器
 *
 */
final class WorksInfoCoverClickListener implements View.OnClickListener {
    final WorksInfo work;
    final WorksInfoAdapter adapter;
    
    WorksInfoCoverClickListener(WorksInfoAdapter adapter, WorksInfo work) {
        this.adapter = adapter;
        this.work = work;
    }
    
    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onWorksActionClicked(work);
        }
    }
    
}
