/*
 * Share-post listener for the invite activity. Its start and completion callbacks are both empty,
 * so no share outcome, including the eCode, has any effect here.
 */
package com.iflytek.ichang.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class RoomDetailShareListener
    implements SocializeListeners.SnsPostListener
{
    final KTVRoomDetailInviteActivity activity;

    @Override
    public final void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity)
    {
    }

    @Override
    public final void onStart()
    {
    }

    RoomDetailShareListener(KTVRoomDetailInviteActivity activity)
    {
        this.activity = activity;
    }
}
