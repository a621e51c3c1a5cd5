package com.iflytek.ichang.listitem;

import com.iflytek.ichang.domain.WorksInfo;

/**
 * Owns the set of chosen works; the holder only mirrors the result.
 */
public interface ChooseCallback {

    /**
     * 选择作品
     * 
     * @param works
     *            作品
     * 
     * @return 作品是否选中
     */
    boolean chooseWorks(WorksInfo works);
}
