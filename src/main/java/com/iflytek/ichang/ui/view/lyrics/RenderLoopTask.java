/*
 * Body of the render thread: while owner.running is set, it blocks when paused, calls drawFrame
 * once, then sleeps for the rest of a 25 ms slot.
 */
package com.iflytek.ichang.ui.view.lyrics;

final class RenderLoopTask implements Runnable {
    final LyricsRenderLoop owner;

    RenderLoopTask(LyricsRenderLoop renderLoop){
        this.owner = renderLoop;
    }

    @Override
    public final void run() {
        while(owner.running) {
            if (owner.paused) {
                owner.waitWhilePaused();
                // stop() clears running before it wakes the thread, so the loop exits here without
                // drawing another frame.
                if (!owner.running) return;
            }

            long startTime = System.currentTimeMillis();

            if (owner.renderer != null) {
                // 通知一次Rendering
                owner.renderer.drawFrame();
            }

            long endTime = System.currentTimeMillis();

            // Example: a 9 ms frame sleeps 16 ms; a frame longer than 25 ms does not sleep, and an
            // interrupted sleep just returns to the running check.
            long sleepTime = 25L - (endTime - startTime);

            // 控制渲染间隔
            if (sleepTime > 0) {
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException ie) {
                    //ignore!
                }
            }
        }
    }
}
