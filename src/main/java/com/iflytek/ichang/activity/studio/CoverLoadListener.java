/*
 * Image listener for the peer avatar that loads after a successful tip. Whether the load fails or
 * completes, it hides the chat, tip and retry buttons, leaves only the close button and sets the
 * same tip text; a failure also shows a short toast.
 */
package com.iflytek.ichang.activity.studio;

import android.graphics.Bitmap;
import android.view.View;

import com.iflytek.ichang.utils.ToastUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class CoverLoadListener implements ImageLoadingListener {
    final ChallengeGoldCallback callback;

    CoverLoadListener(ChallengeGoldCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Performs the same button swap as on success, so a failed avatar never leaves the tip
        // buttons usable once the tip has gone through.
        callback.activity.chatButton.setVisibility(View.GONE);
        callback.activity.tipButton.setVisibility(View.GONE);
        callback.activity.retryButton.setVisibility(View.GONE);
        callback.activity.closeButton.setVisibility(View.VISIBLE);
        callback.activity.tipText.setText("太棒了，你们太有缘分，好好把握机会哦~");
        ToastUtil.showShortToast("头像加载失败");
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only the close button stays visible, because the tip has already been paid.
        callback.activity.chatButton.setVisibility(View.GONE);
        callback.activity.tipButton.setVisibility(View.GONE);
        callback.activity.retryButton.setVisibility(View.GONE);
        callback.activity.closeButton.setVisibility(View.VISIBLE);
        callback.activity.tipText.setText("太棒了，你们太有缘分，好好把握机会哦~");
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
