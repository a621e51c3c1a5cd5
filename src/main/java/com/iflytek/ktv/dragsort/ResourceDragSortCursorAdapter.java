/*
 * Inflates every row view and every drop-down view from one layout resource given at construction.
 */
package com.iflytek.ktv.dragsort;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ResourceDragSortCursorAdapter extends DragSortCursorAdapter {

    private int layoutResource;
    private int dropDownLayoutResource;
    private LayoutInflater inflater;

    protected ResourceDragSortCursorAdapter(Context context, int layout) {
        layoutResource = dropDownLayoutResource = layout;
        // The inflater comes from the constructor's context because DragSortCursorAdapter builds
        // the base adapter without one.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // With attachToRoot false, the parent supplies the layout params, but the view is not
        // added to it here; the list adds the returned view itself.
        return inflater.inflate(layoutResource, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(dropDownLayoutResource, parent, false);
    }

}
