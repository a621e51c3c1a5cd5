// Stand-in for the closed Umeng social SDK's BaseShareContent: text, picture and media shared to one platform.
package com.umeng.socialize.media;

public abstract class BaseShareContent extends UMediaObject {
    protected UMediaObject media;
    protected UMImage image;
    protected String content;

    protected BaseShareContent() {
    }

    protected BaseShareContent(UMediaObject media) {
        this.media = media;
    }

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }
}
