/*
 * Scrolls the list to a requested row. Before Honeycomb it calls setSelection directly. Otherwise
 * scrollToPosition only stores the target and requests a layout, and layoutChildren consumes the
 * target after the normal layout, when the visible range is known. A distant target is first
 * jumped close to, then smooth-scrolled so it lands a third of the list height from the top.
 */
package com.iflytek.ichang.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高效率的滚动到指定一行
 */
public class AutoScrollListView extends ListView {
	
	/**
	 * -1 means no scroll is pending. layoutChildren resets it before acting, so each request is
	 * handled once.
	 */
	private int pendingPosition = -1;
	/**
	 * Chooses between the instant branch and the smooth branch in layoutChildren. scrollToPosition
	 * always sets it to true.
	 */
	private boolean smoothScroll;
	private static boolean legacyApi = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;


	

	public AutoScrollListView(Context context) {
		super(context);
	}

	public AutoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 滚动到指定位置，低版本直接使用setSelection，否则在下一次布局时平滑滚动
	 */
	public final void scrollToPosition(final int position) {
		if(legacyApi) {
			setSelection(position);
		} else {
					pendingPosition = position;
					smoothScroll = true;
					requestLayout();
		}
	}

	@TargetApi(11)
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		
		if(legacyApi) {
			return;
		}
		
		if (pendingPosition != -1) {
			final int position = pendingPosition;
			pendingPosition = -1;
			// The +1 treats the first visible row, which may be partly hidden, as outside the
			// range, so a target there still scrolls.
			final int first = getFirstVisiblePosition()+1;
			final int last = getLastVisiblePosition();
			if (position >= first && position <= last) {
				return;
			}
			// For example, a height of 900 px gives an offset of 297 px from the top.
			final int fixOffset = (int) (getHeight() * 0.33f);
			if (!smoothScroll) {
				setSelectionFromTop(position, fixOffset);
				super.layoutChildren();
			} else {
				// 目标较远时先跳到离目标若干屏的位置，再平滑滚动过去
				final int magicWindow = (last - first) * 5;
				// Example: first 101 and last 110 give a window of 45. A target of 10 gives
				// fakePosition 55, which is below 101, so the list jumps to 55 and smooth-scrolls
				// the remaining 45 rows. A target of 80 gives 125, which is not below 101, so
				// there is no jump.
				if (position < first) {
					int fakePosition = position+magicWindow;
					if (fakePosition >= getCount()) {
						fakePosition = getCount() - 1;
					}
					if (fakePosition < first) {
						setSelection(fakePosition);
						// Re-laying out right away applies the jump before the smooth scroll
						// starts from the new position.
						super.layoutChildren();
					}
				} else {
					int fakePosition = position-magicWindow;
					if (fakePosition < 0) {
						fakePosition = 0;
					}
					if (fakePosition > last) {
						setSelection(fakePosition);
						super.layoutChildren();
					}
				}
				smoothScrollToPositionFromTop(position, fixOffset);
			}
		}
	}

}
