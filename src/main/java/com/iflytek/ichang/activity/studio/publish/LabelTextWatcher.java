/*
 * Drives the custom-label screen from the search box. After each edit it either restores the
 * default label list or starts a search for the new text.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class LabelTextWatcher implements TextWatcher {
    final AddCustomLabelActivity activity;

    LabelTextWatcher(AddCustomLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Cleared text loads the tags from scratch when allLabels is still empty; otherwise it
        // reuses the cached list.
        if (TextUtils.isEmpty(s.toString())) {
            this.activity.emptyView.setVisibility(View.VISIBLE);
            if (this.activity.allLabels.isEmpty()) {
                this.activity.loadCoverTags();
            } else {
                this.activity.refreshLabels();
            }
        } else {
            // currentTag is set before searching so that LabelSearchCallback can discard replies
            // for older text.
            this.activity.currentTag = s.toString();
            AddCustomLabelActivity.searchLabels(this.activity, this.activity.currentTag);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
