package com.iflytek.ichang.share.bind;

import android.os.Bundle;

public interface ThirdPartyPlatform {

    String getId();

    String getName();

    int getIconRes();

    boolean isBound();

    /**
     * Implementations shown pass the platform key, not the id, to the callback.
     */
    void bind(BindCallback callback);

    /**
     * 绑定第三方账号
     * @param callback 绑定回调
     * @param opts 附加选项
     */
    void bind(BindCallback callback, Bundle opts);

}
