/*
 * Forwards text submitted from the comment input to the detail activity's sendComment by casting
 * the CharSequence to String, so any other CharSequence type would throw a ClassCastException.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.dialog.CommentSubmitCallback;

final class DynamicInputListener implements CommentSubmitCallback {
    final DynamicDetailActivity activity;

    DynamicInputListener(DynamicDetailActivity dynamicDetailActivity) {
        this.activity = dynamicDetailActivity;
    }

    @Override
    public final void onInput(CharSequence charSequence) {
        this.activity.sendComment((String) charSequence);
    }
}
