/*
 * Holds one local MV record tagged with the type name localmv. It keeps the owner uid, an upload
 * status, text metadata, location, city, a social-sharing setting and a start time stamp. The _id
 * field carries a different annotation from the rest, and every field is reached through a getter
 * and setter pair.
 */
package com.iflytek.ichang.domain.mv;

import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;

@TypeName(value = "localmv")
public class LocalMv {

    /**
     * Boxed Integer, so get_id throws NullPointerException on unboxing if it is read before any
     * set_id call; the same holds for uid and getUid.
     */
    @FieldOption
    private Integer _id;
    @FieldSettings
    private Integer uid;
    /**
     * Holds one of the STATUS values.
     */
    @FieldSettings
    private int status;
    /**
     * All nine strings share one annotation; lng and lat are kept as text, not as numbers.
     */
    @FieldSettings
    private String mtid, sid, tags, description, lng, lat, gisTags, imagePaths, uuid;
    @FieldSettings
    private String city;
    @FieldSettings
    private Integer snsSetting;
    /**
     * Boxed Long, so it stays null until setStartTimeStamp assigns it.
     */
    @FieldSettings
    private Long startTimeStamp;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getMtid() {
        return mtid;
    }

    public void setMtid(String mtid) {
        this.mtid = mtid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getGisTags() {
        return gisTags;
    }

    public void setGisTags(String gisTags) {
        this.gisTags = gisTags;
    }

    public String getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(String imagePaths) {
        this.imagePaths = imagePaths;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getSnsSetting() {
        return snsSetting;
    }

    public void setSnsSetting(Integer snsSetting) {
        this.snsSetting = snsSetting;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(Long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    /**
     * PUBLISHED is 0, which is also the default of the int status field, so a new LocalMv reads as
     * published until setStatus assigns another value; uploading is 1, success 2 and failure 3.
     */
    public interface STATUS {
        /**上传中*/
        int UPLOADING = 1;
        /**已发布*/
        int PUBLISHED = 0;
        /**上传成功*/
        int UPLOAD_SUCCESSED = 2;
        /**上传失败*/
        int UPLOAD_FAILED = 3;
    }
}
