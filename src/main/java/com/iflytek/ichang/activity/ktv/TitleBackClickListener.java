/*
 * Makes the clicked view behave like the Back key by calling the activity's onBackPressed.
 */
package com.iflytek.ichang.activity.ktv;

import android.view.View;

final class TitleBackClickListener implements View.OnClickListener {
    final TitleBaseKtvActivity activity;

    TitleBackClickListener(TitleBaseKtvActivity titleBaseKtvActivity) {
        this.activity = titleBaseKtvActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
