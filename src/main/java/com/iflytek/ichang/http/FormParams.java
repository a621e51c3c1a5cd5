/*
 * Sends a multipart/form-data POST built from string fields and files, and returns the raw
 * response body. Callers add fields, files and progress listeners first, then call execute. It
 * opens the connection, writes every file part, then every text part, then the closing boundary,
 * and reads the whole reply into memory. Listeners hear each file's upload fraction, or an
 * empty-file notice for zero-length files.
 */
package com.iflytek.ichang.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public final class FormParams {
   
	private URL url = null;
    private HttpURLConnection connection = null;
    /**
     * The boundary is fixed, so it must not occur inside any field value or file content, or the
     * body will be split there.
     */
    private String boundary = "--------httppost123";
    /**
     * Both maps are HashMaps, so adding a key again replaces the earlier value, and parts are
     * written in hash order rather than insertion order.
     */
    private Map<String, String> formFields;
    private Map<String, File> fileFields;
    private DataOutputStream output = null;
    private final int bufferSize = 1024;
    private LinkedList<HttpTransferListener> progressListeners;
    
    public FormParams() {
        this.formFields = new HashMap<String, String>();
        this.fileFields = new HashMap<String, File>();
    }
    
    /**
     * The first call adds its listener unconditionally, and the contains check then skips it.
     * Later calls add only non-null listeners that are not already present.
     */
    public final void addProgressListener(final HttpTransferListener listener) {
    	if (this.progressListeners == null) {
        	progressListeners = new LinkedList<HttpTransferListener>();
        	progressListeners.add(listener);
        }
    	if (listener != null && !this.progressListeners.contains(listener)) {
    		this.progressListeners.add(listener);
    	}
    }
    
    private void notifyProgress(final float progress) {
    	if (progressListeners != null) {
    		for (HttpTransferListener listener : progressListeners) {
    			listener.onProgress(progress);
    		}
    	}
    }
    
    public final void addFormField(final String key, final String value) {
        this.formFields.put(key, value);
    }
    
    public final void addFile(final String key, final File files) {
        this.fileFields.put(key, files);
    }
    
    /**
     * URL, connection and stream failures throw IOException, but a connect timeout surfaces as an
     * unchecked RuntimeException instead.
     */
    public final byte[] execute(final String action) throws IOException {
        this.url = new URL(action);
        this.connection = (HttpURLConnection)this.url.openConnection();
        this.connection.setDoOutput(true);
        this.connection.setUseCaches(false);
        this.connection.setConnectTimeout(30000);
        this.connection.setReadTimeout(60000);
        this.connection.setRequestMethod("POST");
        this.connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + this.boundary);
        try {
        	this.connection.connect();
        } catch (SocketTimeoutException ex) {
        	// The RuntimeException carries no message or cause, so callers catching only
        	// IOException will not see a connect timeout.
        	throw new RuntimeException();
        }
        this.output = new DataOutputStream(this.connection.getOutputStream());
        this.writeFiles();
        this.writeFormFields();
        // The closing delimiter is the boundary followed by two dashes, as multipart syntax
        // requires.
        this.output.writeBytes("--" + this.boundary + "--\r\n");
        this.output.writeBytes("\r\n");
        this.output.flush();
        this.output.close();
        final InputStream input = this.connection.getInputStream();
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final byte[] buffer = new byte[256];
        while (true) {
            int length = input.read(buffer);
            // InputStream.read blocks until at least one byte arrives or the stream ends, so a
            // length of 0 or less means the whole body has been read.
            if (length <= 0) {
                break;
            }
            baos.write(buffer, 0, length);
        }
        this.connection.disconnect();
        final byte[] result = baos.toByteArray();
        baos.reset();
        return result;
    }
    
    private void writeFormFields() throws IOException {
    	for (final String key : this.formFields.keySet()) {
            final String value = this.formFields.get(key);
            this.output.writeBytes("--" + this.boundary + "\r\n");
            // writeBytes keeps only the low byte of each char, so a non-ASCII field name is not
            // sent intact.
            this.output.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
            this.output.writeBytes("\r\n");
            // The value is encoded with the platform default charset.
            this.output.write(value.getBytes());
            this.output.writeBytes("\r\n");
        }
    }
    
    private void writeFiles() throws IOException {
    	for (final String key : this.fileFields.keySet()) {
    		final File file = fileFields.get(key);
            this.output.writeBytes("--" + this.boundary + "\r\n");
            this.output.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"");
            // The file name also uses the platform default charset, unlike the header text around
            // it.
            this.output.write(file.getName().getBytes());
            this.output.writeBytes("\"\r\n");
            this.output.writeBytes("Content-Type: application/octet-stream\r\n");
            this.output.writeBytes("\r\n");
            this.writeFile(file);
            this.output.writeBytes("\r\n");
        }
    }
    
    // progress is reported about every hundredth of the file
    private void writeFile(File file) throws IOException {
    	long length = file.length();
    	// Files under 100 bytes get a block of 0, so every read reports progress. For a
    	// 10,240,000-byte file the block is 102,400, so a report fires every 100 reads of 1024
    	// bytes, at 0.01, 0.02 and so on.
    	long progressSizeBlock = (long) (length / 100F);
    	long tmpSize = 0;
    	long writeTotal = 0;
    	// File.length also returns 0 for a missing file. Either way no read happens, only
    	// onEmptyFile is sent, and the part is still written with an empty body.
    	if (length > 0) {
    		FileInputStream in = new FileInputStream(file);
    		byte[] buffer = new byte[bufferSize];
    		int count;
    		while ((count = in.read(buffer)) != -1) {
    			output.write(buffer, 0, count);
    			writeTotal += count;
    			tmpSize += count;
    			// A final partial block may not reach the threshold, so listeners are not
    			// guaranteed to see exactly 1.0.
    			if (tmpSize >= progressSizeBlock) {
    				notifyProgress(writeTotal / (float) length);
    				tmpSize = 0;
    			}
    		}
    		in.close();
    	} else {
    		if (progressListeners != null) {
        		for (HttpTransferListener listener : progressListeners) {
        			listener.onEmptyFile();
        		}
        	}
    	}
    }
   
}
