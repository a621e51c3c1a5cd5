/*
 * Opens a room tapped in the my room list, choosing the path by whether the current user owns it.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.ichang.activity.KTVRoomDetailActivity;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 房间列表条目事件
 * 
 */
final class MyRoomItemClickListener implements AdapterView.OnItemClickListener {
    MyRoomItemClickListener(KTVMYRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVMYRoomFragment fragment;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(IchangApplication.getAppContext(), "K006");
        KRoom kRoom = (KRoom) ((ListView) parent).getAdapter().getItem(position);
        // When the current user's id equals the room's master, the detail activity starts directly
        // with ROLE_FREE. Otherwise entry goes through the authority manager, which gets a dialog
        // callback that reloads this fragment on a button click.
        if (UserManager.getInstance().getCurUser().getId().intValue() == kRoom.master) {
            KTVRoomDetailActivity.launchFromFragment(fragment, kRoom, KRoomMember.ROLE_FREE, 257);
        } else {
            KTVMYRoomFragment.getAuthorityManager(fragment).enterRoom(fragment, kRoom, 257, new MyRoomEnterDialogListener(this));
        }
    }
}
