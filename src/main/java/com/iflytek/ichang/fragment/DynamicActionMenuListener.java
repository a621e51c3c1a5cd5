/*
 * Menu callback for a room master's long press on another user's dynamic: item 0 reports it and
 * item 1 deletes it through the long-click listener's fragment, matching the report-then-delete
 * order of the menu strings.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.domain.KRoomDynamic;
import com.iflytek.ichang.utils.ItemClickCallback;

final class DynamicActionMenuListener implements ItemClickCallback {

    DynamicActionMenuListener(final DynamicItemLongClickListener listener) {
        parent = listener;
    }

    @Override
    public final void onClickItem(final View view, final int position, final Object dynamicObject) {
        KRoomDynamic dynamic = (KRoomDynamic) dynamicObject;
        if (position == 0) {
            parent.fragment.reportDynamic(dynamic);
        } else if (1 == position) {
            parent.fragment.deleteDynamic(dynamic);
        }
    }

    final DynamicItemLongClickListener parent;
}
