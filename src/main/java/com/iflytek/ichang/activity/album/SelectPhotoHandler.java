/*
 * Applies loader and UI events to SelectPhotoActivity on the looper it is given, and ignores every
 * message once the activity is finishing. Messages are told apart by their what code. The
 * image-result case reads a Bundle holding a resultCode flag and a serializable ImageLoadRequest,
 * updates or prunes selectedPhotos and refreshes the adapter.
 */
package com.iflytek.ichang.activity.album;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.dialog.DialogHelper;

import java.util.Iterator;

final class SelectPhotoHandler extends Handler {
    final SelectPhotoActivity activity;

    SelectPhotoHandler(SelectPhotoActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!activity.isFinishing()) {
            switch (msg.what) {
            case 4103: // show tip dialog
                // The dialog is built once with the first message's text; later messages only show
                // it again, so their text is not used.
                if (activity.tipDialog == null) {
                    activity.tipDialog = DialogHelper.showTextDialog((String) msg.obj, null, false, null);
                } else if (!activity.tipDialog.isShowing()) {
                    activity.tipDialog.show();
                }
                break;
            case 4104: // dismiss tip dialog
                if (activity.tipDialog != null && activity.tipDialog.isShowing()) {
                    activity.tipDialog.dismiss();
                }
                break;
            case 4099: // refresh texts and list
                if (activity.adapter != null) {
                    SelectPhotoActivity.showCountTip(activity);
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 4100: // one image finished loading
                Bundle bundle = (Bundle) msg.obj;
                if (bundle != null) {
                    // On success, each selected photo whose bucket path equals the request path is
                    // repointed at the thumbnail path, and all such matching entries are updated.
                    boolean result = bundle.getBoolean("resultCode");
                    ImageLoadRequest data = (ImageLoadRequest) bundle.getSerializable("data");
                    if (result && StringUtils.isNotBlank(data.getPath())) {
                        for (AlbumPhoto item : activity.selectedPhotos) {
                            if (data.getPath().equals(item.getBucket().getPath())) {
                                item.setPath(data.getThumbPath());
                            }
                        }
                    } else {
                        // On failure, every matching selected photo is removed through the
                        // iterator, which allows removal during the loop; the last removed bucket
                        // is then unchecked in the photos fragment.
                        PhotoItem missing = null;
                        Iterator<AlbumPhoto> iterator = activity.selectedPhotos.iterator();
                        while (iterator.hasNext()) {
                            AlbumPhoto checkEntry = iterator.next();
                            if (data.getPath().equals(checkEntry.getBucket().getPath())) {
                                missing = checkEntry.getBucket();
                                iterator.remove();
                            }
                        }
                        if (missing != null && activity.photosFragment != null) {
                            activity.photosFragment.uncheckPhoto(missing);
                        }
                    }
                    if (activity.adapter != null) {
                        activity.adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 4101: // all images loaded
                // Submission needs both a pending result and all photos being local; otherwise
                // this message does nothing.
                if (activity.resultPending && activity.isAllLocal()) {
                    activity.dismissLoadingDialog();
                    activity.submit();
                }
                break;
            case 4102: // hide tip text
                activity.tipText.clearAnimation();
                activity.tipText.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    }
}
