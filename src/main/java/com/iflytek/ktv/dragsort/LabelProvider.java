/*
 * One method returns a row's display text as a CharSequence.
 */
package com.iflytek.ktv.dragsort;

/**
 * Gives the text SimpleDragSortCursorAdapter shows for a row when converted to a string.
 */
public interface LabelProvider {
	CharSequence getLabel();
}
