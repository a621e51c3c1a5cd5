// Stand-in for the closed Umeng social SDK's SHARE_MEDIA: the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, TENCENT, QZONE, QQ, WEIXIN, WEIXIN_CIRCLE, SMS, EMAIL, DOUBAN, RENREN;

    /** The request code an SSO handler for this platform answers to. */
    public int getReqCode() {
        return 5650 + ordinal();
    }
}
