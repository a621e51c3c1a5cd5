/*
 * List item click handler on the invite friends screen that drops a tapped user from the
 * selection. It clears the user's selected flag and removes the user from the activity. It then
 * tells the current page's fragment to update that user, so the page shows the user as unselected.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.fragment.SelectUserListFragment;

/**
 * 邀请好友列表项点击事件
 * 
 */
final class InviteFriendsItemClickListener implements AdapterView.OnItemClickListener {
    
    final InviteFriendsActivity activity ;
    
    InviteFriendsItemClickListener(InviteFriendsActivity activity){
        this.activity = activity ;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        User user = (User) parent.getItemAtPosition(position);
        user.setSelected(false);
        activity.removeUser(user);
        SelectUserListFragment userFragment = (SelectUserListFragment) (activity.pages[activity.currentPage]);
        userFragment.updateUserSelection(user);    
    }

   

}
