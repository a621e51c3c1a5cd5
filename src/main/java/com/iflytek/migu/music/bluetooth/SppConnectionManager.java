/*
 * Holds at most one connect thread, one accept thread and one open socket, and reports every state
 * change to the handler. start() and stop() tear the link down; connect() starts an outgoing
 * attempt while any listener keeps running; connected() takes the socket it is handed, cancels
 * both threads and publishes the device name. The threads detach themselves through the static
 * clear and mark helpers, and write() sends on the stored output stream.
 */
package com.iflytek.migu.music.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * SPP link to "MIII" speakers: listens for, or opens, one RFCOMM connection and writes to it.
 * States: 0 none, 1 listening, 2 connecting, 3 connected. The handler gets message 1 (state in
 * arg1), 4 (device name under "device_name") and 5 (text under "toast").
 */
public final class SppConnectionManager {
    /** The serial port profile. */
    static final UUID APP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Null when the device has no Bluetooth, since getDefaultAdapter returns null then.
     */
    final BluetoothAdapter adapter;
    int state = 0;
    private final Handler handler;
    private ConnectThread connectThread = null;
    private AcceptThread acceptThread = null;
    private BluetoothSocket socket = null;
    private OutputStream output = null;

    public SppConnectionManager(Handler handler) {
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.handler = handler;
    }

    /**
     * Each change is posted as message 1 with the new state in arg1 and -1 in arg2; markConnected
     * is the one path that sets the state without this message.
     */
    private synchronized void setState(int state) {
        this.state = state;
        handler.obtainMessage(1, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * Drops any link and listens for an incoming one.
     */
    public synchronized void start() {
        // An outgoing attempt is cancelled and any link closed before listening; an accept thread
        // already running is kept rather than replaced, so calling start() twice still leaves one
        // listener.
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        closeSocket();
        setState(1);
        if (acceptThread == null) {
            acceptThread = new AcceptThread(this);
            acceptThread.start();
        }
    }

    public synchronized void connect(BluetoothDevice device) {
        // The old attempt is cancelled but the listener is left running, so an incoming link can
        // still arrive; state 2 is posted only after the new thread has started.
        if (connectThread != null) {
            connectThread.cancel();
        }
        closeSocket();
        connectThread = new ConnectThread(this, device);
        connectThread.start();
        setState(2);
    }

    synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }
        // If the stream can't be got, the socket is never stored and connectionFailed goes back to
        // listening.
        try {
            output = socket.getOutputStream();
        } catch (IOException e) {
            connectionFailed();
            return;
        }
        this.socket = socket;
        // The name (message 4) goes out before state 3, so the handler knows the device by the
        // time it sees connected.
        Message msg = handler.obtainMessage(4);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", device.getName());
        msg.setData(bundle);
        handler.sendMessage(msg);
        setState(3);
    }

    public synchronized void stop() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }
        closeSocket();
        setState(0);
    }

    /**
     * Sends only while connected; a failed write drops the link.
     */
    public void write(byte[] data) {
        OutputStream out;
        synchronized (this) {
            // The stream is taken under the lock and written outside it, so a blocking write
            // doesn't hold up start(), stop() or connect().
            if (state != 3 || output == null) {
                return;
            }
            out = output;
        }
        try {
            out.write(data);
        } catch (IOException e) {
            toast("设备连接已断开");
            start();
        }
    }

    void connectionFailed() {
        toast("无法连接设备");
        start();
    }

    private void toast(String text) {
        Message msg = handler.obtainMessage(5);
        Bundle bundle = new Bundle();
        bundle.putString("toast", text);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Called only from synchronized methods; a close error is printed and both fields are cleared
     * anyway, so the next link starts from null.
     */
    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        socket = null;
        output = null;
    }

    /**
     * Lets a finishing connect thread detach itself: true only while it is still the current one,
     * false once connect() has replaced it or connected() or stop() has cleared it.
     */
    static boolean clearConnecting(SppConnectionManager manager, ConnectThread thread) {
        if (manager.connectThread != thread) {
            return false;
        }
        manager.connectThread = null;
        return true;
    }

    /**
     * An accept thread that ends while still current drops the state to 0 through setState; one
     * already replaced or cleared changes nothing.
     */
    static void clearListening(SppConnectionManager manager, AcceptThread thread) {
        if (manager.acceptThread == thread) {
            manager.acceptThread = null;
            manager.setState(0);
        }
    }

    /**
     * Sets state 3 directly, without the handler message that setState would send.
     */
    static void markConnected(SppConnectionManager manager) {
        manager.connectThread = null;
        manager.state = 3;
    }
}
