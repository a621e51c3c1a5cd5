/*
 * Handles the response to the full label-list request for the custom-label screen. It always hides
 * the loading view. On a successful, non-empty result it replaces the contents of allLabels with
 * the new list.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.text.TextUtils;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.mv.Label;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

import java.util.ArrayList;
import android.view.View;

final class LabelListCallback implements HttpCallback {
    final AddCustomLabelActivity activity;

    LabelListCallback(AddCustomLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {

        this.activity.loadingView.setVisibility(View.GONE);
        ArrayList<Label> list = null;
        if (response.result.isSuccess()) {
            list = (ArrayList<Label>) response.result.getListBody(Label.class);
            if (list != null && list.size() > 0) {
                this.activity.allLabels.clear();
                this.activity.allLabels.addAll(list);
                // The shown list is rebuilt only while the search box is empty, so results for
                // text the user has already typed are kept.
                if (TextUtils.isEmpty(this.activity.searchInput.getEditableText().toString())) {
                    this.activity.refreshLabels();
                }
            }
        }


    }
}
