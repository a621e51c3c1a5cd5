package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * 公开动态 - 参加活动
 */
public class PublicDynamicInfo$JoinActivityDynamic implements Serializable {

    public String activityType;
    public String uuid;
    public String name;
    public String poster;
    /**
     * 海报大
     */
    public String posterBig;

    /**
     * 海报小
     */
    public String posterSmall;
    /**
     * 海报中
     */
    public String posterMiddle;

    public long beginTime;
    public long endTime;
    public long offlineTime;
    public int joinCount;
    public String htmlUrl;

    /**
     * Returns a new ActivityInfo on each call. poster, posterSmall, posterMiddle and joinCount are
     * not copied.
     */
    public ActivityInfo toActInfo() {

        ActivityInfo info = new ActivityInfo();
        info.activityType = this.activityType;
        info.uuid = this.uuid;
        info.name = this.name;
        info.posterBig = this.posterBig;
        info.beginTime = this.beginTime;
        info.endTime = this.endTime;
        info.offlineTime = this.offlineTime;
        info.htmlUrl = this.htmlUrl;
        return info;
    }
}
