// Stand-in for the closed Umeng social SDK's WeiXinShareContent: what is shared to WeChat.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

public class WeiXinShareContent extends BaseShareContent {

    public WeiXinShareContent() {
    }

    public WeiXinShareContent(UMediaObject media) {
        super(media);
    }
}
