/*
 * Chooses the long-press action on a dynamic for members of the room. The author of the dynamic
 * gets a delete confirmation, the room master gets a report and delete menu for other people's
 * dynamics, and anyone else gets a report confirmation. Each dialog carries the dynamic as its
 * extra and calls back through a listener that holds this object to reach the fragment.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.ichang.activity.KTVRoomDetailActivity;
import com.iflytek.ichang.domain.KRoomDynamic;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.R;

final class DynamicItemLongClickListener implements AdapterView.OnItemLongClickListener {

    DynamicItemLongClickListener(final KTVRoomDetailDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Staying false for a null item or a non-member leaves the long press unconsumed, and no
        // dialog appears.
        boolean status = false;
        Object item = ((ListView) parent).getAdapter().getItem(position);
        if (item != null && ((KTVRoomDetailActivity) fragment.getHostActivity()).isJoinedRole()) {
            KRoomDynamic dynamic = (KRoomDynamic) item;
            status = true;
            int curUserID = UserManager.getInstance().getCurUser().getId();
            boolean isMaster = ((KTVRoomDetailActivity) fragment.getHostActivity()).isRoomMaster();
            // Authorship is checked before master status, so a master long-pressing their own
            // dynamic gets the plain delete dialog, not the menu.
            if (dynamic.from == curUserID) {
                // The second of the two buttons is the one DeleteDynamicDialogListener treats as
                // confirm.
                DialogHelper.showMessageDialog(null, fragment.getString(R.string.kroom_comment_delete), new String[]{"取消", "确定"}, new DeleteDynamicDialogListener(this), true, true, dynamic);
            } else if (isMaster) {
                // The order of the string ids fixes the menu positions that
                // DynamicActionMenuListener maps to report and delete.
                DialogUtils.showStringIdsDialog(new int[]{R.string.kroom_comment_report, R.string.kroom_comment_delete}, new DynamicActionMenuListener(this), dynamic);
            } else {
                DialogHelper.showMessageDialog(null, fragment.getString(R.string.kroom_comment_report), new String[]{"取消", "确定"}, new DynamicOtherActionDialogListener(this), true, true, dynamic);
            }
        }
        return status;
    }

    final KTVRoomDetailDynamicFragment fragment;
}
