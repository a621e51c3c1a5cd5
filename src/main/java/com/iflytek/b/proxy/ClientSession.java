/*
 * Relays one client connection to an upstream HTTP server, one request per executor task.
 * handleRequest parses the request, finds the target host and port from gc_proxy_host_key and
 * gc_proxy_port_key (or from the Referer), and calls forward. forward reuses or opens an
 * UpstreamConnection, rewrites 302 redirects so they come back through the proxy, and streams
 * headers and body straight to the client socket. When the response says Keep-alive, handleRequest
 * dispatches a fresh SessionTask on the same socket instead of closing it; otherwise SessionTask
 * calls close, which tears down both sockets.
 */
package com.iflytek.b.proxy;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.Map;

public final class ClientSession {

	/**
	 * Guards start so that only the first call dispatches a task; close resets it.
	 */
	private boolean active = false;

	/**
	 * Reset at the start of each request and filled with the request and response text for that
	 * exchange.
	 */
	private StringBuilder sb = new StringBuilder();

	/**
	 * Set in forward only for a 2xx response whose Content-Type has a registered handler; it stays
	 * set afterwards, and handleRequest's finally block calls its onFinish.
	 */
	private ProxyHandler handler = null;

	private ProxyServer server;

	Socket clientSocket;
	
	DataInputStream clientReader;
	
	private byte[] crlf="\r\n".getBytes();
	
	/**
	 * Cached upstream connection, reused across keep-alive requests while the host and port stay
	 * the same.
	 */
	private UpstreamConnection upstream;
	
	/**
	 * Wraps the upstream socket's input once per connection; sendRequest reads the response
	 * headers from it, and relayBody reads the body from the same stream afterwards.
	 */
	private DataInputStream upstreamReader;
	
	private String upstreamHost;
	
	private int upstreamPort;
	
	public ClientSession(ProxyServer server, Socket clientSocket) {
		this.clientSocket = clientSocket;
		this.server = server;
	}

	public final synchronized void start() {
		if (active){
			return ;
		}else{
			active=true;
		}
		
		dispatch();
	}
	
	private void dispatch(){
		// let's dispatch to a worker, then
		ProxyServer.executor.execute(new SessionTask(this));
	}

