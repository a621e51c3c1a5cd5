/*
 * Holds the settings for cropping an image to a thumbnail: the aspect ratio, JPEG quality 80 and a
 * maximum size of 640. It also builds unique cache file names for the cropped output. Equality
 * compares the JSON form of the object rather than single fields.
 */
package com.iflytek.ichang.activity.album;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.studio.Works;

import java.io.Serializable;

public final class CropSize implements Serializable {
    /**
     * The two numbers are joined with no separator, so a hash of 123 and a time of 1000 give
     * cachePath + "1231000_.jpg".
     */
    private static final String FILE_NAME_FORMAT = AlbumImageLoader.cachePath + "%d" + "%d" + "_.jpg";
    private int quality = 80;
    private int maxSize = 640;
    private int ratioX;
    private int ratioY;

    public CropSize() {
        this.ratioX = 1;
        this.ratioY = 1;
    }

    public CropSize(int widthRatio, int heightRatio) {
        this.ratioX = widthRatio;
        this.ratioY = heightRatio;
    }

    /**
     * Sets the same fields as the two-argument constructor; the byte argument is not read.
     */
    public CropSize(int widthRatio, int heightRatio, byte ignored) {
        this.ratioX = widthRatio;
        this.ratioY = heightRatio;
    }

    public static CropSize ofWorks(Works works) {
        if (works == null)
            return new CropSize(1, 1);
        // A coverType of 128 selects a 16:9 crop; null works and every other coverType get 1:1.
        if (128 == works.coverType)
            return new CropSize(16, 9);
        return new CropSize(1, 1);
    }

    public final int getQuality() {
        return this.quality;
    }

    public final int getMaxSize() {
        return this.maxSize;
    }

    public final int getRatioX() {
        return this.ratioX;
    }

    public final int getRatioY() {
        return this.ratioY;
    }

    /**
     * Mixes the path hash with the current time, so the same path gives a new name on each call.
     */
    public static String buildFileName(String path) {
        Object[] formatArgs = new Object[2];
        formatArgs[0] = Integer.valueOf(path.hashCode());
        formatArgs[1] = Long.valueOf(System.currentTimeMillis());
        return String.format(FILE_NAME_FORMAT, formatArgs);
    }

    @Override
    public final int hashCode() {
        // Uses the hash of the fastjson form built from the getters, so sizes with the same
        // quality, maximum size and ratios hash alike.
        return JSONObject.toJSON(this).hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        boolean equal = false;
        if ((other instanceof CropSize)) {
            if (other == this) {
                equal = true;
            } else if (((CropSize) other).hashCode() == hashCode()) {
                equal = true;
            }
        }
        return equal;
    }
}
