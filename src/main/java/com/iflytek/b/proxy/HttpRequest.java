/*
 * Holds one parsed client request. parseRequestLine splits the first line into method, path, query
 * and version; the headers map is filled by the caller, and the body is the client's input stream,
 * not yet read. toString rebuilds the request line and headers for sending upstream.
 */
package com.iflytek.b.proxy;

import java.io.DataInputStream;
import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {

    private String method;
    private String path;
    private String query;
    private String version;
    private String requestLine;

	/**
	 * A HashMap, so a repeated header name keeps only its last value, and header order is lost
	 * when toString writes the headers.
	 */
	private final Map<String, String> headers = new HashMap<String, String>();

	private DataInputStream body;

	public final String getRequestLine() {
		return requestLine;
	}

	public final Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * Returns -1 when Content-Length is missing or does not parse, so callers read a body only
	 * when the value is positive.
	 */
	public final long getContentLength(){
		String len=headers.get("Content-Length");
		if (len!=null){
			try{
				return Long.valueOf(len);
			}catch(Exception e){
				return -1;
			}
		}
		
		return -1;
	}
	
    /**
     * Expects at least three space-separated tokens; for example "GET /a?b=1 HTTP/1.1" gives
     * method GET, path "/a", query "b=1" and version HTTP/1.1. Fewer tokens throw
     * ArrayIndexOutOfBoundsException.
     */
    public final void parseRequestLine(String requestLine){
    	if (requestLine != null) {
			String[] parts = requestLine.split(" ");
			method = parts[0];
			if (parts[1]!=null){
				String[] temp=formatPathAndQuery(parts[1]);
				query=temp[1];
				path=temp[0];
			}
			version=parts[2];
			this.requestLine=requestLine;
		}
	}
    
    public final String getQuery(){
    	return query;
    }

	public final String getPath() {
		return path;
	}

	/**
	 * Splits at the first '?', so "/a?b=1?c" gives path "/a" and query "b=1?c"; with no '?' the
	 * query is null.
	 */
	private final static String[] formatPathAndQuery(String first) {
		String path;
		String query;
		if (first != null) {
			int pos = first.indexOf('?');
			if (pos >= 0) {
				query = first.substring(pos + 1);
				path = first.substring(0, pos);
			} else {
				query = null;
				path = first;
			}
		} else {
			path = null;
			query = null;
		}

		return new String[] { path, query };
	}

	public final DataInputStream getBody() {
		return body;
	}

	public final void setBody(DataInputStream body) {
		this.body = body;
	}

	 /**
	  * The result ends with a blank line, which marks the end of the HTTP header block; the body
	  * is not included.
	  */
	 public final String toString(){
	    	StringBuilder sb=new StringBuilder();
	    	sb.append(requestLine).append("\r\n");
	    	for (Map.Entry<String, String> entry: headers.entrySet()){
	    		sb.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
	    	}
	    	sb.append("\r\n");
	    	return sb.toString();
	    }
}
