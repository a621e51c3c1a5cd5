// Stand-in for the closed Umeng social SDK's UMVideo: a shared video, by address.
package com.umeng.socialize.media;

public class UMVideo extends UMediaObject {
    final String url;
    UMImage thumb;

    public UMVideo(String url) {
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
