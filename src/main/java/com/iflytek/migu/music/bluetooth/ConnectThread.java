package com.iflytek.migu.music.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

/**
 * Opens one outgoing RFCOMM connection to the given device using the manager's UUID.
 */
final class ConnectThread extends Thread{

    final SppConnectionManager service;
    private final BluetoothSocket socket;
    private final BluetoothDevice device;

    public ConnectThread(SppConnectionManager service, BluetoothDevice device) {

        super();
        this.service = service;
        this.device = device;
        BluetoothSocket rfcommSocket = null;

        try {
            rfcommSocket = device.createRfcommSocketToServiceRecord(SppConnectionManager.APP_UUID);
        } catch (IOException e) {
            Log.e("BluetoothChatService", "create() failed", e);
        }

        socket = rfcommSocket;
    }

    public void run() {
        Log.i("BluetoothChatService", "BEGIN mConnectThread");
        setName("ConnectThread");

        // Discovery is cancelled first because a running scan slows or disrupts connect().
        service.adapter.cancelDiscovery();

        try {
            // No socket is made while Bluetooth is off; that connection fails as any other.
            if (socket == null) {
                throw new IOException("no socket");
            }
            // Blocks until the link is up or fails. A cancel() from another thread makes it throw.
            socket.connect();
        } catch (IOException e){

            // The connecting mark is cleared before the socket is closed and the failure is
            // reported. A thread the manager has already cancelled (the mark is no longer this
            // thread) leaves the mark alone and reports nothing.
            synchronized (service) {
                if (!SppConnectionManager.clearConnecting(service, this)) {
                    return;
                }
            }
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e1) {
                Log.e("BluetoothChatService", "unable to close() socket during connection failure", e1);
            }

            service.connectionFailed();

            return;
        }

        synchronized (service) {

            // Done under the manager's lock, which AcceptThread also holds when it reads the
            // state.
            SppConnectionManager.markConnected(service);
        }

        // Runs outside the lock, after the state has been updated.
        service.connected(socket, device);
    }

    public void cancel() {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            Log.e("BluetoothChatService", "close() of connect socket failed", e);
        }
    }
}
