/*
 * Forwards each click on the view it is attached to to the fragment's onBackClicked.
 */
package com.iflytek.ichang.fragment.ktv;

import android.view.View;

final class TitleBaseClickListener implements View.OnClickListener {
    final TitleBaseKtvFragment fragment;

    TitleBaseClickListener(TitleBaseKtvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.onBackClicked();
    }
}
