/*
 * Serializable public feed entry for one user: profile fields, counters, and a JSON string info
 * whose meaning depends on dynamicType. getInfoData parses info into a type chosen by dynamicType.
 * getViewId caches that result in infoData and maps dynamicType to a row layout. isNormalDynamic
 * classifies the entry from the same two inputs. The nested classes are payload types, two of
 * which convert to ActivityInfo and KRoom.
 */
package com.iflytek.ichang.domain;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 公开动态 - 用户信息
 */
public class PublicDynamicInfo implements ViewIdProvider, Serializable {
    /**
     * 当前id
     */
    public String uuid;
    public int uid;
    /**
     * 昵称
     */
    public String nickname;

    public String info;
    /**
     * 性别
     */
    public String gender;
    /**
     * 头像小
     */
    public String headerSmall;

    /**
     * Excluded from fastjson serialization. getViewId fills it, and it is not refreshed if info or
     * dynamicType change afterwards.
     */
    @JSONField(serialize = false)
    public Object infoData;

    /**
     * 音频评论数量
     */
    public long commentCount;
    public long dCommentCount;
    public long dFlowerCount;

    /**
     * 唱歌数
     */
    public long singCount;

    /**
     * 唱秀曲数
     */
    public long playCount;

    /**
     * 点赞数
     */
    public long flowerCount;

    /**
     * 创建时间
     */
    public long createAt;

    /**
     * 头像大
     */
    public String header;
    /**
     * 头像
     */
    public String headerMiddle;

    /**
     * 作品总量
     */
    public long totalCount;

    public List<String> logos;

    /**
     * 动态类型
     */
    public String dynamicType;

    public String content;

    public String domain;

    /**
     * Uses uuid alone; every instance with a blank uuid hashes to -1.
     */
    @Override
    public int hashCode() {
        if (StringUtils.isNotBlank(uuid)) {
            return uuid.hashCode();
        }
        return -1;
    }


    /**
     * Returns false for a blank dynamicType; opus_forward, set_ring and my always return true. Any
     * other type is normal only when info parses to something other than a WorksInfo. For example,
     * join_activity gives true, upload_show gives false, and an unknown type gives false because
     * parsing yields null.
     */
    public boolean isNormalDynamic() {
        if (StringUtils.isNotBlank(dynamicType)) {
            if ("opus_forward".equals(dynamicType) || "set_ring".equals(dynamicType) || "my".equals(dynamicType)) {
                return true;
            }
            // Each getInfoData call parses info afresh; the infoData field is not consulted here.
            if (getInfoData() != null) {
                return !(getInfoData() instanceof WorksInfo);
            }
        }
        return false;

    }

    /**
     * Checks run in order and the first match wins. Types without a dedicated branch, including
     * upload_show and upload_song, fall through to dynamic_item_common.
     */
    @Override
    public int getViewId() {
        if (infoData == null) {
            infoData = getInfoData();
        }

        if (infoData != null) {
            if ("set_ring".equals(dynamicType)) {
                return R.layout.list_item_dynamic_set_ring;
            }

            if ("org_chorus".equals(dynamicType)) {
                return R.layout.list_item_dynamic_chorus;
            }

            if ("join_activity".equals(dynamicType)) {
                return R.layout.list_item_dynamic_join_activity;
            }
            if ("join_kroom".equals(dynamicType)) {
                return R.layout.list_item_dynamic_join_kroom;
            }

            if ("opus_forward".equals(dynamicType)) {
                return R.layout.list_item_dynamic_recommend_work;
            }

            if ("join_gold_war".equals(dynamicType)) {
                return R.layout.list_item_dynamic_gold_battle;
            }

            // Needs the parsed value to be a List. Two or more pictures use the multi-picture row,
            // and zero or one use the single-picture row. Example: pic ["a.jpg","b.jpg"] gives
            // size 2 and dynamic_item_pictures.
            if ("upload_photo".equals(dynamicType) && infoData instanceof List) {
                int size = ((List) infoData).size();
                if (size > 1) {
                    return R.layout.dynamic_item_pictures;
                } else {
                    return R.layout.dynamic_item_picture;
                }
            }

            if ("my".equals(dynamicType)) {

                return R.layout.dynamic_item_my;
            }

        } else {
            // my gets its own row even when no data was parsed; every other type without data uses
            // the common row.
            if ("my".equals(dynamicType)) {

                return R.layout.dynamic_item_my;
            }
        }

        return R.layout.dynamic_item_common;

    }

