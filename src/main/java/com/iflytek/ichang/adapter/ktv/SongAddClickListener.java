/*
 * Add-button handler for KTV song rows. On click it turns the song into a KtvSongResourceEntity
 * and sends an add-song command through the shared RemoteController. It then shows a short toast
 * confirming that the song was added to the requested list.
 */
package com.iflytek.ichang.adapter.ktv;

import android.view.View;

import com.iflytek.ichang.domain.ktv.KtvSearchSongEntity;
import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ktv.alljoyn.Mobile2TVControler;
import com.iflytek.ktv.alljoyn.RemoteController;

final class SongAddClickListener implements View.OnClickListener {

    final KtvSearchAdapter owner;
    final KtvSearchSongEntity song;

    SongAddClickListener(KtvSearchAdapter a, KtvSearchSongEntity novaSong) {
        owner = a;
        song = novaSong;
    }

    @Override
    public final void onClick(View v) {
        RemoteController.getInstance().sendMsg(
                Mobile2TVControler.addSongResourceCommand(new KtvSongResourceEntity(song)));

        ToastUtil.showShortToast("已添加到已点歌单");
    }
}
