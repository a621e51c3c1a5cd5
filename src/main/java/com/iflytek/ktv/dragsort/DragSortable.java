/*
 * Lets a drag-sort list move one row to another position or remove a row.
 */
package com.iflytek.ktv.dragsort;

/**
 * Data that a drag-sort list can reorder and remove rows of.
 */
public interface DragSortable {
	void moveItem(int from, int to);

	void removeItem(int position);
}
