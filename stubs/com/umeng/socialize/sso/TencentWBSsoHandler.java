// Stand-in for the closed Umeng social SDK's TencentWBSsoHandler: the handler for Tencent Weibo.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWBSsoHandler extends UMSsoHandler {

    public TencentWBSsoHandler() {
        super(SHARE_MEDIA.TENCENT);
    }
}
