/*
 * Scrolls GradeSpecificationActivity's scroll view back to its top-left origin, (0, 0), when run.
 */
package com.iflytek.ichang.activity;

final class GradeScrollTopRunnable implements Runnable {

    final GradeSpecificationActivity activity;

    GradeScrollTopRunnable(GradeSpecificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.scrollView.scrollTo(0, 0);
    }

}
