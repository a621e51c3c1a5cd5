/*
 * An empty listener type; CallbackHandler iterates a list of these, but the type declares no
 * methods to call.
 */
package com.iflytek.ichang.download;

public interface DownloadListener {
}
