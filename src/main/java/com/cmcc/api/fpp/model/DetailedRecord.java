package com.cmcc.api.fpp.model;

/**
 * Application and device fields added on top of the user and session ids from BaseRecord.
 */
public final class DetailedRecord extends BaseRecord {

    /**
     * All fields start as empty strings; setters store any value, null included.
     */
    private String appId = "";

    private String appKey = "";

    private String appSecret = "";

    private String deviceId = "";

    private String userAgent = "";

    private String sdkVersion = "";

    private String channel = "";

    private String appName = "";

    private String packageName = "";

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final String getAppSecret() {
        return appSecret;
    }

    public final void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    public final void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public final String getSdkVersion() {
        return sdkVersion;
    }

    public final void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public final String getChannel() {
        return channel;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final String getAppName() {
        return appName;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}
