/*
 * Holds the proxy's shared configuration and entry point. start launches an AcceptLoop thread
 * once, and the running flag controls that loop. The static port and executor are shared by every
 * session, and the handler registry maps a media type to a ProxyHandler class that ClientSession
 * instantiates for each 2xx response. buildProxyUrl produces the same URL shape that ClientSession
 * uses when it rewrites absolute redirects.
 */
package com.iflytek.b.proxy;

import com.iflytek.alex.lang.ThreadPoolManager;

import java.net.ServerSocket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ProxyServer {

	/**
	 * Used both for binding the listening socket and for building proxy URLs, so a change must
	 * happen before start for the two to agree.
	 */
	public static int port = 9555;

	public final static ExecutorService executor = ThreadPoolManager.newExecutorService(2,
			10, 10L * 1000);

	ServerSocket serverSocket;

	Listener listener;

	boolean running = false;

	/**
	 * Keyed by the bare media type; ClientSession reads this map from executor threads through
	 * findHandler.
	 */
	private final Map<String, Class<? extends ProxyHandler>> handlers = new HashMap<String, Class<? extends ProxyHandler>>();

	public final void registerHandler(String contentType,
			Class<? extends ProxyHandler> clazz) {
		handlers.put(contentType, clazz);
	}

	public final Class<? extends ProxyHandler> findHandler(String contentType) {
		if (contentType == null) {
			return null;
		}
		// Parameters are dropped by cutting at the first ';', so "text/html; charset=utf-8" looks
		// up "text/html".
		if (contentType.indexOf(";") != -1) {
			contentType = contentType.split(";")[0];
		}
		return handlers.get(contentType);
	}

	/**
	 * For a given absolute url, builds the url that routes it through the local
	 * proxy, carrying the original host and port as query parameters.
	 * 
	 * @param uri
	 * @return the proxy url, or null if the url can't be parsed
	 */
	public static String buildProxyUrl(String uri) {
		try {
			URL oriUrl = new URL(uri);
			int port = oriUrl.getPort();
			if (port==-1){
				port=oriUrl.getDefaultPort();
			}

			StringBuilder uriBuilder = new StringBuilder();
			uriBuilder.append("http://");
			uriBuilder.append("127.0.0.2");
			uriBuilder.append(":").append(ProxyServer.port);
			uriBuilder.append(oriUrl.getPath() == null ? "" : oriUrl.getPath());
			uriBuilder.append("?");
			if (oriUrl.getQuery() == null) {
				uriBuilder.append("gc_proxy_host_key").append("=")
						.append(oriUrl.getHost());
				uriBuilder.append("&gc_proxy_port_key").append("=").append(port);
			} else {
				uriBuilder.append(oriUrl.getQuery()).append("&gc_proxy_host_key")
						.append("=").append(oriUrl.getHost());
				uriBuilder.append("&gc_proxy_port_key").append("=").append(port);
			}
			
			return uriBuilder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Synchronized with the running check, so repeated calls start only one accept thread.
	 */
	public final synchronized void start() {
		if (running) {
			return;
		}
		running = true;
		Thread t = new Thread(new AcceptLoop(this));
		t.start();
	}

	public final static void warmUp() {
		
	}
}
