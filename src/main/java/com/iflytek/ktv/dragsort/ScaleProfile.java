/*
 * Maps an edge depth fraction to a scroll step. DragSortListView negates the step to scroll
 * upward.
 */
package com.iflytek.ktv.dragsort;

/**
 * Turns how deep a drag reaches into the list's scroll region (0..1) into a scroll speed.
 */
public interface ScaleProfile {
	float scale(float f);
}
