/*
 * Decrypts an encrypted lyrics stream into plain text, either written to an app-private file or
 * returned as an in-memory stream. Both methods buffer the whole input, Base64-decode it,
 * DES-decrypt it with the UTF-8 bytes of PitchEngine_1.getLyricsKey(), and close the caller's
 * input stream.
 */
package com.iflytek.ichang.lyrics;

import android.content.Context;

import com.iflytek.challenge.engine.PitchEngine_1;
import com.iflytek.ichang.utils.DesUtils;
import com.iflytek.ichang.utils.DebugUtils;
import com.iflytek.ichang.utils.Base64Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * 歌词解密入口
 * 
 */
public final class LyricsDecryptor {

	/**
	 * 将加密歌词流解密并写入文件
	 */
	public static File decryptToFile(InputStream input, Context context) {
		FileOutputStream os = null;
		InputStream is = input;
		File decodeFile = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {
			// 1.读取加密歌词文件
			byte[] buffer = new byte[1024 * 100];
			int len = -1;

			// The output file is opened before anything is read, so a failed run still leaves it
			// created and the finally block closes it; getFileStreamPath below must use the same
			// name.
			os = context.openFileOutput("as1234k.daerd", Context.MODE_PRIVATE);

			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			bos.close();

			// 2.解码歌词文件
			byte[] data;

			// When Base64 decoding throws, the raw bytes are treated as gzip, decompressed through
			// the same buffer, then Base64-decoded; an error there goes to the outer catch.
			try {
				// 1.尝试使用Base64解码
				data = Base64Utils.decode(bos.toByteArray());

			} catch (Exception e) {
				// 2.失败后使用GZip解压
				e.printStackTrace();
				ByteArrayInputStream in = new ByteArrayInputStream(
						bos.toByteArray());
				GZIPInputStream zipIn = new GZIPInputStream(in);
				ByteArrayOutputStream decodeBos = new ByteArrayOutputStream();

				int unzippedLength = -1;
				while ((unzippedLength = zipIn.read(buffer)) >= 0)
					decodeBos.write(buffer, 0, unzippedLength);
				decodeBos.close();
				data = Base64Utils.decode(decodeBos.toByteArray());
			}

			// 3.DES解密
			DebugUtils.check();
			byte[] des = DesUtils.decrypt(data, PitchEngine_1.getLyricsKey().getBytes("UTF-8"));
			String ccc = new String(des);
			os.write((ccc.getBytes("GBK")));
			bos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("歌词Des解密错误!");
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("歌词Des解密错误!");
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}

		}
		decodeFile = context.getFileStreamPath("as1234k.daerd");
		return decodeFile;
	}

	/**
	 * 返回解密后的InputStream流，失败时返回null
	 */
	public static InputStream decryptStream(InputStream input) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		String ccc = "";
		try {
			// 1.读取加密歌词文件
			byte[] buffer = new byte[1024 * 8];
			int len = -1;
			while ((len = input.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}

			DebugUtils.check();
			// 2.解码歌词文件
			byte[] data;
			data = Base64Utils.decode(bos.toByteArray());
			// 3.DES解密
			byte[] des = DesUtils.decrypt(data, PitchEngine_1.getLyricsKey().getBytes("UTF-8"));
			ccc = new String(des);
			bos.close();
			// The decrypted string is re-encoded with the platform default charset, not GBK as in
			// decryptToFile.
			return new ByteArrayInputStream(ccc.getBytes());

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			// Any failure yields null instead of an exception, so callers must check for it.
			e.printStackTrace();
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
