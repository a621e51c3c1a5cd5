/*
 * Opens the tapped room from KTVRoomCreateActivity's list by passing its KRoom to enterRoom on the
 * activity's authority manager.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.ichang.domain.KRoom;

final class RoomListItemClickListener implements AdapterView.OnItemClickListener {
    final KTVRoomCreateActivity activity;

    RoomListItemClickListener(KTVRoomCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the ListView's own adapter, which includes any header wrapper, so
        // position needs no header offset.
        KRoom room = (KRoom)((ListView)parent).getAdapter().getItem(position);
        KTVRoomCreateActivity.getAuthorityManager(activity).enterRoom(room);
    }
}
