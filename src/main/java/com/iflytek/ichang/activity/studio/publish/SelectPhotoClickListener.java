/*
 * Opens the photo picker with request code 200 when there is room left, then calls prepareUpload.
 * Action 0 caps the selection at the work's picNum. Action 1 caps it at 10 and also requires
 * ensureLocalWorks to succeed first. At the cap a toast reports the count and the picker does not
 * open.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

import com.iflytek.ichang.activity.album.CropSize;
import com.iflytek.ichang.activity.album.SelectPhotoActivity;
import com.iflytek.ichang.utils.ToastUtil;

final class SelectPhotoClickListener implements View.OnClickListener
{
    final EditPlayBackGroundActivity activity;

    SelectPhotoClickListener(EditPlayBackGroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (this.activity.action == 0)
        {
            // Example: picNum 5 with 5 paths gives 0 and the toast; with 3 paths the picker opens
            // and is told that 3 are already taken.
            if ((this.activity.currentWorks.picNum - this.activity.photoPaths.size()) == 0)
            {
                ToastUtil.showShortToast("您已经选择" + this.activity.currentWorks.picNum + "张图片了！");
            }
            else
            {
                SelectPhotoActivity.startPickWithConfig(this.activity, this.activity.currentWorks.getPhotoDir(), this.activity.currentWorks.picNum, this.activity.photoPaths.size(), CropSize.ofWorks(this.activity.currentWorks), 200);
                this.activity.prepareUpload();
            }
        }
        else if (this.activity.action == 1)
        {
            int photoCount = this.activity.photoPaths.size();
            // Example: 7 photos leaves 3 slots and opens the picker; 10 or more shows the toast
            // and does nothing else.
            if (10-photoCount == 0)
            {
                ToastUtil.showShortToast("您已经选择 " + 10 + " 张图片了！");
            }
            else if (10-photoCount < 0)
            {
                ToastUtil.showShortToast("您已经选择 " + 10 + " 张图片了！");
            }
            else if (this.activity.ensureLocalWorks(this.activity.worksInfo))
            {
                SelectPhotoActivity.startPickWithConfig(this.activity, this.activity.currentWorks.getPhotoDir(), 10, this.activity.photoPaths.size(), CropSize.ofWorks(this.activity.currentWorks), 200);
                this.activity.prepareUpload();
            }
        }
    }
}
