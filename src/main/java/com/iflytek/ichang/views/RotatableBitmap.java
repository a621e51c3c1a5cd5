/*
 * Pairs a bitmap with a rotation angle. From these it derives the size the bitmap takes up once
 * rotated, and a Matrix that turns it about its centre into a box of that size.
 */
package com.iflytek.ichang.views;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class RotatableBitmap {

    private Bitmap bitmap;
    // 旋转角度，默认0
    private int rotation;

    public RotatableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public final int getRotation() {
        return rotation;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Moves the centre to the origin, rotates, then shifts by half the rotated size. For example,
     * a 200x100 bitmap at 90 degrees becomes 100 wide and 200 tall, spanning (0,0) to (100,200).
     * Rotation 0 returns the identity matrix.
     */
    public final Matrix getRotateMatrix() {
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotation);
            matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }
        return matrix;
    }

    /**
     * Integer division counts whole quarter turns. 90, 270 and -90 are odd and swap the sides, 0
     * and 180 do not, and 45 gives 0 and counts as unturned.
     */
    private boolean isQuarterTurn() {
        int degree = this.rotation / 90;
        if (degree % 2 != 0) {
            return true;
        }
        return false;
    }

    /**
     * A missing bitmap reports 0 for both display dimensions.
     */
    public final int getDisplayHeight() {
        return bitmap == null ? 0 : isQuarterTurn() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public final int getDisplayWidth() {
        return bitmap == null ? 0 : isQuarterTurn() ? bitmap.getHeight() : bitmap.getWidth();
    }

}
