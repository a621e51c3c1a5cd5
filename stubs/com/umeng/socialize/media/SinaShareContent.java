// Stand-in for the closed Umeng social SDK's SinaShareContent: what is shared to Sina.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {

    public SinaShareContent() {
    }

    public SinaShareContent(UMediaObject media) {
        super(media);
    }
}
