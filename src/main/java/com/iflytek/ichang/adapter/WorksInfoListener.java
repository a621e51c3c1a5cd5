/*
 * Callbacks for a works row tap and a poster container tap.
 */
package com.iflytek.ichang.adapter;

import com.iflytek.ichang.domain.WorksInfo;

/**
 * 点击事件监听
 *
 */
public interface WorksInfoListener {
    void onWorksClicked(WorksInfo work);
    void onWorksActionClicked(WorksInfo work);
}
