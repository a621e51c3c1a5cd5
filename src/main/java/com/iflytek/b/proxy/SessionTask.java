/*
 * Runs one request cycle of a ClientSession on the executor. The session's reader is created once
 * and reused, so tasks that follow on a kept-alive connection keep reading the same stream. The
 * session is closed when handleRequest asks for it or throws.
 */
package com.iflytek.b.proxy;

import java.io.DataInputStream;

final class SessionTask implements Runnable {

	final ClientSession session;

	SessionTask(ClientSession session) {
		this.session = session;
	}

	public final void run() {
		boolean shouldClose;
		try {
			// Only the first task for a session creates the reader.
			if (session.clientReader==null){
				session.clientReader = new DataInputStream(session.clientSocket
						.getInputStream());
			}
			shouldClose = session.handleRequest();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure ends the session, so a half-read request never leaves the socket open.
			shouldClose=true;
		}
		
		if (shouldClose){
			ProxyServer.warmUp();
			// session会话结束
			session.close();
		}
	}
}
