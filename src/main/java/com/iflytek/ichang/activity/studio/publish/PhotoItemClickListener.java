/*
 * A tap within photoPaths' range opens a list dialog with "set as cover" (index 0), "delete"
 * (index 1) and a cancel button, and hands the tapped position to PhotoOptionCallback. Taps
 * outside that range are ignored.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.utils.DialogUtils;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener
{
    final EditPlayBackGroundActivity activity;

    PhotoItemClickListener(EditPlayBackGroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        if (position >= 0 && position < this.activity.photoPaths.size())
        {
            DialogUtils.showListDialog(new String[] { "设为封面", "删除" }, "取消", new PhotoOptionCallback(this, position), null);
        }
    }
}
