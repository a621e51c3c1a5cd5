/*
 * Runs one background thread that owns a single plain TCP or TLS socket and serialises all work
 * through an event queue. connect, send and the receiver's incoming data each enqueue a
 * SocketEvent and wake the thread. run then takes the events in order, performs them, and reports
 * numeric result codes through SocketCallback. A SocketReceiver thread reads the socket and feeds
 * bytes back through onDataReceived, so received data also reaches the callback on the worker
 * thread. onClosed, by contrast, is forwarded straight from the receiver thread. disconnect tears
 * down the socket and drops any pending events.
 */
package com.cmcc.socket;

import android.content.Context;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model2.HexUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Result codes: 4096 success, 4097 unknown host, 4098 I/O error, 4099 unsupported type,
 * 4100 already open, 4101 not open, 4102 security error, 4103 failed,
 * 4104-4109 SSL setup errors.
 * Event types: 268435456 connect, 268435457 send, 268435458 received data.
 */
public final class SocketConnection extends Thread implements SocketDataListener
{
	/**
	 * Replaced on each connect attempt that is not refused with 4100; set to null by disconnect.
	 */
	private Socket socket = null;
	private OutputStream outputStream = null;
	private SocketReceiver receiver = null;
	/**
	 * Pending SocketEvent objects, oldest at index 0; also the monitor that producers notify and
	 * run waits on.
	 */
	private ArrayList eventQueue = new ArrayList();
	private SocketCallback listener = null;
	private Boolean stopped = false;
	private Context context = null;
	
	/**
	 * Starts the worker thread at construction, so events queued right afterwards are processed
	 * without a separate start call.
	 */
	public SocketConnection(SocketCallback l, Context c)
	{
		listener = l;
		context = c;
		start();
	}
	
	/**
	 * Opens a plain TCP connection to the event's addr and port. If the current socket is already
	 * connected it returns 4100 and changes nothing; otherwise a fresh Socket replaces any
	 * unconnected one. On success it caches the output stream and starts a SocketReceiver on the
	 * input. Exceptions map to codes, so an unresolvable host gives 4097 and a refused connection
	 * gives 4098.
	 */
	private int connectPlain(SocketEvent evt)
	{
		int error = 4096;
		if (socket == null)
		{
			socket = new Socket();
			error = 4096;
		}
		else
		{
			if (socket.isConnected())
			{
				error = 4100;
			}
			else
			{
				socket = new Socket();
				error = 4096;
			}
		}
		
		if (error == 4096)
		{
			try
			{
				String addr = (String) (evt.params.get("addr"));
				int port = (Integer) evt.params.get("port");
				
				InetSocketAddress socketAddress = new InetSocketAddress(addr, port);
				// Blocks the worker thread for up to 30000 ms, so sends queued meanwhile wait
				// until this returns.
				socket.connect(socketAddress, 30000);
				
				outputStream = socket.getOutputStream();
				receiver = new SocketReceiver(this, socket.getInputStream());
				
			}
			catch (UnknownHostException e)
			{
				error = 4097;
				AoeLog.error("AOESOCKET", "[connectSocket] UnknownHostException e: " + e.getMessage());
			}
			catch (IOException e)
			{
				error = 4098;
				AoeLog.error("AOESOCKET", "[connectSocket] IOException e: " + e.getMessage());
			}
			catch (SecurityException e)
			{
				error = 4102;
				AoeLog.error("AOESOCKET", "[connectSocket] SecurityException e: " + e.getMessage());
			}
			catch (Exception e)
			{
				error = 4103;
			}
		}
		
		return error;
	}
	
