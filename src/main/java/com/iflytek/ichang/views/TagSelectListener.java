/*
 * Callback receiving a clicked tag's view and its text.
 */
package com.iflytek.ichang.views;

import android.view.View;

public interface TagSelectListener
{
	boolean onTagClick(View view, String text);
}
