/*
 * Animates a value from 1 to a target over a set duration by reposting itself on a Handler. Each
 * step reports the new value to a ScrollCallback through setHeight and calls onScrollEnd once the
 * target is reached. startScroll resets the state and posts the first step, and stop removes any
 * pending step.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public final class SmoothScrollRunnable implements Runnable {
    private int duration;
    private Handler handler;
    private Interpolator interpolator;
    private int lastPosition;
    private ScrollCallback listener;
    private boolean running;
    private long startTime;
    private int startPosition;
    private int targetPosition;

    /**
     * The first run after startScroll only records the start time, so timing is measured from that
     * moment rather than from construction.
     */
    private SmoothScrollRunnable(Handler handler, ScrollCallback scrollCallback, Interpolator interpolator) {
        this.running = false;
        this.startTime = -1;
        this.lastPosition = -1;
        this.handler = handler;
        this.listener = scrollCallback;
        this.interpolator = interpolator;
    }

    /**
     * The public constructor uses a linear interpolator, so height grows evenly with time.
     */
    public SmoothScrollRunnable(Handler handler, ScrollCallback scrollCallback) {
        this(handler, scrollCallback, new LinearInterpolator());
    }

    public final void setListener(ScrollCallback scrollCallback) {
        this.listener = scrollCallback;
    }

    @Override
    public final void run() {
        if (this.startTime < 0) {
            this.startTime = System.currentTimeMillis();
        } else {
            // elapsed time scaled to 0..1000 of the duration, then interpolated between the two positions
            int interpolation = Math.round(this.interpolator.getInterpolation(((float) Math.max(Math.min(((System.currentTimeMillis() - this.startTime) * 1000) / ((long) this.duration), 1000), 0)) / 1000.0f) * ((float) (this.startPosition - this.targetPosition)));
            int position = this.startPosition - interpolation;
            // setHeight is skipped when the position has not changed since the last step, which
            // avoids needless layout requests.
            if (!(this.listener == null || position == this.lastPosition)) {
                this.lastPosition = position;
                this.listener.setHeight(this.lastPosition);
            }
            // The elapsed fraction is clamped to 1, so the position reaches the target exactly and
            // the end callback fires on that step.
            if (this.lastPosition == this.targetPosition && this.listener != null) {
                this.listener.onScrollEnd();
            }
        }
        // Reposting stops at the target or after stop, so each scroll posts no more steps once
        // finished.
        if (this.running && this.targetPosition != this.lastPosition) {
            this.handler.post(this);
        }
    }

    public final void startScroll(int targetPosition, int duration) {
        Log.i("SmoothScrollRunnable", String.format("from %d to %d", new Object[]{Integer.valueOf(1), Integer.valueOf(targetPosition)}));
        // A duration of zero or less is ignored, which also keeps the division in run from
        // dividing by zero.
        if (duration > 0) {
            this.running = true;
            if (this.handler != null) {
                this.startTime = -1;
                this.lastPosition = -1;
                // Every scroll starts from 1, matching the 1-pixel row DynamicMessageHandler
                // inserts.
                this.startPosition = 1;
                this.targetPosition = targetPosition;
                this.duration = duration;
                this.handler.post(this);
            }
        }
    }

    /**
     * Removing the pending callback cancels a step already queued, in addition to blocking
     * reposts.
     */
    public final void stop() {
        this.running = false;
        this.handler.removeCallbacks(this);
    }
}