	/**
	 * Builds a TLS context from two BKS keystores bundled in the app assets, a client key store
	 * and a trust store, then opens an SSL socket to the event's addr and port. It applies the
	 * same 4100 check as connectPlain. A setup failure maps to 4104-4109 according to the
	 * exception type.
	 */
	private int connectSsl(SocketEvent evt)
	{
		
		int error = 4096;
		if ((socket != null) && socket.isConnected())
		{
			error = 4100;
		}
		else
		{
			error = 4096;
		}
		
		if (error == 4096)
		{
			SSLSocketFactory sslSocketFactory = null;
			try
			{
				
				Context myContext = this.context;
				
				// 初始化证书
				SSLContext sc = SSLContext.getInstance("TLS");
				KeyManagerFactory kMF = KeyManagerFactory.getInstance("X509");
				TrustManagerFactory tMF = TrustManagerFactory.getInstance("X509");
				KeyStore KS = KeyStore.getInstance("BKS");
				KeyStore TKS = KeyStore.getInstance("BKS");
				
				// Read from the app's assets folder; a missing asset raises IOException, which
				// maps to 4109.
				KS.load(myContext.getAssets().open("users_key.keystore"),
				        ("<keystore-password>").toCharArray());
				TKS.load(myContext.getAssets().open("users_trust.bks"),
				        ("<keystore-password>").toCharArray());
				
				kMF.init(KS, ("<keystore-password>").toCharArray());
				tMF.init(TKS);
				
				// A null SecureRandom lets the provider use its default source of randomness.
				sc.init(kMF.getKeyManagers(), tMF.getTrustManagers(), null);
				
				sslSocketFactory = sc.getSocketFactory();
				
			}
			catch (KeyManagementException e)
			{
				error = 4104;
				AoeLog.error("AOESOCKET", "connect error:" + e.toString());
			}
			catch (NoSuchAlgorithmException e)
			{
				error = 4105;
				AoeLog.error("AOESOCKET", "connect error:" + e.toString());
			}
			catch (KeyStoreException e)
			{
				error = 4106;
				AoeLog.error("AOESOCKET", "connect error:" + e.toString());
			}
			catch (CertificateException e)
			{
				error = 4107;
				AoeLog.error("AOESOCKET", "connect error:" + e.toString());
			}
			catch (UnrecoverableKeyException e)
			{
				error = 4108;
				AoeLog.error("AOESOCKET", "connect error:" + e.toString());
			}
			catch (IOException e)
			{
				error = 4109;
				AoeLog.error("AOESOCKET", "connect error:" + e.toString());
			}
			
			try
			{
				// Unlike the plain path, createSocket connects with no explicit timeout.
				socket = sslSocketFactory.createSocket((String) evt.params.get("addr"),
				        (Integer) evt.params.get("port"));
				
				outputStream = socket.getOutputStream();
				receiver = new SocketReceiver(this, socket.getInputStream());
			}
			catch (UnknownHostException e)
			{
				AoeLog.error("AOESOCKET", "connect error:" + e.toString());
				error = 4097;
			}
			catch (IOException e)
			{
				AoeLog.error("AOESOCKET", "connect error:" + e.toString());
				error = 4098;
			}
			catch (SecurityException e)
			{
				AoeLog.error("AOESOCKET", "connect error:" + e.toString());
				error = 4102;
			}
			catch (Exception e)
			{
				AoeLog.error("AOESOCKET", "connect error:" + e.toString());
				error = 4103;
			}
		}
		
		return error;
	}
	
	/**
	 * Called on the receiver thread, not the worker thread, so the callback's onClosed can run
	 * concurrently with queued events.
	 */
	@Override
	public void onClosed()
	{
		if (listener != null)
		{
			listener.onClosed();
		}
	}
	
	/**
	 * Queues a connect request and returns at once; the outcome comes back through
	 * onConnectResult. Type 1 selects plain TCP, 16 selects TLS, and any other value reports 4099.
	 */
	public synchronized void connect(String addr, int port, int type)
	{
		AoeLog.info("AOESOCKET", "[connect] Address:" + addr + " Port:" + port
		        + " Type:" + type);
		SocketEvent evt = new SocketEvent(this);
		evt.eventType = 268435456;
		evt.params.put("addr", addr);
		evt.params.put("port", port);
		evt.params.put("type", type);
		// notify requires holding the queue's monitor; it wakes run if run is waiting on an empty
		// queue.
		synchronized (eventQueue)
		{
			eventQueue.add(evt);
			eventQueue.notify();
		}
	}
	
