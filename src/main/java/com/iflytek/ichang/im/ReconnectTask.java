/*
 * Body of the connection's reader thread. Each pass connects to the host and port taken from
 * ApiUrls, calls onConnected, then reads the stream and cuts it into length-prefixed frames for
 * dispatchPacket. When the read ends or anything throws, the pass closes both streams and waits
 * before reconnecting unless reset is set. It starts over for as long as running stays true,
 * writing the connection's state, timestamps and restartCount along the way.
 */
package com.iflytek.ichang.im;

import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ttk.chang.ApiUrls;

import java.io.IOException;
import java.net.Socket;

final class ReconnectTask implements Runnable {
    final ImConnection connection;

    ReconnectTask(ImConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        do {

            // Zeroed so both idle checks pass on any tick before data flows, since the current
            // time minus 0 exceeds any timeout.
            this.connection.lastReceiveTime = 0L;
            this.connection.lastSendTime = 0L;
            this.connection.reconnectSleepTime = 0L;

            try {
                this.connection.host = ApiUrls.copyrightUrl;
                this.connection.port = ApiUrls.serverPort;
                this.connection.state = ConnectionState.prepare;

                // Blocks until connected or throws; a failure goes to the catch and then through
                // the restart wait.
                this.connection.skt = new Socket(this.connection.host, this.connection.port);
                this.connection.outputStream = this.connection.skt.getOutputStream();
                this.connection.inputStream = this.connection.skt.getInputStream();
                this.connection.state = ConnectionState.runing;
                // 启动成功后,重置启动计数
                this.connection.config.restartCount = 0;
                if (this.connection.listener != null) {
                    this.connection.listener.onConnected();
                }

                // Each read takes at most 1024 bytes; packet carries one whole frame or one piece
                // of a large frame to the listener and is refilled for every dispatch.
                byte[] socketBuffer = new byte[1024];
                ImByteBuffer packet = HeapByteBuffer.allocate(4096);

                // 处理大包相关的
                boolean hasReadHeader = false;
                boolean isFirstPack = false;
                // packageLen stays -1 until a header is read and then counts the payload bytes
                // still to deliver; isFirstPack means the header is still in readBuffer ahead of
                // the payload.
                int packageLen = -1;

                // Checked only between reads, so a blocked read stays in the loop until the stream
                // closes or throws.
                while (this.connection.running) {
                    int avail = this.connection.inputStream.read(socketBuffer);
                    // A result of -1 means the server closed the stream.
                    if (avail == -1) {
                        LogUtils.logError("im--->", "被服务器主动断开,上次接收到消息的时间间隔:" + (System.currentTimeMillis() - this.connection.lastSendTime));
                        break;
                    }

                    this.connection.lastReceiveTime = System.currentTimeMillis();
                    // A zero-byte read skips parsing. Any data clears reset, so a later failure
                    // waits before reconnecting.
                    if (avail != 0) {
                        this.connection.reset = false;
                        this.connection.readBuffer.writeBytes(socketBuffer, 0, avail);
                    } else {
                        continue;
                    }

                    while (true) {
                        // With no header pending, parsing stops when fewer than 4 bytes are
                        // buffered; once a header is read, hasReadHeader keeps the loop going.
                        if ((packageLen >= 0 || (this.connection.readBuffer.getWriterIndex() < 4))
                                && !hasReadHeader) {
                            break;
                        }
                        if (packageLen < 0) {
                            // The header holds the payload length without its own 4 bytes,
                            // matching what sendBytes writes.
                            packageLen = this.connection.readBuffer.readInt();
                            LogUtils.logError("im--->", "packageLen:" + packageLen);
                            hasReadHeader = true;
                            isFirstPack = true;
                        }

                        // A negative length stops parsing until the next read, when the following
                        // 4 bytes are read as a new header.
                        if (packageLen < 0) {
                            break;
                        }
                        // A frame whose payload exceeds 4096 bytes is split, but only once more
                        // than 4096 bytes are buffered. The first piece still has its 4-byte header
                        // in the buffer.
                        if (this.connection.readBuffer.getWriterIndex() < (isFirstPack ? packageLen + 4 : packageLen)
                                || packageLen > 4096) {
                            // getWriterIndex still counts the header, which was read but not yet
                            // discarded, so before the first piece the check needs at least 4097
                            // buffered bytes.
                            if (this.connection.readBuffer.getWriterIndex() <= 4096) {
                                break;
                            }

                            // 包过大,分段交给监听者
                            packet.clear();
                            // Example with packageLen 10000: the first piece takes 4092 bytes,
                            // leaving 5908; the next takes 4096, leaving 1812; then the final
                            // branch delivers 1812, for a total of 10000.
                            if (isFirstPack) {
                                // resetReaderIndex skips the 4-byte header, so the first piece
                                // holds the first 4092 payload bytes.
                                this.connection.readBuffer.resetReaderIndex();
                                this.connection.readBuffer.readBytes(packet.getBuffer(), 4092);
                                packet.setWriterIndex(4092);
                                packageLen -= 4092;
                                isFirstPack = false;
                            } else {
                                this.connection.readBuffer.readBytes(packet.getBuffer(), 4096);
                                packet.setWriterIndex(4096);
                                packageLen -= 4096;
                            }
                            // The size checks above rely on getWriterIndex counting only the
                            // unread bytes after this discard.
                            this.connection.readBuffer.discardReadBytes();
                            // false marks a leading piece; more of the same frame follows.
                            this.connection.dispatchPacket(packet, false);
                        } else {
                            packet.clear();
                            if (isFirstPack) {
                                // resetReaderIndex skips the 4-byte length header, so only the
                                // payload is delivered.
                                this.connection.readBuffer.resetReaderIndex();
                                this.connection.readBuffer.readBytes(packet.getBuffer(), packageLen);
                                packet.setWriterIndex(packageLen);
                                isFirstPack = false;
                            } else {
                                this.connection.readBuffer.readBytes(packet.getBuffer(), packageLen);
                                packet.setWriterIndex(packageLen);
                            }
                            this.connection.readBuffer.discardReadBytes();
                            // true marks a whole frame or its last piece. Parsing then looks for
                            // the next header and keeps looping in case another frame is already
                            // buffered.
                            this.connection.dispatchPacket(packet, true);
                            hasReadHeader = false;
                            packageLen = -1;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including the closed stream after stop, lands here and falls
                // through to the cleanup.
                e.printStackTrace();
            }

            // Closing either socket stream also closes the socket itself.
            if (this.connection.outputStream != null) {
                try {
                    this.connection.outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (this.connection.inputStream != null) {
                try {
                    this.connection.inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Consecutive failures wait restartInterval, 60000 ms by default, because restartCount
            // is reset only after a successful connect.
            if (this.connection.running && !this.connection.reset) {
                int delay = this.connection.config.restartInterval;
                // 首次重启只等待2秒
                if (this.connection.config.restartCount == 0) {
                    delay = 2000;
                }

                try {
                    // An interrupt, such as the one from stop, cuts the wait short and the pass
                    // still continues.
                    Thread.sleep(delay);
                } catch (Exception e) {
                    LogUtils.logError("im--->", "restartTime,被吵醒!");
                }
                this.connection.config.restartCount++;
                this.connection.reconnectSleepTime = System.currentTimeMillis();
                // The state reads restart only until the next pass sets prepare.
                this.connection.state = ConnectionState.restart;
            }

            if (this.connection.running) {
                LogUtils.logError("im--->", "服务器重启中...");
            }

            // Cleared every pass, so one stop skips only one wait.
            this.connection.reset = false;
        } while (this.connection.running);
        // Reached only after a pass ends with running false.
        this.connection.state = ConnectionState.idle;
    }
}
