package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * Filled by parsing the info of a join_gold_war dynamic in PublicDynamicInfo.getInfoData.
 */
public class PublicDynamicInfo$JoinGoldBattleDynamic implements Serializable {

    public String songListId;

    /**
     * 海报
     */
    public String poster;

    public long beginTime;
    public long endTime;

    public int userCount;

    public int challengeCount;

    public int totalGold;

    public String posterBig;
    public String posterMiddle;
    public String posterSmall;

}