	/**
	 * Runs on the caller's thread. It cancels the receiver, closes the socket, then discards all
	 * pending events, so queued sends are never written and get no onSendResult.
	 */
	public synchronized void disconnect(boolean immediate)
	{
		AoeLog.info("AOESOCKET", "[disconnect]");
		
		// With the stream cleared, any send handled after this reports 4101.
		outputStream = null;
		
		if (receiver != null)
		{
			// Closing the socket below makes the receiver's blocked read fail, after which the
			// receiver calls onClosed.
			receiver.cancel();
			receiver = null;
		}
		
		if (socket != null)
		{
			if (socket.isConnected())
			{
				try
				{
					if (immediate)
					{
						// Linger 0 makes close reset the connection at once and discard unsent
						// data; 60 lets close wait up to 60 s for that data to go out.
						socket.setSoLinger(true, 0);
					}
					else
					{
						socket.setSoLinger(true, 60);
					}
					socket.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			socket = null;
		}
		
		eventQueue.clear();
		
	}
	
	/**
	 * Called from the receiver thread; re-queues the bytes so they reach the callback on the
	 * worker thread, in order with the other events.
	 */
	@Override
	public synchronized void onDataReceived(byte[] data)
	{
		SocketEvent evt = new SocketEvent(this);
		evt.eventType = 268435458;
		evt.params.put("data", data);
		synchronized (eventQueue)
		{
			eventQueue.add(evt);
			eventQueue.notify();
		}
	}
	
	/**
	 * Queues bytes for writing; mseq is only echoed back in onSendResult so the caller can match
	 * results to requests.
	 */
	public synchronized void send(byte[] data, int mseq)
	{
		AoeLog.info("AOESOCKET", "[send]");
		SocketEvent evt = new SocketEvent(this);
		evt.eventType = 268435457;
		evt.params.put("data", data);
		evt.params.put("mseq", mseq);
		synchronized (eventQueue)
		{
			eventQueue.add(evt);
			eventQueue.notify();
		}
	}
	
	/**
	 * Loops, taking the oldest event, handling it, and only then removing it. When the queue is
	 * empty it waits on the queue's monitor. Rechecking isEmpty under the lock keeps it from
	 * sleeping through a notify sent between the size check and taking the lock.
	 */
	@Override
	public void run()
	{
		SocketEvent evt;
		int error = 4096;
		int eventCount = 0;
		// 1: plain TCP, 16: SSL
		int type = 1;
		
		AoeLog.info("AOESOCKET", "[run]");
		while (!stopped)
		{
			eventCount = eventQueue.size();
			AoeLog.info("AOESOCKET", "[run] eventCount:" + eventCount);
			
			if (eventCount > 0)
			{
				try
				{
					evt = (SocketEvent) eventQueue.get(0);
					switch (evt.eventType)
					{
						case 268435456:
						
							if (evt.eventType == 268435456)
							{
								type = (Integer) evt.params.get("type");
								
								if (type == 1)
								{
									error = connectPlain(evt);
								}
								else if (type == 16)
								{
									error = connectSsl(evt);
								}
								else
								{
									error = 4099;
								}
							}
							else
							{
								error = 4099;
							}
							
							if (listener != null)
							{
								String addr = (String) evt.params.get("addr");
								int port = (Integer) evt.params.get("port");
								type = (Integer) evt.params.get("type");
								listener.onConnectResult(addr, port, type, error);
							}
							
							AoeLog.info("AOESOCKET", "[run] event:SOCKET_REQUEST_CONNECT error:" + error);
							
							break;
						
						case 268435457:
						{
							byte[] data = (byte[]) evt.params.get("data");
							int mseq = (Integer) evt.params.get("mseq");
							
							AoeLog.debug("AOESOCKET", "[run] event:SOCKET_REQUEST_SEND data:" + HexUtil.bytesToHex(data));
							// Null data on an open stream counts as success (4096) although
							// nothing is written. A missing stream gives 4101 and a write failure
							// gives 4098.
							if ((outputStream != null) && (data != null))
							{
								try
								{
									outputStream.write(data);
									outputStream.flush();
									error = 4096;
								}
								catch (IOException e)
								{
									error = 4098;
								}
							}
							else if (outputStream == null)
							{
								error = 4101;
							}
							else
							{
								error = 4096;
							}
							
							if (listener != null)
							{
								listener.onSendResult(data, mseq, error);
							}
							AoeLog.info("AOESOCKET", "[run] event:SOCKET_REQUEST_SEND error:" + error);
						}
							
							break;
						
						case 268435458:
						{
							byte[] data = (byte[]) evt.params.get("data");
							if ((listener != null) && (data != null))
							{
								listener.onDataReceived(data);
							}
							
							AoeLog.debug("AOESOCKET", "[run] event:SOCKET_REQUEST_SEND ");
						}
							break;
						default:
							
							break;
						
					}
					// SocketEvent does not override equals, so removal is by identity and only
					// this event leaves the queue.
					eventQueue.remove(evt);
				}
				catch (Exception e)
				{
					
					e.printStackTrace();
					AoeLog.info("AOESOCKET", "[run] mEventQueue.wait e: "
					        + e.getMessage());
				}
				
			}
			else
			{
				synchronized (eventQueue)
				{
					try
					{
						AoeLog.info("AOESOCKET", "[run] Socket thread wait");
						if (eventQueue.isEmpty())
						{
							// Woken by notify from connect, send or onDataReceived; an interrupt
							// just loops back to recheck.
							eventQueue.wait();
						}
					}
					catch (InterruptedException e)
					{
						AoeLog.info("AOESOCKET", "[run] mEventQueue.wait e: "
						        + e.getMessage());
						
					}
				}
			}
		}
	}
	
}
