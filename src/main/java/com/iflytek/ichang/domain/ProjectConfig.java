package com.iflytek.ichang.domain;

/**
 * Plain holder; fields stay false, null or 0 until assigned.
 */
public class ProjectConfig {


    public boolean debug;
    public String id;
    public String imHost;
    public int imPort;
    public String baseUrl;
    public String tvBaseUrl;
    /** The positioning servers' hosts; null keeps the client's own. */
    public String lcopHost;
    public String cmriHost;
}
