/*
 * Wraps a CursorAdapter so rows can be reordered and hidden without touching the cursor.
 * positionMap maps each displayed position to a cursor position, and a missing key means the two
 * are equal. Every getter translates through this map before calling the base adapter. removedIds
 * makes getCount shrink for hidden rows, and both structures are cleared whenever a new cursor is
 * installed.
 */
package com.iflytek.ktv.dragsort;

import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class DragSortCursorAdapter extends CursorAdapter implements DragSortable {

    private SparseIntArray positionMap = new SparseIntArray();
    private ArrayList<Integer> removedIds = new ArrayList<Integer>();

    /**
     * Starts with no context and no cursor; rows appear once swapCursor or changeCursor supplies a
     * cursor.
     */
    protected DragSortCursorAdapter() {
        super(null, null);
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        Cursor temp = super.swapCursor(cursor);
        // The mappings describe the old cursor's order, so they are dropped along with it.
        resetMappings();
        return temp;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        resetMappings();
    }

    private void resetMappings() {
        positionMap.clear();
        removedIds.clear();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(positionMap.get(position, position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(positionMap.get(position, position));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(positionMap.get(position, position), convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(positionMap.get(position, position), convertView, parent);
    }

    @Override
    public final void moveItem(int from, int to) {

        if (from == to) {
            return;
        }

        // Worked case: moving from 1 to 3 with no mappings saves cursor row 1. The loop sets 1→2
        // and 2→3, then 3→1, so the list shows rows 0, 2, 3, 1, 4.
        int mappedMoved = positionMap.get(from, from);

        // shift the mappings between from and to by one toward from
        if (from > to) {
            for (int i = from; i > to; --i) {
                positionMap.put(i, positionMap.get(i - 1, i - 1));
            }
        } else {
            for (int i = from; i < to; ++i) {
                positionMap.put(i, positionMap.get(i + 1, i + 1));
            }
        }

        positionMap.put(to, mappedMoved);
        compactMappings();

        notifyDataSetChanged();

    }

    @Override
    public final void removeItem(int position) {
        // The cursor position of the removed row is recorded once, even if the same row is removed
        // again.
        int id = positionMap.get(position, position);
        if (!removedIds.contains(id)) {
            removedIds.add(id);
        }

        // getCount already subtracts the row just recorded, so size is the new displayed count.
        // For example, with 5 rows and position 1 removed, size is 4, the loop sets 1→2, 2→3 and
        // 3→4, and the stale key 4 is deleted, leaving 0, 2, 3, 4.
        int size = getCount();

        for (int i = position; i < size; ++i) {
            positionMap.put(i, positionMap.get(i + 1, i + 1));
        }

        positionMap.delete(size);
        compactMappings();

        notifyDataSetChanged();
    }

    // drops entries that map a position onto itself
    private void compactMappings() {

        ArrayList<Integer> toDelete = new ArrayList<Integer>();

        for (int i = 0, size = positionMap.size(); i < size; ++i) {
            if (positionMap.keyAt(i) == positionMap.valueAt(i)) {
                toDelete.add(positionMap.keyAt(i));
            }
        }

        for (int key : toDelete) {
            positionMap.delete(key);
        }
    }

    @Override
    public int getCount() {
        // Removed rows stay in the cursor and are subtracted here, so the count matches the
        // visible positions.
        return super.getCount() - removedIds.size();
    }

}
