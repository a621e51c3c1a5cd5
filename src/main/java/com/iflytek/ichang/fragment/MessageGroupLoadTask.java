/*
 * Loads one page of message groups in doInBackground and merges them into the message tab's list
 * in onPostExecute. A refresh first resets the list to the header items. The page index advances
 * only when the load returned a list, and the status view is set to hint either way.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;

final class MessageGroupLoadTask extends IChangAsyncTask {
    List<MessageGroup> groups;
    final MainMsgTabFragment fragment;
    final boolean refresh;

    MessageGroupLoadTask(MainMsgTabFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        this.groups = MessageGroup.getListGrpupData(this.fragment.pageIndex);
        // Returned as a Boolean: true when the load returned a list, even an empty one.
        return this.groups != null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        if (this.refresh) {
            // The list is cleared even when the load failed, leaving only the header items.
            this.fragment.messageItems.clear();
            this.fragment.messageItems.addAll(this.fragment.headerItems);
        }
        if (success.booleanValue()) {
            this.fragment.pageIndex = this.fragment.pageIndex + 1;
        }
        if (this.groups != null) {
            // userHeadInfo is inserted once, before the first non-empty batch. An empty list adds nothing.
            if (this.groups.size() > 0 && !this.fragment.messageItems.contains(this.fragment.userHeadInfo)) {
                this.fragment.messageItems.add(this.fragment.userHeadInfo);
            }
            this.fragment.messageItems.addAll(this.groups);
        }
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.statusView.setState(LoadStatus.hint);
    }
}
