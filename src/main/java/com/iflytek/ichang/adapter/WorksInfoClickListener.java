/*
 * Handles a tap on a works row outside the poster container by passing the bound work to
 * onWorksClicked, when the adapter has a listener.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.domain.WorksInfo;

/**
 * 点击事件监听器
 *
 */
final class WorksInfoClickListener implements View.OnClickListener {
    final WorksInfo work;
    final WorksInfoAdapter adapter;
    
    WorksInfoClickListener(WorksInfoAdapter adapter, WorksInfo work) {
        this.adapter = adapter;
        this.work = work;
    }
    
    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onWorksClicked(work);
        }
    }
    
}
