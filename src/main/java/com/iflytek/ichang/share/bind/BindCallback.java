package com.iflytek.ichang.share.bind;

public interface BindCallback {
    /**
     * 成功绑定第三方
     *
     * @param platformId 平台标识
     */
    void onBound(String platformId);

}
