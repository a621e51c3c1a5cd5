package com.iflytek.ichang.fragment;

/**
 * 替换搜索关键字
 * 
 */
public interface SearchWordCallback {
    /**
     * 搜索改变
     */
    void onSearchWordChanged(String word, int pageSize);

    /**
     * 删除某一历史搜索关键字
     */
    void onSearchWordRemoved(String word);
}
