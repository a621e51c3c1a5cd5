/*
 * Lists feedback options as rows of text with a checkbox, backed by FeedbackItem objects built
 * from a string array. A row is inflated once and keeps its views in a FeedbackViewHolder tag. On
 * every bind fresh listeners are attached: tapping the text toggles the checkbox, and the checkbox
 * change writes the item's checked flag, which callers read through getItems.
 */
package com.iflytek.ichang.activity.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

final class FeedbackListAdapter extends BaseAdapter {
    private List<FeedbackItem> items = new ArrayList<FeedbackItem>();

    final FeedbackListActivity activity;

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        // Returns an empty string only if items were null; the list is created non-null and never
        // reassigned here.
        return items == null ? "" : items.get(position);
    }

    public FeedbackListAdapter(FeedbackListActivity activity) {
        this.activity = activity;
    }

    public final void setItems(String[] types) {
        // When EmptyUtils reports the array empty, the current items and view stay as they are;
        // otherwise the list is rebuilt in array order and the view refreshed.
        if (EmptyUtils.isNotEmpty(types)) {
            items.clear();
            for (String type : types) {
                FeedbackItem feedbackItem = new FeedbackItem(activity,type);
                items.add(feedbackItem);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final FeedbackItem item = items.get(position);
        FeedbackViewHolder feedbackViewHolder;
        // A recycled row already carries its holder in the tag, so inflation and findViewById run
        // only for new rows.
        if (convertView == null) {
            feedbackViewHolder = new FeedbackViewHolder(activity, (byte) 0);
            convertView = activity.getLayoutInflater().inflate(R.layout.activity_setting_feedbacklist_item, null);
            feedbackViewHolder.textView = (TextView) convertView.findViewById(R.id.tv_feedback_content);
            feedbackViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_feedback_select);
            convertView.setTag(feedbackViewHolder);
        } else {
            feedbackViewHolder = (FeedbackViewHolder) convertView.getTag();
        }
        feedbackViewHolder.textView.setText(item.text);
        // New listeners are set on each bind, so a recycled row always acts on the item now at
        // this position.
        feedbackViewHolder.textView.setOnClickListener(new ItemRowClickListener(this, feedbackViewHolder));
        feedbackViewHolder.checkBox.setOnCheckedChangeListener(new ItemCheckedListener(this, item));
        return convertView;
    }

    // 返回一个ArrayList<FeedbackItem> 对象
    public final List<FeedbackItem> getItems() {
        return items;
    }
}
