/*
 * Handles taps on a selected photo: when a crop config exists it computes the crop output size and
 * a temporary file name. It then either reloads the crop fragment already on top or shows a new
 * crop fragment for that photo.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.utils.StringUtils;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final SelectPhotoActivity activity;

    PhotoItemClickListener(SelectPhotoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlbumPhoto selected = (AlbumPhoto) parent.getItemAtPosition(position);
        if (selected != null && StringUtils.isNotBlank(selected.getPath())) {
            if (activity.cropConfig != null) {
                //重新计算宽高
                int finalWidth = activity.cropConfig.getMaxSize();
                // Height keeps the configured aspect ratio at the maximum width: with max size 600
                // and ratio 4:3, height = 600 * 3 / 4 = 450, and any fraction is truncated.
                int finalHeight = (int) ((float) finalWidth * activity.cropConfig.getRatioY() / activity.cropConfig.getRatioX());

                //生成临时文件名称
                String tempFileName = CropSize.buildFileName(selected.getPath());

                String name = activity.getTopFragmentName();
                if ((CropImageFragment.class.getSimpleName()).equals(name)) {
                    // The crop fragment reloads only when the tapped photo's bucket path differs
                    // from the adapter's selected path, so tapping the photo already being cropped
                    // does nothing.
                    if (activity.cropFragment != null
                            && !activity.adapter.getSelectedPath()
                                    .equals(selected.getBucket().getPath())) {
                        activity.updateAdapter(selected.getBucket().getPath());
                        activity.cropFragment.reload(activity.isSingleSelected(), selected.getBucket()
                                .getPath(), tempFileName, finalWidth, finalHeight,
                                selected.getMatrix(), selected.getRotation(),
                                selected.getCropMatrix());
                    }
                } else {
                    activity.showCropFragment(selected.getBucket().getPath(), tempFileName, finalWidth,
                            finalHeight, selected.getMatrix(), selected.getRotation(),
                            selected.getCropMatrix());
                }
            }
        }
    }
}
