/*
 * Opens the tapped hot room through the fragment's authority manager.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 房间列表条目事件
 * 
 */
final class HotRoomItemClickListener implements AdapterView.OnItemClickListener {
    HotRoomItemClickListener(KTVHotRoomFragment fragment) {
        this.fragment = fragment;
    }

    KTVHotRoomFragment fragment;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The analytics event is logged before entering. The room is taken from the ListView's
        // adapter at the clicked position, so parent must be a ListView, and is passed to
        // enterRoom with 257.
        MobclickAgent.onEvent(IchangApplication.getAppContext(), "K004");
        KRoom kRoom = (KRoom) ((ListView) parent).getAdapter().getItem(position);
        KTVHotRoomFragment.getAuthorityManager(fragment).enterRoom(kRoom, 257);
    }
}
