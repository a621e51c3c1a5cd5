package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * Filled by parsing the info of a join_kroom dynamic in PublicDynamicInfo.getInfoData.
 */
public class PublicDynamicInfo$JoinKRoomDynamic implements Serializable {
	
	public String role;
	
    public int createAt ;

    public String desc ;

    public String name;

    public int userCount;

    public String poster;

    public String posterBig;

    public String posterMiddle;

    public String posterSmall;

    public int master;

    public String masterName;

    public String masterGender;

    public int score ;

    public String masterPoster;

    public String masterPosterBig;

    public String masterPosterMiddle;

    public String masterPosterSmall;
    
    public String kRoomId;
    
    /**
     * Builds a new KRoom on each call. Of the master poster fields, only masterPosterSmall is
     * carried over.
     */
    public KRoom toKRoomItem(){
        KRoom item = new KRoom();
        item.role = this.role;
        item.kRoomId = this.kRoomId;
        item.name = this.name;
        item.createAt = this.createAt;
        item.desc = this.desc;
        item.userCount = this.userCount;
        item.poster = this.poster;
        item.posterBig = this.posterBig;
        item.posterMiddle = this.posterMiddle;
        item.posterSmall = this.posterSmall;
        item.master = this.master;
        item.masterName = this.masterName;
        item.masterGender = this.masterGender;
        item.score = this.score;
        item.masterPosterSmall = this.masterPosterSmall;
        return item;
    }
}
