/*
 * Caches a grade cell's two text views and container so GradeAdapter can restyle and refill
 * recycled views without looking them up again.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.widget.TextView;

final class GradeViewHolder {

    final GradeSpecificationActivity activity;

    TextView primaryText;

    TextView secondaryText;

    View container;

    GradeViewHolder(GradeSpecificationActivity activity) {
        this.activity = activity;
    }

}
