/*
 * Compresses and decompresses whole byte arrays in memory with the GZIP format, using byte-array
 * streams so no files are touched.
 */
package com.iflytek.ichang.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipUtils {
	public static byte[] gunzip(byte[] gzip) {
		byte[] gunzip;
		// Null or empty input gives an empty array instead of an exception.
		if (gzip == null || gzip.length == 0) {
			gunzip = new byte[0];
		} else {
			ByteArrayOutputStream outBA = new ByteArrayOutputStream();
			GZIPInputStream inGZIP = null;
			try {
				inGZIP = new GZIPInputStream(
						new ByteArrayInputStream(gzip));
				byte[] buffer = new byte[1024*100];
				int len = 0;
				while ((len = inGZIP.read(buffer)) != -1) {
					outBA.write(buffer, 0, len);
				}
				gunzip = outBA.toByteArray();
			} catch (Exception e) {
				gunzip = new byte[0];
				e.printStackTrace();
			} finally {
				try {
					if (inGZIP != null) {
						inGZIP.close();
					}
					outBA.close();
				} catch (IOException e) {
				}
			}

		}
		return gunzip;
	}

	public static byte[] gzip(byte[] content) {
		ByteArrayOutputStream outBA = new ByteArrayOutputStream();
		byte[] gzip;
		GZIPOutputStream outGZIP = null;
		try {
			outGZIP = new GZIPOutputStream(outBA);
			// content must be non-null. finish writes the GZIP trailer, so the array taken next is
			// a complete stream.
			outGZIP.write(content, 0, content.length);
			outGZIP.finish();
			gzip = outBA.toByteArray();
		} catch (IOException e) {
			// An IOException yields an empty array.
			gzip = new byte[0];
		} finally {
			try {
				if (outGZIP != null) {
					outGZIP.close();
				}
				outBA.close();
			} catch (IOException e) {
			}
		}
		return gzip;
	}
}
