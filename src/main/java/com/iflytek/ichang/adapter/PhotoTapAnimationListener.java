package com.iflytek.ichang.adapter;

import com.iflytek.ichang.views.photoview.PhotoTapListener;

final class PhotoTapAnimationListener implements PhotoTapListener {
	final PicturePagerAdapter2 adapter;

	PhotoTapAnimationListener(PicturePagerAdapter2 aAdapter) {
		adapter = aAdapter;
	}

	@Override
	public final void onTap() {
		if (!adapter.controlsVisible) {
			adapter.topBar.startAnimation(adapter.showAnimation);
			adapter.bottomBar.startAnimation(adapter.showAnimation);
		} else {
			adapter.topBar.startAnimation(adapter.hideAnimation);
			adapter.bottomBar.startAnimation(adapter.hideAnimation);
		}
	}
}
