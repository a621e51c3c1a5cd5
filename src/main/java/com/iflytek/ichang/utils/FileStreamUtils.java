/*
 * Reads a whole file into an in-memory byte stream that the caller then owns. Errors are printed
 * and not thrown.
 */
package com.iflytek.ichang.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 读取文件工具类
 */
public final class FileStreamUtils {
	/**
	 * 把文件拷到流中
	 * @param filePath
	 * @return
	 */
	public static ByteArrayOutputStream readFileToStream(final String filePath) {
		final File file = new File(filePath);
		if (!file.exists()) {
			// A missing file gives null; a read error after opening returns the bytes read so far.
			return null;
		}
		// The whole file is held in memory, so this suits small files; it is read 20,480 bytes at
		// a time.
		final ByteArrayOutputStream os = new ByteArrayOutputStream();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			final byte[] buffer = new byte[20480];
			int len = 0;
			while ((len = fis.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		return os;
	}

}
