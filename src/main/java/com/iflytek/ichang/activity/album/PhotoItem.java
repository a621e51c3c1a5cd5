package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.StringUtils;

import java.io.Serializable;

/**
 * One picked image from the media store, with its selection state. It is Serializable so it can be
 * passed between screens.
 */
public final class PhotoItem implements Serializable {
    private int id;
    private String title;
    private String path;
    private String folder;
    private long dateTaken;
    private long size;
    private boolean selected;

    public final int getId()
    {
        return this.id;
    }

    public final void setId(int paramInt)
    {
        this.id = paramInt;
    }

    public final String getPath()
    {
        return this.path;
    }

    public final void setPath(String paramString)
    {
        this.path = paramString;
    }

    public final void setTitle(String paramString)
    {
        this.title = paramString;
    }

    public final void setFolder(String paramString)
    {
        this.folder = paramString;
    }

    public final long getDateTaken()
    {
        return this.dateTaken;
    }

    public final void setDateTaken(long paramLong)
    {
        this.dateTaken = paramLong;
    }

    public final void setSize(long paramLong)
    {
        this.size = paramLong;
    }

    /**
     * Falls back to the path when the title is null or blank, so a display name is always
     * available as long as the path is set.
     */
    public final String getTitleOrPath()
    {
        return StringUtils.isNotBlank(this.title) ? this.title : this.path;
    }

    public final boolean isSelected()
    {
        return this.selected;
    }

    public final void setSelected(boolean paramBoolean)
    {
        this.selected = paramBoolean;
    }
}
