// Stand-in for the closed Umeng social SDK's UMusic: a shared music, by address.
package com.umeng.socialize.media;

public class UMusic extends UMediaObject {
    final String url;
    UMImage thumb;

    public UMusic(String url) {
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
