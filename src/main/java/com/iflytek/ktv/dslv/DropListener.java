/*
 * DragSortListView calls drop with header views already subtracted, and only when from differs
 * from to.
 */
package com.iflytek.ktv.dslv;

/**
 * Told where a dragged row was dropped: from and to are list positions before and after the drop.
 */
public interface DropListener {
	void drop(int from, int to);
}
