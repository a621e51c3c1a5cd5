/*
 * Describes one image upload as an UploadTask subtype, tagged with the type name
 * image_upload_task. It holds the local path, the big and small URLs, the raw server response body
 * and a status from STATUS. Identity extends the parent's equality with the id field.
 */
package com.iflytek.ichang.domain.studio;

import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;
import com.iflytek.ichang.interfaces.NotConfuseInter;

/**
 * 图片发布任务
 *
 */
@TypeName(value = "image_upload_task")
public class ImageUploadTask extends UploadTask implements NotConfuseInter {
    @FieldSettings
    @FieldOption(enabled = false)
    public String id;
    @FieldSettings
    public String groupId;
    @FieldSettings
    public String path;
    @FieldSettings
    public String big_url;
    @FieldSettings
    public String small_url;
    @FieldSettings
    public String responseBody;//服务器返回的json
    /**
     * Holds a value from STATUS; the default 0 means waiting for upload.
     */
    @FieldSettings
    public int status = 0;

    public final static String TYPE_ALBUM_PIC = "albumPic";


    /**
     * Returns 0 rather than a layout id.
     */
    @Override
    public int getViewId() {
        return 0;
    }

    /**
     * Folds id into the parent hash, which matches equals, since equals also requires the parent
     * to agree.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // Requires an exact class match, so an instance of a subclass never equals an
        // ImageUploadTask.
        if (getClass() != obj.getClass())
            return false;
        ImageUploadTask other = (ImageUploadTask) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    public interface STATUS {
        //等待上传
        public static final int IMAGE_UPLOAD_WAIT = 0;
        //正在上传
        public static final int IMAGE_UPLOAD_RUNNING = 1;
        //上传成功
        public static final int IMAGE_UPLOAD_SUCCESS = 2;
        //上传失败
        public static final int IMAGE_UPLOAD_ERROR = 3;
        //任务锁定
        public static final int IMAGE_UPLOAD_PAUSE = 4;

    }
}
