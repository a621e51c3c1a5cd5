/*
 * Handles a tap on the location row of the publish screen. When a location is already set, it
 * offers Edit and Delete in a list dialog handled by SeatMenuListener; otherwise it opens the seat
 * picker directly. Mode bit 128 adds an analytics event first.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.utils.DebouncedClickListener;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class SeatClickListener extends DebouncedClickListener {
    final PublishWorksActivity activity;

    SeatClickListener(PublishWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(View v) {
        if (SelectSongActivity.hasBits(this.activity.mode, 128)) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "JRHC_010");
        }
        if (StringUtils.isNotBlank(this.activity.location)) {
            // The dialog items read Edit and Delete, with Cancel as the extra button; indexes 0
            // and 1 map to the two items.
            DialogUtils.showListDialog(new String[]{"编辑", "删除"}, "取消", new SeatMenuListener(this), null);
        } else {
            AddSeatActivity.start(this.activity, this.activity.location);
        }
    }
}
