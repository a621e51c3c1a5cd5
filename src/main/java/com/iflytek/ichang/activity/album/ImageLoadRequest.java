/*
 * Describes one crop job: the source path, the crop settings and a thumbnail output path.
 */
package com.iflytek.ichang.activity.album;

import java.io.Serializable;

public final class ImageLoadRequest implements Serializable{
    private CropSize cropSize;
    private String path;
    private String thumbPath;

    public ImageLoadRequest(String sourcePath, CropSize size)
    {
        this.cropSize = size;
        this.path = sourcePath;
        // The thumbnail path is fixed when the request is built, so two requests for the same
        // source get different output files.
        this.thumbPath = CropSize.buildFileName(sourcePath);
    }

    public final String getPath()
    {
        return this.path;
    }

    public final String getThumbPath()
    {
        return this.thumbPath;
    }

    public final CropSize getCropSize()
    {
        return this.cropSize;
    }
}
