/*
 * Click handler bound to one tag view that forwards that tag to the TagsView's listener.
 */
package com.iflytek.ichang.views;

import android.view.View;

/**
 * Reports the tag captured at creation, so each tag view gets its own listener.
 */
final class SearchTagClickListener implements View.OnClickListener {

    final TagsView tagsView;
    final SearchTag tag;

    SearchTagClickListener(TagsView tagsView, SearchTag tag){
        this.tagsView = tagsView;
        this.tag = tag;
    }
    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after the views were built still gets
        // clicks; with none set the click is ignored.
        if (tagsView.listener != null) {
            tagsView.listener.onTagSelected(tag);
        }
    }
}
