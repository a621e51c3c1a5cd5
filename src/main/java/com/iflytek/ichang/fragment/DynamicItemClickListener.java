/*
 * Lets a room member reply to a dynamic by tapping it. When the tapped row has an item and the
 * host KTVRoomDetailActivity reports a joined role, an analytics event is logged, the dynamic
 * becomes the reply target and the comment dialog opens. The cast requires the host activity to be
 * a KTVRoomDetailActivity.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.ichang.activity.KTVRoomDetailActivity;
import com.iflytek.ichang.domain.KRoomDynamic;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class DynamicItemClickListener implements AdapterView.OnItemClickListener {

    DynamicItemClickListener(final KTVRoomDetailDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The item is read through the ListView's own adapter, so the position is resolved with
        // any header rows counted; a null item is ignored.
        final Object item = ((ListView) parent).getAdapter().getItem(position);
        if (item != null && ((KTVRoomDetailActivity) fragment.getHostActivity()).isJoinedRole()) {
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "K0012");
            KRoomDynamic dynamic = (KRoomDynamic) item;
            ((KTVRoomDetailActivity) fragment.getHostActivity()).setReplyTarget(dynamic);
            ((KTVRoomDetailActivity) fragment.getHostActivity()).showCommentDialog();
        }
    }

    final KTVRoomDetailDynamicFragment fragment;
}
