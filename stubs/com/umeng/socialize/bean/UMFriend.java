// Stand-in for the closed Umeng social SDK's UMFriend: a friend on a platform (the stand-in fetches none).
package com.umeng.socialize.bean;

public class UMFriend {
    private String fid;
    private String name;
    private String icon;

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
