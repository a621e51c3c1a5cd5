/*
 * Returns the tapped label to the caller of the custom-label screen and then closes it. The label
 * goes out as EXTRA_LABEL with result code -1. A new-topic entry is unwrapped first and must be at
 * least two characters long.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.utils.ToastUtil;

final class LabelItemClickListener implements AdapterView.OnItemClickListener {
    final AddCustomLabelActivity activity;

    LabelItemClickListener(AddCustomLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row id, not the position, indexes shownLabels. Clicks at or beyond the list size are
        // ignored.
        int index = (int) id;
        if (this.activity.shownLabels != null && this.activity.shownLabels.size() > index) {
            view.getTag();
            String tag = this.activity.shownLabels.get(index).getTag();
            if (!TextUtils.isEmpty(tag) && tag.indexOf("新增话题#") != -1) {
                // Entries of the form 新增话题#text# are reduced to the text between the first and
                // last '#'; for example, 新增话题#rock# gives rock. Text shorter than two characters
                // shows a toast and returns no result.
                tag = tag.substring(tag.indexOf("#") + 1, tag.lastIndexOf("#"));
                if (TextUtils.isEmpty(tag) || tag.length() < 2) {
                    ToastUtil.showShortToast("话题最少两个字");
                    return;
                }
            }
            Intent data = new Intent();
            data.putExtra("EXTRA_LABEL", tag);
            this.activity.setResult(-1, data);
            this.activity.finish();
        }
    }
}
