// Stand-in for the closed Umeng social SDK's UMediaObject: the content a share carries.
package com.umeng.socialize.media;

public abstract class UMediaObject {
    protected String title;
    protected String targetUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