    /**
     * Parses info on every call. upload_photo and my give a List<String> read from the "pic" key.
     * upload_show, upload_song, set_ring, opus_forward and org_chorus give a WorksInfo. The three
     * join types give their nested class. A null info or an unlisted type gives null. The cast to
     * T is unchecked, so a caller assigning the result to the wrong type fails with
     * ClassCastException there.
     */
    @SuppressWarnings("unchecked")
    public <T> T getInfoData() {
        T result = null;
        if (info != null) {
            if ("upload_photo".equals(dynamicType)) {
                // If parsing yields no object, the method returns null instead of reading "pic".
                JSONObject json = JSONObject.parseObject(info);
                if (json == null) {
                    return null;
                }
                final String picJson = json.getString("pic");
                result = (T) com.alibaba.fastjson.JSON.parseArray(picJson, String.class);
            } else if ("upload_show".equals(dynamicType)) {
                WorksInfo worksInfo = JsonUtils.parseObject(info, WorksInfo.class);

                // upload_show sets coverType to "mv", upload_song and set_ring set "song", and
                // opus_forward and org_chorus keep whatever the JSON held.
                if (worksInfo != null) {
                    worksInfo.coverType = "mv";
                }

                result = (T) worksInfo;
            } else if ("upload_song".equals(dynamicType)) {
                WorksInfo worksInfo = JsonUtils.parseObject(info, WorksInfo.class);
                if (worksInfo != null) {
                    worksInfo.coverType = "song";
                }
                result = (T) worksInfo;
            } else if ("join_activity".equals(dynamicType)) {
                JoinActivityDynamic dynamic = JsonUtils.parseObject(info, JoinActivityDynamic.class);

                result = (T) dynamic;

            } else if ("join_kroom".equals(dynamicType)) {
                JoinKRoomDynamic dynamic = JsonUtils.parseObject(info, JoinKRoomDynamic.class);
                result = (T) dynamic;
            } else if ("join_gold_war".equals(dynamicType)) {
                JoinGoldBattleDynamic dynamic = JsonUtils.parseObject(info, JoinGoldBattleDynamic.class);
                result = (T) dynamic;

            } else if ("opus_forward".equals(dynamicType)) {
                WorksInfo forwardingWorks = JsonUtils.parseObject(info, WorksInfo.class);

                result = (T) forwardingWorks;
            } else if ("set_ring".equals(dynamicType)) {
                WorksInfo forwardingWorks = JsonUtils.parseObject(info, WorksInfo.class);
                if (forwardingWorks != null) {
                    forwardingWorks.coverType = "song";
                }
                result = (T) forwardingWorks;
            } else if ("org_chorus".equals(dynamicType)) {
                WorksInfo dynamic = JsonUtils.parseObject(info, WorksInfo.class);

                result = (T) dynamic;

            } else if ("my".equals(dynamicType)) {
                // Unlike upload_photo, this branch also requires info to be non-blank; otherwise
                // the result stays null.
                if (StringUtils.isNotBlank(info)) {
                    JSONObject json = JSONObject.parseObject(info);
                    if (json == null) {
                        return null;
                    }
                    final String picJson = json.getString("pic");
                    result = (T) com.alibaba.fastjson.JSON.parseArray(picJson, String.class);
                }
            }

        }

        return result;
    }

    /**
     * 公开动态 - 参加活动
     */
    public static class JoinActivityDynamic implements Serializable {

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
         * Carries over type, id, name, posterBig, the three times and htmlUrl; poster,
         * posterMiddle, posterSmall and joinCount are left out of the ActivityInfo.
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

    /**
     * Payload type that getInfoData parses from info when dynamicType is join_gold_war.
     */
    public static class JoinGoldBattleDynamic implements Serializable {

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

    /**
     * Payload type that getInfoData parses from info when dynamicType is join_kroom.
     */
    public static class JoinKRoomDynamic implements Serializable {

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
         * Copies the room, poster and master fields into a new KRoom. Of the master images only
         * masterPosterSmall is copied; masterPoster, masterPosterBig and masterPosterMiddle are
         * not.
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
}
