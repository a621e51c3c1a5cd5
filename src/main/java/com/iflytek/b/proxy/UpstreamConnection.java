/*
 * Owns one upstream socket for a single host and port. connect opens it, and sendRequest writes
 * the rebuilt request and any Content-Length body, then reads the status line and headers from the
 * reader the caller passes in. The response body is left unread in that reader for the caller to
 * relay. disconnect closes the socket and clears it.
 */
package com.iflytek.b.proxy;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;

public final class UpstreamConnection {

	private String host;
	private int port;
	
	private Socket socket;

	public UpstreamConnection(String host, int port) {
		this.host = host;
		this.port = port;
	}
	
	public final void connect() throws IOException {
		
		socket = new Socket();
		
		socket.connect(new InetSocketAddress(host, port));
		
	}
	
	/**
	 * The reader must wrap this connection's socket input; ClientSession passes its cached
	 * upstreamReader.
	 */
	public final HttpResponse sendRequest(HttpRequest upstreamRequest, DataInputStream upstreamReader) throws IOException{
		OutputStream out=socket.getOutputStream();

    	out.write(upstreamRequest.toString().getBytes("utf-8"));
    	out.flush();
    	// The body is copied from the client's stream in steps of at most 1024 bytes; for example
    	// Content-Length 2500 takes reads of 1024, 1024 and 452. End of stream stops the copy
    	// early.
    	if (upstreamRequest.getContentLength()>0){
    		//具备body
    		DataInputStream reader=upstreamRequest.getBody();
    		byte[] b=new byte[1024];
    		int r;
    		long len=upstreamRequest.getContentLength();
    		while (len>0){
				int chunk=len > 1024 ? 1024: (int)len;
				r = reader.read(b, 0, chunk);
				if (r==-1){
					break;
				}
				out.write(b, 0, r);
				len=len-r;
			}
    		out.flush();
    	}
    	
        HttpResponse upstreamResponse=new HttpResponse();
    		
    	String line;
    	Map<String, String> headers=upstreamResponse.getHeaders();
    	while (true) {
    		line=upstreamReader.readLine();
			if (line!=null && !"".equals(line)) {
				if (upstreamResponse.getStatusLine() == null) {
					upstreamResponse.parseStatusLine(line);
	    		} else {
	    			String[] parts = line.split(": ");
		        	if (parts!=null && parts.length==2){
		        		// A repeated header is joined with ": ", so two Set-Cookie lines "a=1" and
		        		// "b=2" become "a=1: b=2".
		        		if (headers.containsKey(parts[0])){
		        			headers.put(parts[0],headers.get(parts[0])+": "+parts[1]);
		        		}else{
		        			headers.put(parts[0], parts[1]);
		        		}
		        	}
				}
			} else {
				break;
			}
    	}
        
        return upstreamResponse;
	}
	
	public final Socket getSocket(){
		return this.socket;
	}
	
	public final void disconnect() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Clearing the socket makes a second disconnect do nothing.
		socket=null;
	}
	
	

}
