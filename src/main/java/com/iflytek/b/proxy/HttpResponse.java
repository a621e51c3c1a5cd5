/*
 * Keeps an HTTP response head: the raw status line, its parsed parts, and a case-insensitive
 * header map that callers fill through getHeaders. parseStatusLine must run before getStatusCode
 * returns anything but 0. toString writes the head back out as CRLF-terminated text that ends in a
 * blank line.
 */
package com.iflytek.b.proxy;

import java.util.TreeMap;
import java.util.Map;

public final class HttpResponse {
    private String statusLine;
    private String version;
    private String reason;
    private int statusCode;

    // header names are case-insensitive, as HTTP has them
    private Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    public final String getStatusLine() {
        return statusLine;
    }

    /**
     * Returns -1 when Content-Length is absent or is not a number, e.g. "abc".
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
     * The raw line is kept even when it is not parsed; e.g. "HTTP/1.1 200 OK" sets the version to
     * HTTP/1.1, the code to 200 and the reason to OK.
     */
    public final void parseStatusLine(String statusLine) {
    	this.statusLine=statusLine;
        if (statusLine == null || !statusLine.startsWith("HTTP")) {
            return;
        }
        String[] parts = statusLine.split(" ");
        if (parts == null || parts.length < 3) {
            return;
        }
        version = parts[0];
        statusCode = Integer.valueOf(parts[1]);
        reason = parts[2];
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final Map<String, String> getHeaders() {
        return headers;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(statusLine).append("\r\n");
        for (Map.Entry<String, String> entry : headers.entrySet()) {
        	String value=entry.getValue();
        	// A value holding ": " is written as several lines with the same name, e.g. "a: b"
        	// gives "Key: a" and "Key: b".
        	if (value!=null && value.indexOf(": ")!=-1){
        		String[] array=value.split(": ");
        		for (String part: array){
        			sb.append(entry.getKey()).append(": ").append(part).append(
                    "\r\n");
        		}
        	}else{
        		sb.append(entry.getKey()).append(": ").append(entry.getValue()).append(
                "\r\n");
        	}
            
        }
        sb.append("\r\n");
        return sb.toString();
    }
}
