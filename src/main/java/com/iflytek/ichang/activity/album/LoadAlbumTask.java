/*
 * Queries media buckets off the UI thread through MediaQueryHelper, lets the fragment parse them
 * with readAlbums, and returns whether that worked. On the UI thread, a true result sends message
 * 4097 to the fragment's uiHandler, unless the host activity is finishing.
 */
package com.iflytek.ichang.activity.album;

import android.database.Cursor;

import com.iflytek.alex.os.task.IChangAsyncTask;

final class LoadAlbumTask extends IChangAsyncTask {
    final AlbumFragment fragment;

    LoadAlbumTask(AlbumFragment albumFragment) {
        fragment = albumFragment;
    }

    @Override
	protected final Object doInBackground(Object params[]) {
        Cursor cursor = MediaQueryHelper.queryBuckets(fragment.getHostActivity());
        boolean loaded = fragment.readAlbums(cursor);
        // The cursor is closed right after readAlbums, so readAlbums must not keep it.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return Boolean.valueOf(loaded);
    }

    @Override
	protected final void onPostExecute(Object result) {
        if (((Boolean)result).booleanValue() && !fragment.getHostActivity().isFinishing()) {
            fragment.uiHandler.obtainMessage(4097).sendToTarget();
        }
    }
}
