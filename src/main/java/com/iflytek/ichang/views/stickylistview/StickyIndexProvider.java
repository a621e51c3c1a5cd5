/*
 * Gives, per adapter position, the header id and the header view. StickyListHeadersListView hides
 * the header whenever the id is negative.
 */
package com.iflytek.ichang.views.stickylistview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter side of StickyListHeadersListView: rows with the same header id share one header.
 */
public interface StickyIndexProvider {
	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
