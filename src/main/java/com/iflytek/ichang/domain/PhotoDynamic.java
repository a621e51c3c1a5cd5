/*
 * Serializable record of a photo post: title, description, a local directory, a timestamp, status
 * and progress, plus an id. Of the two forms of the upload path list, only fileListJson carries
 * @FieldSettings. setUploadFilePath writes that string, and getUploadFilePath rebuilds the list
 * from it when the list is empty. The cover path is either set directly or found lazily as the
 * first entry of the local directory.
 */
package com.iflytek.ichang.domain;

import com.alibaba.fastjson.JSON;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;
import com.iflytek.ichang.interfaces.NotConfuseInter;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

@TypeName(value = "photoDynamic")
public class PhotoDynamic implements ViewIdProvider, ITimeStampEntity, NotConfuseInter, Serializable {

    @FieldSettings
    public String title;

    @FieldSettings
    public String desc;

    @FieldSettings
    public String localDir;

    @FieldSettings
    public long timeStamp;

    /**
     * Starts at 1 for every new instance, while process starts at 0.
     */
    @FieldSettings
    public int status = 1;

    // 进度
    public int process = 0;

    @FieldSettings
    @FieldOption(enabled = false)
    public String dynamicId;

    /**
     * 封面的路径
     */
    public String coverImagePath;

    public PublicDynamicInfo dynamicInfo;

    /**
     * 文件路径集合序列化字符串
     */
    @FieldSettings
    public String fileListJson;

    public List<String> uploadFilePath;

    @Deprecated
    public PhotoDynamic() {
    }

    public PhotoDynamic(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    /**
     * Leaves title null, status at 1 and process at 0.
     */
    public PhotoDynamic(String dynamicId, String desc, String localDir, long timeStamp) {
        this.dynamicId = dynamicId;
        this.desc = desc;
        this.localDir = localDir;
        this.timeStamp = timeStamp;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLocalDir() {
        return localDir;
    }

    public void setLocalDir(String localDir) {
        this.localDir = localDir;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public PublicDynamicInfo getDynamicInfo() {
        return dynamicInfo;
    }

    public void setDynamicInfo(PublicDynamicInfo dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
    }

    public void setFileListJson(String fileListJson) {
        this.fileListJson = fileListJson;
    }


    public String getFileListJson() {
        return fileListJson;
    }

    /**
     * Keeps fileListJson in step with the list. A null or empty list stores ""; otherwise it
     * stores the string that JSON.toJSONString builds from the list.
     */
    public void setUploadFilePath(List<String> uploadFilePath) {
        // Keeps the caller's list object itself.
        this.uploadFilePath = uploadFilePath;
        if (EmptyUtils.isEmpty(uploadFilePath)) {
            setFileListJson("");
        } else {
            setFileListJson(JSON.toJSONString(uploadFilePath));
        }
    }


    public List<String> getUploadFilePath() {
        // Rebuilds the list only when it is empty and fileListJson has text, for example when only
        // fileListJson was assigned. The parsed list is then kept in uploadFilePath, so later
        // calls return that same list. Example: fileListJson ["/a.jpg","/b.jpg"] yields a
        // two-element list.
        if (EmptyUtils.isEmpty(uploadFilePath) && StringUtils.isNotBlank(fileListJson)) {
            uploadFilePath = JSON.parseArray(fileListJson, String.class);
        }
        return uploadFilePath;
    }

    @Override
    public int getViewId() {
        return R.layout.listitem_uploading_photo;
    }

    public void setCoverImagePath(String coverImagePath) {
        this.coverImagePath = coverImagePath;
    }

    public String getCoverImagePath() {
        // An explicitly set, non-blank path always wins over searching localDir.
        if (StringUtils.isNotBlank(coverImagePath)) {
            return coverImagePath;
        }
        String result = "";
        // Each early return of "" leaves coverImagePath unset, so the next call searches the
        // directory again.
        if (StringUtils.isAllWhitespace(localDir)) {
            return "";
        }

        File localFile = new File(localDir);
        if (!localFile.exists()) {
            return "";
        }

        // File.listFiles guarantees no order, so which file counts as first depends on the file
        // system.
        File[] array = localFile.listFiles();
        if (EmptyUtils.isEmpty(array)) {
            return "";
        }
        // Cached, so later calls return this path without listing the directory, even if that file
        // has since been removed.
        coverImagePath = array[0].getAbsolutePath();
        result = coverImagePath;
        return result;
    }

    /**
     * Uses dynamicId alone; every instance with a blank id hashes to -1.
     */
    @Override
    public int hashCode() {
        if (StringUtils.isNotBlank(dynamicId)) {
            return dynamicId.hashCode();
        }
        return -1;
    }

}
