/*
 * A single method returning an int view id.
 */
package com.iflytek.ichang.adapter;

/**
 * A list item that names the layout (view type) it is shown with in MultiTypeAdapter.
 */
public interface ViewIdProvider {
	int getViewId();
}
