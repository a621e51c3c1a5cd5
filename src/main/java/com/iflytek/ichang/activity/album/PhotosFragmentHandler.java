/*
 * Refreshes the photo list on the given looper when message 4098 arrives, which QueryPhotosTask
 * sends after its query ends. The refresh is skipped if the host activity is finishing.
 */
package com.iflytek.ichang.activity.album;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PhotosFragmentHandler extends Handler {
    final PhotosFragment fragment;

    PhotosFragmentHandler(PhotosFragment photosFragment, Looper looper) {
        super(looper);
        this.fragment = photosFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.fragment.getHostActivity().isFinishing())
            return;
        switch (msg.what) {
            default:
                break;
            case 4098:
                // With no adapter the message is ignored, and the loaded items stay in items until
                // a later refresh.
                if (this.fragment.adapter != null) {
                    // Clears the list before copying items in, so a second query replaces the rows
                    // instead of adding to them.
                    if (this.fragment.adapterData != null)
                        this.fragment.adapterData.clear();
                    if ((this.fragment.items != null) && (!this.fragment.items.isEmpty()))
                        this.fragment.adapterData.addAll(this.fragment.items);
                    this.fragment.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