	/**
	 * Returns true when the caller should close the session and false when the connection is kept
	 * alive and another task is already queued. The request body is not read here: the client
	 * reader is attached to the request so that UpstreamConnection can copy Content-Length bytes
	 * from it.
	 */
	final boolean handleRequest() throws IOException {
		sb.setLength(0);
		boolean shouldClose = true;
		DataInputStream reader = clientReader;
		
		HttpRequest request = new HttpRequest();
		request.setBody(reader);
		
		while (true) {
			String line;
			//1 header
			line = reader.readLine();
			// A blank line or end of stream ends the header block; the first non-blank line is
			// taken as the request line.
			if ( line!=null && !"".equals(line)) {
				if (request.getRequestLine() == null) { //request line
					request.parseRequestLine(line);
				} else { // headers
					// A header is kept only when splitting on ": " yields exactly two parts, so a
					// value that itself contains ": " is dropped.
					String[] parts = line.split(": ");
					if (parts != null && parts.length == 2) {
						request.getHeaders().put(parts[0], parts[1]);
					}
				}
			} else {
				break;
			}
		}
		
		// End of stream before any request line returns true, which closes the session.
		if (request.getRequestLine() == null || "".equals(request.getRequestLine())){
			return shouldClose;
		}
		
		//2 find proxy target
		String referer=request.getHeaders().get("Referer");
		//query为a=b&c=d等类型
		Map<String, String> parameters = UrlQueryParser.parseQuery(request.getPath() + "?"
				+ request.getQuery());
		// The request's own query wins; for example
		// /a?gc_proxy_host_key=b.com&gc_proxy_port_key=8080 targets b.com:8080.
		String host=parameters.get("gc_proxy_host_key");
		int port=0;
		if (host!=null){
			// A host key without a numeric port key throws here, outside any try, and SessionTask
			// then closes the session.
			port=Integer.valueOf(parameters.get("gc_proxy_port_key"));
		}
		// Pages loaded through the proxy send relative sub-requests without the keys, so the
		// target comes from the Referer: first its proxy keys, then its own host and port, with -1
		// replaced by the scheme default (80 for http).
		if (referer!=null && host==null){
			try{
				//http://test.com/path.xxx?gc_proxy_host_key=www.baidu.com&000.html
				Map<String, String> refererParameters=UrlQueryParser.parseQuery(referer);
				host=refererParameters.get("gc_proxy_host_key");
				if (host!=null){
					port=Integer.valueOf(refererParameters.get("gc_proxy_port_key"));
				}else{
					URL u=new URL(referer);
					host=u.getHost();
					port=u.getPort();
					if (port==-1){
						port=u.getDefaultPort();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
		try {
     		if (host==null){
        		sb.append("响应体:\r\n");
        		sb.append(request.getRequestLine()).append("===代理失败，未发现代理地址.");
        		return shouldClose;
        	}
			
			// Port 80 is left out of the Host header, so b.com:80 gives "b.com" and b.com:8080
			// gives "b.com:8080".
			if (port==80){
        		request.getHeaders().put("Host", host);
			}else{
        		request.getHeaders().put("Host", host+":"+port);
			}
			
        	sb.append("请求体:\r\n");
        	sb.append(request.toString());
			
			HttpResponse response=forward(request, host, port);
			
			// Only the exact value "Keep-alive" keeps the connection; any other value, or no
			// Connection header, leaves shouldClose true.
			if ("Keep-alive".equals(response.getHeaders().get("Connection"))){
				shouldClose=false;
			}
			sb.append("响应体:\r\n");
			sb.append(response.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sb.toString();
			ProxyServer.warmUp();
			if (handler != null) {
				handler.onFinish();
			}
		}
		//处理本次请求转发的时候，已经当场流式地完成response的返回
		//结束请求
		if (!shouldClose){
			String s=request.getRequestLine()+":本次会话结束,连接通道继续保持!";
			ProxyServer.warmUp();
			// The next request on this socket is read by a new task on the executor, not by this
			// thread, which returns false so that SessionTask does not close the socket.
			try {
				 // 继续监听
				dispatch();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return shouldClose;
	}
	
	/**
	 * Sends the request upstream and writes the response to the client, except when the status is
	 * 0, which returns without writing anything. A 302 is sent as headers only, with Location
	 * rewritten. A 2xx has its body relayed through any registered handler. Any other status has
	 * its body relayed without a handler, except 304, which is sent as headers only.
	 */
	private HttpResponse forward(HttpRequest request, String host,int port) throws IOException  {
		// A change of target closes the cached connection first, because one upstream socket
		// serves only one host and port.
		if (upstream!=null && (port!=upstreamPort || !host.equals(upstreamHost))){
			upstream.disconnect();
			upstream=null;
		}
		if (upstream==null){
			upstream=new UpstreamConnection(host, port);
			upstream.connect();
			upstreamReader=new DataInputStream(upstream.getSocket().getInputStream());
			upstreamHost=host;
			upstreamPort=port;
		}
		
		HttpResponse response=upstream.sendRequest(request, upstreamReader);
		int statusCode=response.getStatusCode();


		if (statusCode==0){
			return response;
		}else if (statusCode ==302){
			//302的时候，改写成代理地址，并返回给客户端
			String previous=response.getHeaders().get("Location");
			// Rewriting keeps the redirect inside the proxy so that the follow-up request still
			// carries the target host and port.
			if (previous!=null){
				if (previous.startsWith("http://")){
					//重新生成 Location
	        		try {
						URL oriUrl = new URL(previous);
						
						port = oriUrl.getPort();
						if (port==-1){
							port=oriUrl.getDefaultPort();
						}
						
						StringBuilder uriBuilder=new StringBuilder();
						uriBuilder.append("http://");
						uriBuilder.append("127.0.0.2");
						uriBuilder.append(":").append(ProxyServer.port);
						if (oriUrl.getPath()!=null){
							uriBuilder.append(oriUrl.getPath());
						}
						uriBuilder.append("?");
						if (oriUrl.getQuery()!=null){
							uriBuilder.append(oriUrl.getQuery());
							uriBuilder.append("&");
							uriBuilder.append("gc_proxy_host_key").append("=").append(oriUrl.getHost());
							uriBuilder.append("&");
							uriBuilder.append("gc_proxy_port_key").append("=").append(port);
						}else{
							uriBuilder.append("gc_proxy_host_key").append("=").append(oriUrl.getHost());
							uriBuilder.append("&");
							uriBuilder.append("gc_proxy_port_key").append("=").append(port);
						}
						
						response.getHeaders().put("Location", uriBuilder.toString());
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
	        		
				}else if (previous.indexOf("?")!=-1){
					//相对路径拼接参数 需要注意判断原先是否带参数
	        		previous=previous+"&gc_proxy_host_key="+host+"&gc_proxy_port_key="+port;
					// A relative Location that already has a query gets the keys appended with
					// "&", so /x?y=1 with a.com:80 becomes
					// /x?y=1&gc_proxy_host_key=a.com&gc_proxy_port_key=80.
					response.getHeaders().put("Location", previous);
				}else{
					//相对路径拼接参数
					previous=previous+"?gc_proxy_host_key="+host+"&gc_proxy_port_key="+port;
					response.getHeaders().put("Location", previous);
				}
			}
			
			// Only the status line and headers are written for a 302; no body is read from
			// upstream.
			OutputStream out=clientSocket.getOutputStream();
			
			out.write(response.toString().getBytes("utf-8"));
    		out.flush();
			
			
			return response;
		}else if (200<=statusCode && statusCode<300){
			//200 正常内容要求转发
			OutputStream out=clientSocket.getOutputStream();
			
			out.write(response.toString().getBytes("utf-8"));
    		out.flush();
    		
    		final String type=response.getHeaders().get("Content-Type");

    		// The handler is created before the body is relayed, so onHeaders always runs before
    		// any onData call.
    		Class<? extends ProxyHandler> clazz=server.findHandler(type);
    		if (clazz!=null){
    			try{
    				handler=clazz.newInstance();
    				handler.onHeaders(request, response);
    			}catch(Exception e){
    				e.printStackTrace();
    			}
    		}
    		
    		relayBody(response, upstreamReader, response.getContentLength(), out, handler);
		}else{
			OutputStream out=clientSocket.getOutputStream();
			
			out.write(response.toString().getBytes("utf-8"));
			out.flush();
			
			// A 304 carries no body, so attempting to relay one would block waiting on upstream
			// data.
			if (statusCode!=304){
				relayBody(response, upstreamReader, response.getContentLength(), out, null);
			}
		}
		
		return response;
	}
	
	/**
	 * Copies the response body from upstream to the client in one of three ways: exactly len bytes
	 * when len is positive, chunk by chunk when len is negative and Transfer-Encoding is chunked,
	 * and otherwise until upstream reaches end of stream. The handler, when not null, sees only
	 * the body bytes, not the chunk framing.
	 */
	private void relayBody(HttpResponse upstreamResponse, DataInputStream upstreamReader, long len, OutputStream out, ProxyHandler handler) throws IOException{
		if (len==0){
			return ;
		}
		byte[] buff=new byte[8192];//8kb
		// Each read asks for at most what is left, so bytes that belong to the next response on a
		// kept-alive connection are never consumed.
		if (len>0){
			while (len>0){
				int chunk=len > 8192 ? 8192: (int)len;
				int r=upstreamReader.read(buff, 0, chunk);
				if (r<0){
					return ;
				}
				if (handler!=null){
					handler.onData(buff, r);
				}
				out.write(buff, 0,r);
				out.flush();
				len=len-r;
			}
		}else{
			int pos=0;
			String line=null;
			boolean flaglast=false;
			String type=upstreamResponse.getHeaders().get("Transfer-Encoding");
			// Chunk framing is passed through unchanged; for example the size line "1a" sets pos
			// to 26 and is written as "1a\r\n", then 26 data bytes are copied in reads of up to
			// 1024, and the CRLF that follows them arrives as an empty line.
			if ("chunked".equals(type)){
				byte[] tmpBuff=new byte[1024];
				int r=0;
				while (true){
					// read the next chunk-size line once the current chunk is consumed
					if (pos<=0){
						line=upstreamReader.readLine();
						//结束
						if (line==null){
							break;
						}
						// A "0" size line marks the last chunk; the empty line after it writes the
						// final CRLF and ends the loop. Trailer headers, if any, are copied as
						// size lines.
						if ("0".equals(line)){
		    				flaglast=true;
		    				out.write((line+"\r\n").getBytes());
		    				continue;
		    			}
		    			if (flaglast && "".equals(line)){
		    				//最后一组一切都结束
		    				out.write(crlf);
		    				//结束
		    				break;
		    			}
		    			if ("".equals(line)){
		    				out.write(crlf);
		    				continue;
		    			}else{
		    				flaglast=false;
		    			}
		    			
						try{
							// A size line that does not parse as hexadecimal leaves pos at 0, so
							// the next line is read as a size line again.
							pos=Integer.valueOf(line.trim(), 16);
						}catch(Exception e){
							e.printStackTrace();
						}
						
						out.write((line+"\r\n").getBytes());
					}
					
					if (pos>0){
						r=upstreamReader.read(tmpBuff, 0, (pos>1024 ? 1024 : pos));
						if (r==-1){
							break;
						}
						if (handler!=null){
							handler.onData(tmpBuff, r);
						}
						pos=pos-r;
						out.write(tmpBuff, 0, r);
					}
				}

				out.flush();
			}else{
				// With no length and no chunking, the body runs until upstream closes, so this
				// path returns only at end of stream.
				byte[] b=new byte[8192];
				int r=0;
				while (true){
					r=upstreamReader.read(b);
					if (r<0){
						return ;
					}
					if (handler!=null){
						handler.onData(b, r);
					}
					//把接收的流转发出去
					out.write(b, 0,r);
					out.flush();
				}
			}
		}
	}
	
	/**
     * 关闭
     */
    public final synchronized void close(){
    	// Each stream is closed in its own try so that one failure does not leave the others open.
    	active=false;
    	
    	if (clientReader!=null){
    		try {
				clientReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    	
    	if (clientSocket!=null){
             try {
            	 clientSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
        clientSocket=null;
        
        if (upstreamReader!=null){
        	try {
				upstreamReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        if (upstream!=null){
        	this.upstream.disconnect();
        }
        this.upstream=null;
    }

}
