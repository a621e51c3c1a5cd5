/*
 * Receives taps from the room dynamic list, each call carrying the tapped dynamic.
 */
package com.iflytek.ichang.adapter;

import com.iflytek.ichang.domain.KRoomDynamic;

public interface DynamicClickListener {
     void onUserClick(KRoomDynamic dynamic);

     void onCoverClick(KRoomDynamic dynamic);
}
