package com.iflytek.ichang.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.ichang.domain.KRoom;

/**
 * Enters the room behind the tapped list row. The item is read from the adapter at the clicked
 * position.
 */
final class RoomListItemClickListener implements AdapterView.OnItemClickListener {
    final KTVRoomCreateActivity activity;

    RoomListItemClickListener(KTVRoomCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        KRoom kroom = (KRoom)((ListView)adapterview).getAdapter().getItem(i);
        KTVRoomCreateActivity.getAuthorityManager(activity).enterRoom(kroom);
    }
}
