// Stand-in for the closed Umeng social SDK's SmsShareContent: the text of a shared text message.
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {

    public SmsShareContent(String content) {
        setShareContent(content);
    }
}
