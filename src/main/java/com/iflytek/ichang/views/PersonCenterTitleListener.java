/*
 * Callbacks fired by the header click handler for the three tab selections and the left and right
 * arrow taps.
 */
package com.iflytek.ichang.views;

public  interface PersonCenterTitleListener {
		public abstract void onFirstTabSelected();
		public abstract void onSecondTabSelected();
		public abstract void onThirdTabSelected();
		public abstract void onLeftArrowClick();
		public abstract void onRightArrowClick();
	}
