/*
 * Adds nothing to ViewProvider and serves only as a named row-provider type.
 */
package com.iflytek.ichang.adapter.simple;

public interface RowViewProvider extends ViewProvider {

    //目前暂无扩展接口
}
