/*
 * Listens for incoming RFCOMM connections on the manager's Bluetooth adapter and passes each
 * accepted socket to SppConnectionManager.connected while the manager is in state 1 or 2. The
 * constructor opens the server socket. run loops on accept until the manager's state reaches 3 or
 * accept fails. cancel closes the server socket, which makes a blocked accept throw and ends the
 * loop. Every check and hand-off of the manager state happens while holding the manager's monitor.
 */
package com.iflytek.migu.music.bluetooth;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

final class AcceptThread extends Thread{

    final SppConnectionManager service;
    private final BluetoothServerSocket serverSocket;

    public AcceptThread(SppConnectionManager service) {

        super();

        this.service = service;
        BluetoothServerSocket tmp = null;

        try {
            // If listening fails, serverSocket stays null, and run then reports this to the
            // manager instead of looping.
            tmp = service.adapter.listenUsingRfcommWithServiceRecord("RFCOMM Protocol", SppConnectionManager.APP_UUID);
        } catch (IOException e) {
            Log.e("BluetoothChatService", "listen() failed", e);
        }

        serverSocket = tmp;
    }

    public void run() {
        Log.d("BluetoothChatService", "BEGIN mAcceptThread" + this);

        setName("AcceptThread");
        BluetoothSocket socket = null;

        if (serverSocket == null) {
            Log.e("BluetoothChatService", "no server socket, not listening");
            // The manager forgets this thread and goes back to state 0, so its next start() listens anew.
            synchronized (service) {
                SppConnectionManager.clearListening(service, this);
            }
            return;
        }

        // Keep accepting until the service state becomes 3
        while (service.state != 3) {
            try {
                // accept blocks until a peer connects or the server socket is closed.
                socket = serverSocket.accept();
            } catch (IOException e) {
                Log.e("BluetoothChatService", "accept() failed", e);
                break;
            }

            // If a connection was accepted
            if (socket != null) {
                synchronized (service) {
                    // States 0 and 3 close the accepted socket, while states 1 and 2 hand it to
                    // connected together with its remote device.
                    switch (service.state) {
                        case 0:
                        case 3:
                            try {
                                socket.close();
                            } catch (IOException e) {
                                Log.e("BluetoothChatService", "Could not close unwanted socket", e);
                            }
                            break;
                        case 1:
                        case 2:
                            service.connected(socket, socket.getRemoteDevice());
                            break;
                    }
                }
            }
        }

        Log.i("BluetoothChatService", "END mAcceptThread");
    }

    /**
     * Safe to call when listening never started, because a null server socket is skipped.
     */
    public void cancel() {
        Log.d("BluetoothChatService", "cancel " + this);

        if (serverSocket == null) {
            return;
        }
        try {
            serverSocket.close();
        } catch (IOException e) {
            Log.e("BluetoothChatService", "close() of server failed", e);
        }
    }
}
