package com.iflytek.ichang.activity.album;

import android.database.Cursor;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one bucket's images in the background, passes them to the fragment, then asks the handler
 * to refresh the grid.
 */
final class QueryPhotosTask extends IChangAsyncTask {
    final PhotosFragment fragment;

    QueryPhotosTask(PhotosFragment paramPhotosFragment) {
        this.fragment = paramPhotosFragment;
    }

    @Override
    public final Object doInBackground(Object[] paramArrayOfObject) {
        // args[0] is the bucket id.
        String str1 = ((String[]) paramArrayOfObject)[0];
        Cursor localCursor = MediaQueryHelper.queryBucketImages(this.fragment.getHostActivity(), str1);
        List localList1 = this.fragment.buildPhotoItems(localCursor);
        // The cursor is closed here, after its rows have been copied into the list.
        if ((localCursor != null) && (!localCursor.isClosed()))
            localCursor.close();
        if (localList1 != null) {
            if (localList1.size() < 500) {
                // loadThumbnails is called from the background thread, once, or once per
                // chunk.
                this.fragment.loadThumbnails(localList1);
            } else {
                // large albums are handed over in chunks of 500
                int k = localList1.size();
                int m;
                for (int i = 0; i < k; i = m) {
                    ArrayList localArrayList1 = new ArrayList();
                    m = i + 500;
                    // The last chunk may be smaller. Example: 1200 items are passed as 0-500,
                    // 500-1000 and 1000-1200.
                    if (m > k)
                        m = k;
                    List localList2 = localList1.subList(i, m);
                    // Each chunk is copied into a new list, so it does not depend on the full
                    // list's subList view.
                    localArrayList1.addAll(localList2);
                    LogUtils.logInfo("thumb", "query from " + i + " to " + m + ", whole=" + localList1.size());
                    this.fragment.loadThumbnails(localArrayList1);
                }
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object paramObject) {
        // The refresh is posted through the handler with message 4098.
        this.fragment.handler.obtainMessage(4098).sendToTarget();
    }
}
