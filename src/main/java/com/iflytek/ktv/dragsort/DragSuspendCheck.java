/*
 * Reports whether SimpleDragSortCursorAdapter should skip binding rows right now.
 */
package com.iflytek.ktv.dragsort;

/**
 * Lets SimpleDragSortCursorAdapter skip binding while the caller suspends it.
 */
public interface DragSuspendCheck {
	boolean isSuspended();
}
