/*
 * Handles the columns response for the Diange screen: it stops the pull indicator, replaces the
 * fragment's column list with the received one and shows it.
 */
package com.iflytek.ichang.fragment.ktv;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ktv.KtvColumnEntity;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;

import java.util.List;
import android.view.View;

final class DiangeResultCallback implements FirstResultCallback {
    final KtvDiangeFragment fragment;

    DiangeResultCallback(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        // This runs before the success check, so the refresh indicator also stops when the request
        // fails.
        this.fragment.refreshListView.onRefreshComplete();
        if (response.result.isSuccess()) {
            List<KtvColumnEntity> columnEntities = response.result.getListBody("list", KtvColumnEntity.class);
            if (columnEntities != null) {
                this.fragment.columns.clear();
                this.fragment.columns.addAll(columnEntities);
                KtvDiangeFragment.showColumns(this.fragment, this.fragment.columns);
                // With more than four columns, say six, the hint becomes visible and the record
                // panel opens the full list. With four or fewer, neither is set here.
                if (this.fragment.columns.size() > 4) {
                    this.fragment.hintView.setVisibility(View.VISIBLE);
                    this.fragment.recordPanel.setOnClickListener(new DiangeMoreClickListener(this));
                }
            }
        }
    }
}
