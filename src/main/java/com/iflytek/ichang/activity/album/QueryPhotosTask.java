/*
 * Loads the images of one bucket for the photos fragment on a background thread and passes them in
 * batches to the fragment's thumbnail loader. When it finishes, it tells the fragment's handler to
 * refresh the list on the main thread.
 */
package com.iflytek.ichang.activity.album;

import android.database.Cursor;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

final class QueryPhotosTask extends IChangAsyncTask {
    final PhotosFragment fragment;

    QueryPhotosTask(PhotosFragment photosFragment) {
        this.fragment = photosFragment;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // The bucket id must be the first string in params.
        String bucketId = ((String[]) params)[0];
        Cursor cursor = MediaQueryHelper.queryBucketImages(this.fragment.getHostActivity(), bucketId);
        List photos = this.fragment.buildPhotoItems(cursor);
        // The cursor is closed here, after buildPhotoItems has read it, because the task owns it.
        if ((cursor != null) && (!cursor.isClosed()))
            cursor.close();
        if (photos != null) {
            if (photos.size() < 500) {
                // loadThumbnails is called from the background thread, once, or once per
                // chunk.
                this.fragment.loadThumbnails(photos);
            } else {
                // large albums are handed over in chunks of 500
                int count = photos.size();
                int end;
                for (int i = 0; i < count; i = end) {
                    ArrayList chunk = new ArrayList();
                    // Each chunk covers at most 500 photos, so 1200 photos give chunks from 0 to
                    // 500, 500 to 1000 and 1000 to 1200.
                    end = i + 500;
                    if (end > count)
                        end = count;
                    // Copying into a new list means the fragment gets a separate list rather than
                    // a view into the full list.
                    chunk.addAll(photos.subList(i, end));
                    LogUtils.logInfo("thumb", "query from " + i + " to " + end + ", whole=" + photos.size());
                    this.fragment.loadThumbnails(chunk);
                }
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // The refresh message is sent only after every chunk has been handed over, and it is also
        // sent when the query returned nothing.
        this.fragment.handler.obtainMessage(4098).sendToTarget();
    }
}
