/*
 * Keeps the face gallery indicator in step with the face pager: selecting page n marks index n in
 * the gallery. Scroll events are ignored.
 */
package com.iflytek.ichang.activity;

import android.support.v4.view.ViewPager;

final class CommentPageListener implements ViewPager.OnPageChangeListener {
	final WorksCommentActivity activity;
	
	CommentPageListener(WorksCommentActivity worksCommentActivity) {
		this.activity = worksCommentActivity;
	}
	@Override
	public final void onPageSelected(int position) {
		this.activity.faceGallery.setSelectedIndex(position);
	}
	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}
	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
