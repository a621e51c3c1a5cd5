// Stand-in for the closed Umeng analytics SDK's AnalyticsConfig: the channel is not recorded or sent.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void setChannel(String channel) {
    }
}
