/*
 * Process-wide singleton that holds the socket, its streams, the listener and the timing fields
 * shared with its helper classes. start launches a ReconnectTask thread that connects, reads and
 * dispatches frames, and a PeriodicRunner that drives an IdleChecker; both read this object's
 * fields directly. Outgoing text is framed as a 4-byte length from writeInt followed by the UTF-8
 * bytes, the same layout the reader parses.
 */
package com.iflytek.ichang.im;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

// 管理连接,重连,心跳,读取数据,分别解析等
public class ImConnection {
    /**
     * Created lazily by getInstance.
     */
    private static ImConnection instance = null;
    /**
     * Reader thread running ReconnectTask, created anew by each start.
     */
    Thread T1;
    Socket skt;
    OutputStream outputStream;
    InputStream inputStream;
    ImHandler listener;
    /**
     * Set by start; ReconnectTask keeps starting new passes while it is true.
     */
    boolean running = false;
    boolean reset;
    private PeriodicRunner heartbeat;

    /**
     * Wall-clock millis; IdleChecker measures idleness from these, and ReconnectTask zeroes them
     * before each connect.
     */
    public long lastReceiveTime = 0;
    public long lastSendTime = 0;
    public long reconnectSleepTime = 0;

    /**
     * Replaced from ApiUrls by ReconnectTask before every connect.
     */
    String host = "203.0.113.10"; // 服务器
    int port = 52222;             // 端口
    /**
     * Keeps socket bytes across reads until a whole frame or a 4096-byte piece can be taken out.
     */
    ImByteBuffer readBuffer = HeapByteBuffer.allocate(4096);
    ConnectionState state = ConnectionState.idle;

    // 通信设置
    ImConfig config = new ImConfig();

    public static ImConnection getInstance(){
        if(instance==null) {
            synchronized (ImConnection.class) {
                if (instance == null) {
                    instance = new ImConnection();
                }
            }
        }
        return instance;
    }

    private ImConnection() {
    }

    /**
     * A second call while running does nothing, and heartbeatInterval is read only when the runner
     * is first built, so later changes to it are not applied.
     */
    public final synchronized void start() {
        if (!running) {
            running = true;
            startReaderThread();
            if (this.heartbeat == null) {
                this.heartbeat = new PeriodicRunner(new IdleChecker(this));
                this.heartbeat.setIntervalMs(this.config.heartbeatInterval);
            }
            this.heartbeat.start();
        }
    }

    public final ConnectionState getState() {
        return this.state;
    }

    /**
     * Closing the input stream and interrupting the thread unblock the reader. running stays true,
     * and reset makes that pass skip the restart wait, so the reader reconnects at once.
     */
    public final void stop() {
        if (this.running) {
            if (this.inputStream != null) {
                try {
                    this.inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (this.T1 != null) {
                this.T1.interrupt();
            }
            this.reset = true;
        }
    }

    public final void closeOutputStream() {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
            }
        }
    }

    public final void setListener(ImHandler listener) {
        this.listener = listener;
    }

    /**
     * sendBytes drops the text without any error when isConnected is false.
     */
    public final void sendText(String text) throws IOException {
        byte[] rawBytes = text.getBytes("UTF-8");
        sendBytes(rawBytes);
    }

    /**
     * Synchronized so whole frames go out one at a time. For a 5-byte payload it writes 9 bytes,
     * the length 5 then the payload, and then stamps lastSendTime.
     */
    private synchronized void sendBytes(byte[] raw) throws IOException {
        if (raw != null && isConnected()) {
            ImByteBuffer sendBuffer = HeapByteBuffer.allocate(raw.length + 4);
            sendBuffer.writeInt(raw.length);
            sendBuffer.writeBytes(raw, 0, raw.length);
            outputStream.write(sendBuffer.getBuffer(), 0, sendBuffer.getWriterIndex());
            outputStream.flush();
            this.lastSendTime = System.currentTimeMillis();
        }
    }

    /**
     * Socket.isConnected stays true after close, so this tells whether a socket has ever
     * connected.
     */
    public final boolean isConnected() {
        return this.skt != null && this.skt.isConnected();
    }

    private synchronized void startReaderThread() {
        this.T1 = new Thread(new ReconnectTask(this));
        this.T1.start();
    }

    /**
     * Runs on the reader thread. The flag is false for each leading piece of an oversized frame
     * and true for a whole frame or its final piece.
     */
    final void dispatchPacket(ImByteBuffer packet, boolean hasMore) {
        if (this.listener != null) {
            this.listener.onData(packet, hasMore);
        }
    }
}
