/*
 * Runs a LyricsDrawer on its own thread, with frames about 25 ms apart. Start, pause, resume and
 * stop work through the volatile flags running and paused. The RenderLoopTask thread reads these
 * flags each frame and blocks in waitWhilePaused while paused; resumeLoop clears paused and
 * notifies it.
 */
package com.iflytek.ichang.ui.view.lyrics;

/**
 * Lyrics render loop running on its own thread
 */
public final class LyricsRenderLoop {
    LyricsDrawer renderer;
    volatile boolean running = false;
    volatile boolean paused = false;

    private final int frameIntervalMs = 25; // 1000/25 = 40 FPS

    private Thread renderThread;

    /**
     * 开始刷新线程
     */
    public final void start() {
        if (this.running) {
            if (this.paused) {
                this.resumeLoop();
            }
        } else {
            this.paused = false;

            Thread previous = this.renderThread;
            // Waits for the thread of a stopped loop to exit before starting another one, so two
            // render threads never draw at once; joining the current thread would block forever,
            // which is why that case is excluded.
            if (previous != null && previous != Thread.currentThread()) {
                try {
                    previous.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            this.running = true;

            this.renderThread = new Thread(new RenderLoopTask(this));
            this.renderThread.start();
        }
    }

    /**
     * 设置渲染器
     */
    public final void setRenderer(LyricsDrawer value) {
        this.renderer = value;
    }


    public final void stop() {
        //幂等
        this.running = false;
        // Waking the thread if it is paused lets it see running false and return.
        this.resumeLoop();
    }

    public final void pause() {
        this.paused = true;
    }

    final synchronized void waitWhilePaused() {
        while (paused) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private synchronized void resumeLoop() {
        paused = false;
        notify();
    }
}
