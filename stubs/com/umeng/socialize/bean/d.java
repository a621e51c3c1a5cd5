// Stand-in for the closed Umeng social SDK's obfuscated platform entry (bean.d), kept in the platform map.
package com.umeng.socialize.bean;

public class d {
    public final String keyword;

    public d(String keyword) {
        this.keyword = keyword;
    }
}
