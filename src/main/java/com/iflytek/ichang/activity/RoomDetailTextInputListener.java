/*
 * Forwards the text submitted from the comment input to sendComment on the detail activity.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.dialog.CommentSubmitCallback;

final class RoomDetailTextInputListener
    implements CommentSubmitCallback
{
    final KTVRoomDetailActivity activity;

    RoomDetailTextInputListener(KTVRoomDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onInput(CharSequence text)
    {
        // The cast throws ClassCastException if the input passes any CharSequence that is not a
        // String.
        activity.sendComment((String)text);
    }
}
