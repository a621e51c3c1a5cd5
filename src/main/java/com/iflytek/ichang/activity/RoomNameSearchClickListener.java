/*
 * Validates the typed room name, then either proceeds straight to room-type selection or runs a
 * name search first, depending on activity.hasMore.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class RoomNameSearchClickListener implements View.OnClickListener {
    final KTVRoomCreateActivity activity;

    RoomNameSearchClickListener(KTVRoomCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The trimmed text is stored in activity.keyword before validation, so even a rejected
        // name replaces the previous keyword.
        activity.keyword = activity.searchInput.getText().toString().trim();
        if (StringUtils.isAllWhitespace(activity.keyword)) {
            ToastUtil.showShortToast("房间名不能为空");
            return;
        }
        if (!CommonUtils.isAlphanumeric(activity.keyword)) {
            ToastUtil.showShortToast("房间名限汉字、字母、数字和下划线");
            return;
        }
        // The limit is 28 bytes by CommonUtils.getByteLength, the same measure the description
        // field uses.
        if (CommonUtils.getByteLength(activity.keyword) > 28L) {
            ToastUtil.showShortToast("房间名不能超过14个汉字！");
            return;
        }
        // With hasMore set no search runs; the keyword goes directly to
        // KTVRoomCreateSelectRoomTypeActivity.
        if (activity.hasMore) {
            KTVRoomCreateSelectRoomTypeActivity.startWithName(activity.keyword);
            return;
        } else {
            activity.showMessageDialog("正在搜索相关房间", true, null);
            KTVRoomCreateActivity.searchRoomByName(activity, activity.keyword);
            return;
        }
    }
}
