/*
 * Runs on each heartbeat tick and reports reader or writer idleness of the shared connection to
 * its listener once the time since the last receive or send reaches the configured timeout. The
 * two checks are independent, so one tick can report both.
 */
package com.iflytek.ichang.im;

final class IdleChecker implements TickListener {
    final ImConnection connection;

    IdleChecker(ImConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void onTick() {
        long currentTimeMillis = System.currentTimeMillis();
        // A timeout of zero or less turns this check off.
        if (this.connection.config.readerIdleTimeout > 0 && currentTimeMillis - this.connection.lastReceiveTime >= ((long) this.connection.config.readerIdleTimeout) && this.connection.listener != null) {
            try {
                this.connection.listener.onIdle(this.connection, IdleState.READER_IDLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.connection.config.writerIdleTimeout > 0 && currentTimeMillis - this.connection.lastSendTime >= ((long) this.connection.config.writerIdleTimeout) && this.connection.listener != null) {
            try {
                this.connection.listener.onIdle(this.connection, IdleState.WRITER_IDLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
