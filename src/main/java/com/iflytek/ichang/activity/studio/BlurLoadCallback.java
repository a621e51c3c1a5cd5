/*
 * Receives the blurred head image for the challenge result screen and shows it; on both success
 * and failure, a high score reveals the chat and tip buttons.
 */
package com.iflytek.ichang.activity.studio;

import android.graphics.Bitmap;
import android.view.View;

import com.iflytek.ichang.domain.controller.GaussBlurImageLoaderListener;

final class BlurLoadCallback implements GaussBlurImageLoaderListener.ILoadingCallback {
    final ChallengeResultActivity activity;

    BlurLoadCallback(ChallengeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(Bitmap loadedImage) {
        activity.resultHead.setImageBitmap(loadedImage);
        if(activity.highScore){
            activity.chatButton.setVisibility(View.VISIBLE);
            activity.tipButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onLoadingFaile() {
    	// A failed load still shows both buttons for a high score, so the user can act without the
    	// image.
    	if(activity.highScore){
	        activity.chatButton.setVisibility(View.VISIBLE);
	        activity.tipButton.setVisibility(View.VISIBLE);
    	}
    }
}
