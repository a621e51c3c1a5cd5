/*
 * Drives a FadeAnimator's alpha through fade-in, hold and fade-out states, one step per message.
 * Each step invalidates the animator's list view and reposts itself 10 ms later.
 */
package com.iflytek.ichang.views;

import android.os.Handler;
import android.os.Message;

final class FadeHandler extends Handler {
    final FadeAnimator animator;

    FadeHandler(FadeAnimator animator) {
        super();
        this.animator = animator;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (animator.state) {
            // Fade in: each step closes 20% of the gap to 1, so from 0 the alpha goes 0.2, 0.36,
            // 0.488 and passes 0.9 on the 11th step, where it snaps to 1.
            case 1:
                animator.alpha = (float) (animator.alpha + (((double) (1.0f - animator.alpha)) * 0.2d));
                if (((double) animator.alpha) > 0.9d) {
                    animator.alpha = 1.0f;
                    animator.setState(2);
                }
                animator.listView.invalidate();
                animator.postFadeDelayed(10);
                return;
            // Moves straight on to fading out; this branch posts no message itself.
            case 2:
                animator.setState(3);
                return;
            case 3:
                // Fade out mirrors fade in: alpha shrinks by 20% per step, and from 1 it drops
                // under 0.1 on the 11th step and snaps to 0.
                animator.alpha = (float) (animator.alpha - (((double) animator.alpha) * 0.2d));
                if (((double) animator.alpha) < 0.1d) {
                    animator.alpha = 0.0f;
                    animator.setState(0);
                }
                animator.listView.invalidate();
                animator.postFadeDelayed(10);
                return;
            // State 0 and any other state post nothing, which ends the loop.
            default:
                return;
        }
    }
}
