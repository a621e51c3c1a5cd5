/*
 * Handles the order button of a SongResourceItem row. It reads the KtvSongResourceEntity stored as
 * the clicked view's tag, sends an add-song command through the RemoteController singleton, and
 * shows a short toast.
 */
package com.iflytek.ichang.listitem.ktv;

import android.view.View;

import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ktv.alljoyn.Mobile2TVControler;
import com.iflytek.ktv.alljoyn.RemoteController;

/* package */
final class SongAddClickListener implements View.OnClickListener {

    final SongResourceItem item;

    /* package */
    SongAddClickListener(SongResourceItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The tag is set by SongResourceItem.refreshItem, so it holds the song of the row
        // currently bound to the button.
        KtvSongResourceEntity model = (KtvSongResourceEntity) view.getTag();
        RemoteController.getInstance().sendMsg(Mobile2TVControler.addSongResourceCommand(model));
        ToastUtil.showShortToast("已添加到已点歌单");
    }
}
