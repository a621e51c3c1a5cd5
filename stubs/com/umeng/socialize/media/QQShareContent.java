// Stand-in for the closed Umeng social SDK's QQShareContent: what is shared to QQ.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {

    public QQShareContent() {
    }

    public QQShareContent(UMediaObject media) {
        super(media);
    }
}
