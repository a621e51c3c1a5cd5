/*
 * Item handler for a two-entry menu on the edit screen: position 0 opens the gallery picker and
 * position 1 the camera capture, both with the activity's context; any other position is ignored.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import com.iflytek.ichang.utils.ImagePicker;
import com.iflytek.ichang.utils.ItemClickCallback;

final class RoomEditItemClickListener
    implements ItemClickCallback
{
    final KTVRoomEditActivity activity;

    @Override
    public final void onClickItem(View view, int position, Object data)
    {
        if(position == 0)
            ImagePicker.pickFromGallery(activity.context);
        else
        if(1 == position)
            ImagePicker.captureFromCamera(activity.context);
    }

    RoomEditItemClickListener(KTVRoomEditActivity activity)
    {
        this.activity = activity;
    }
}
