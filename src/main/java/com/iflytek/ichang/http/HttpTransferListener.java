/*
 * Hears upload progress as a 0 to 1 fraction, or learns that a file was empty.
 */
package com.iflytek.ichang.http;

public interface  HttpTransferListener {
	void onProgress(float progress);
	void onEmptyFile();
}
