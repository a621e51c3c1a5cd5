/*
 * Lets a grid cell ask whether it may flip a photo's selection.
 */
package com.iflytek.ichang.activity.album;

/**
 * 照片选择回调
 */
public interface AlbumSelectionCallback {
    public boolean canToggle(PhotoItem select);
}
