/*
 * Holds one image row read from the media store, with its id, path, title, folder, date taken,
 * size and whether the user has selected it. The title, folder and size can only be set here,
 * while the other fields can also be read back.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.StringUtils;

import java.io.Serializable;

public final class PhotoItem implements Serializable {
    private int id;
    private String title;
    private String path;
    private String folder;
    private long dateTaken;
    private long size;
    /**
     * Selection state lives on the item itself, so every list that shares the object sees the same
     * state.
     */
    private boolean selected;

    public final int getId()
    {
        return this.id;
    }

    public final void setId(int value)
    {
        this.id = value;
    }

    public final String getPath()
    {
        return this.path;
    }

    public final void setPath(String value)
    {
        this.path = value;
    }

    public final void setTitle(String value)
    {
        this.title = value;
    }

    public final void setFolder(String value)
    {
        this.folder = value;
    }

    public final long getDateTaken()
    {
        return this.dateTaken;
    }

    public final void setDateTaken(long value)
    {
        this.dateTaken = value;
    }

    public final void setSize(long value)
    {
        this.size = value;
    }

    /**
     * Falls back to the file path when the title is blank, so a photo with no title still shows
     * some text.
     */
    public final String getTitleOrPath()
    {
        return StringUtils.isNotBlank(this.title) ? this.title : this.path;
    }

    public final boolean isSelected()
    {
        return this.selected;
    }

    public final void setSelected(boolean value)
    {
        this.selected = value;
    }
}
