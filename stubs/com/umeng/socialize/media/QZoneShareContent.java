// Stand-in for the closed Umeng social SDK's QZoneShareContent: what is shared to QZone.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {

    public QZoneShareContent() {
    }

    public QZoneShareContent(UMediaObject media) {
        super(media);
    }
}
