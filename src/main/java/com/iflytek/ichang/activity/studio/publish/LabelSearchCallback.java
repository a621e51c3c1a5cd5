/*
 * Applies the result of a label search for one keyword to the custom-label screen. Results are
 * dropped if the search box is now blank or if the keyword is no longer the activity's currentTag,
 * so only the latest search updates the list. When no returned label equals the keyword exactly, a
 * 新增话题#keyword# entry is put at the top so the user can create that topic.
 */
package com.iflytek.ichang.activity.studio.publish;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.mv.Label;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;
import android.view.View;

final class LabelSearchCallback implements HttpCallback {
    final AddCustomLabelActivity activity;

    final String keyword;

    LabelSearchCallback(AddCustomLabelActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        if (!StringUtils.isAllWhitespace(this.activity.searchInput.getText()
                .toString())) {
            // Stale responses from earlier keystrokes fail this check and leave the loading view
            // and the list unchanged.
            if (this.keyword.equals(this.activity.currentTag)) {
                this.activity.loadingView.setVisibility(View.GONE);
                this.activity.shownLabels = (ArrayList<Label>) response.result
                        .getListBody(Label.class);
                // isNewTag stays true when the result is null or empty. For example, keyword jazz
                // with no results yields a list holding only 新增话题#jazz#.
                boolean isNewTag = true;
                if (this.activity.shownLabels != null) {
                    for (int i = 0; i < this.activity.shownLabels.size(); i++) {
                        if (keyword.equals(this.activity.shownLabels.get(i)
                                .getTag())) {
                            isNewTag = false;
                            break;
                        }
                    }
                }

                if (isNewTag) {
                    this.activity.emptyView.setVisibility(View.GONE);
                    if (this.activity.shownLabels != null) {
                        ArrayList<Label> list = new ArrayList<Label>();
                        // The create entry goes first, ahead of the server results.
                        list.add(new Label("新增话题#" + this.keyword + "#"));
                        list.addAll(this.activity.shownLabels);
                        this.activity.shownLabels = list;
                    } else {
                        this.activity.shownLabels = new ArrayList<Label>();
                        this.activity.shownLabels.add(new Label("新增话题#"
                                + this.keyword + "#"));
                    }
                } else {
                    // With an exact match no create entry is added, and the empty view is shown
                    // instead of hidden.
                    this.activity.emptyView.setVisibility(View.VISIBLE);
                }

                // Every applied response hands the final list to the adapter.
                this.activity.labelAdapter
                        .setLabels(this.activity.shownLabels);
            }

        }
    }

}
