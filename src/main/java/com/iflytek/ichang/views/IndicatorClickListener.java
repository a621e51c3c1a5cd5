/*
 * Forwards a click on an indicator tab to the indicator's page-select listener, using the clicked
 * view's Integer tag as the page position.
 */
package com.iflytek.ichang.views;

import android.view.View;

final class IndicatorClickListener implements View.OnClickListener {

    final SimpleViewPagerIndicator indicator;

    IndicatorClickListener(SimpleViewPagerIndicator indicator){
        this.indicator = indicator;
    }
    @Override
    public void onClick(View v) {
        // The tag must be an Integer; a null tag fails when it is unboxed.
        int position = (Integer) v.getTag();
        if (indicator.mListener != null) {
            indicator.mListener.onPageSelected(position);
        }

    }
}
