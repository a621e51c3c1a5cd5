/*
 * List adapter for keyword-match suggestions: it holds a list of matched words, inflates one text
 * row per item and highlights the fragment's current keyword inside each name regardless of case.
 * The list can be emptied or swapped wholesale, and each change notifies the attached list view.
 */
package com.iflytek.ichang.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.ichang.domain.MatchedWord;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字匹配,数据适配器
 */
final class MatchedWordAdapter extends BaseAdapter {
    final SearchWordsMatchFragment fragment;

    public MatchedWordAdapter(SearchWordsMatchFragment fragment, List<MatchedWord> list) {
        super();
        this.fragment = fragment;
        // Keeps the caller's list itself, not a copy, so clear and replaceItems change that same
        // list; getCount assumes it is non-null.
        items = list;
    }

    public void clear() {
        if (!EmptyUtils.isEmpty(items)) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void replaceItems(List<MatchedWord> newItems) {
        // A null or empty result leaves the current rows untouched; callers use clear() to empty
        // the list.
        if (newItems == null || newItems.isEmpty()) {
            return;
        }
        if (items == null) {
            items = new ArrayList<MatchedWord>();
        } else {
            items.clear();
        }
        items.addAll(newItems);


        notifyDataSetChanged();
    }

    private List<MatchedWord> items;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private MatchedWord currentItem;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentItem = items.get(position);

        MatchedWordViewHolder vh = null;

        if (convertView == null) {
            vh = new MatchedWordViewHolder(this);
            // Rows are inflated once and reused through the holder tag, while the text is rebound
            // on every call.
            convertView = LayoutInflater.from(fragment.getHostActivity()).inflate(R.layout.matched_word_item, null);
            vh.textView = (TextView) convertView.findViewById(R.id.content);

            convertView.setTag(vh);
        } else {
            vh = (MatchedWordViewHolder) convertView.getTag();
        }

        CommonUtils.highlightTextIgnoreCase(vh.textView, currentItem.getName(),
                fragment.keyword);

        return convertView;
    }

}
