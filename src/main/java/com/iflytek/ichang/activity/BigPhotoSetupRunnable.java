/*
 * Attaches the screen's adapter to its ViewPager and then jumps to the stored position; the
 * adapter is set first because setCurrentItem needs pages to select.
 */
package com.iflytek.ichang.activity;

final class BigPhotoSetupRunnable implements Runnable {
    final BigPhotoActivity activity;

    BigPhotoSetupRunnable(BigPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.viewPager.setAdapter(activity.adapter);
        activity.viewPager.setCurrentItem(activity.position);
    }
}
