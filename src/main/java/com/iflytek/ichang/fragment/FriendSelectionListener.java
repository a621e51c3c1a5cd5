/*
 * Keeps the fragment's selectedUsers list and selectedCount in step with taps on selectable users,
 * then refreshes the invite button. Clicking a user instead opens that user's person center.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.SelectableItemListener;
import com.iflytek.ichang.domain.User;

import java.util.ArrayList;

final class FriendSelectionListener implements SelectableItemListener {

    FriendSelectionListener(final KTVRoomDetailFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onUserSelected(final User user) {

        // The flag is toggled first, so the branch below follows the new state.
        user.setSelected(!user.isSelected());

        if (user.isSelected) {
            // The list is created lazily on the first selection.
            if (fragment.selectedUsers == null) {
                fragment.selectedUsers = new ArrayList<User>();
            }
            // 用户已加入选择列表，则不添加的选择列表中
            if (!fragment.isSelected(user)) {
                fragment.selectedUsers.add(user);
                // selectedCount is raised only when the user was not already listed, and lowered
                // only when unselect reports a removal.
                ++fragment.selectedCount;
            }
        } else {
            // 把用户从选择用户列表中删除，并把个数减一
            if (fragment.unselect(user)) {
                --fragment.selectedCount;
            }
        }
        fragment.updateInviteButton();
        // Each selection tap is reported as handled.
        return true;
    }

    @Override
    public final void onUserClicked(final User user) {
        PersonCenterActivity.open(fragment.getAppContext(), user.uid);
    }

    final KTVRoomDetailFriendFragment fragment;
}
