/*
 * Runs on the looper it is given. On message 4097, which LoadAlbumTask sends after albums are
 * read, it replaces the fragment's shown album list with the loaded list and refreshes the
 * adapter. It drops the message once the host activity is finishing.
 */
package com.iflytek.ichang.activity.album;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AlbumHandler extends Handler {
    final AlbumFragment fragment;

    AlbumHandler(AlbumFragment albumFragment, Looper looper) {
        super(looper);
        fragment = albumFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        if (!fragment.getHostActivity().isFinishing()) {
            switch (message.what) {
            case 4097: 
	            if (fragment.albumAdapter != null) {
	                // Clearing before copying means an empty loaded list empties the shown list
	                // instead of leaving stale albums.
	                if (!fragment.albums.isEmpty()) {
	                    fragment.albums.clear();
	                }
	                if (!fragment.loadedAlbums.isEmpty()) {
	                    fragment.albums.addAll(fragment.loadedAlbums);
	                }
	                fragment.albumAdapter.notifyDataSetChanged();
	            }
            default:
            	 break;
            }
        }

    }
}
