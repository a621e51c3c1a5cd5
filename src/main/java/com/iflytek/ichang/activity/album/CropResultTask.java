/*
 * Finishes the photo picker after a copy-and-rename pass and returns each renamed photo to the
 * caller as intent extras.
 */
package com.iflytek.ichang.activity.album;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

final class CropResultTask extends CopyAndRenameTask {
    final SelectPhotoActivity activity;
    /**
     * Supplied by the caller, filled in onProgressUpdate and read in onPostExecute; it receives
     * the same AlbumPhoto objects held in selectedPhotos, already updated to their new path.
     */
    final List corpped;

    CropResultTask(SelectPhotoActivity activity, int size, boolean fixableEnabled, List corpped) {
        super(size, fixableEnabled);
        this.activity = activity;
        this.corpped = corpped;
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        // Only the first Pair per update is read, holding the old path and then the new one. For
        // example, (a.jpg, b.jpg) repoints the first selected photo whose path is a.jpg and adds
        // it to corpped, and a blank path skips the update.
        Pair[] progress = (Pair[]) values;
        if (EmptyUtils.isNotEmpty(progress)) {
            Pair pair = progress[0];
            if (StringUtils.isNotBlank((String) pair.first)
                    && StringUtils.isNotBlank((String) pair.second)) {
                for (AlbumPhoto item : activity.selectedPhotos) {
                    if (((String) pair.first).equals(item.getPath())) {
                        item.setPath((String) pair.second);
                        corpped.add(item);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        activity.dismissLoadingDialog();
        if (EmptyUtils.isNotEmpty(corpped)) {
            Intent intent = new Intent();
            int size = EmptyUtils.size(corpped);
            // Photos are stored under the keys "0", "1" and so on in list order, so a reader looks
            // them up by index string.
            for (int i = 0; i < size; i++) {
                intent.putExtra(String.valueOf(i), (Serializable) corpped.get(i));
            }
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
    }
}
