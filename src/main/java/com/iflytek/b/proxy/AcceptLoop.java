package com.iflytek.b.proxy;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

final class AcceptLoop implements Runnable {

	final ProxyServer server;

	AcceptLoop(ProxyServer server) {
		this.server = server;
	}

	public final void run() {
		try {
			// The backlog of 10 limits how many connections may wait in the queue before accept
			// takes them; a bind failure reaches the catch and ends the loop.
			server.serverSocket = new ServerSocket(ProxyServer.port, 10,
					InetAddress.getByName("127.0.0.2"));
			if (server.listener != null) {
			}
			while (server.running) {
				Socket socket = server.serverSocket.accept();
				System.err.println("New connection accepted "
						+ socket.getInetAddress() + ":" + socket.getPort());
				// The running flag is checked again after accept returns, because accept blocks,
				// so a connection that arrives after running turns false is not dispatched.
				if (!server.running) {
					break;
				}
				// let's dispatch to a worker, then
				ClientSession session = new ClientSession(server, socket);
				session.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (server.listener != null) {
			}
		}
	}
}
