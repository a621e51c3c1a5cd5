// Stand-in for the closed Umeng social SDK's TencentWbShareContent: what is shared to Tencent.
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {

    public TencentWbShareContent() {
    }

    public TencentWbShareContent(UMediaObject media) {
        super(media);
    }
}
