/*
 * Android file helpers built on java.io. They copy bytes between files, streams, directories and
 * assets, total and delete folder trees, read text, and write objects to disk as JSON through
 * fastjson. Every method is static and no state is shared; each one opens and closes its own
 * streams. Most copy routines fill a fixed buffer from read until end of input and write the same
 * count out. Failures are handled per method: some throw IOException or IllegalStateException,
 * others print or log the exception and return null, false or nothing.
 */
package com.iflytek.ichang.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.Arrays;
import java.util.List;

/**
 * File operation tool classes.
 *
 */
public final class FileUtils {

	/**
	 * Picks the largest unit the size strictly exceeds and prints two decimals. For example, 1536
	 * is above 1024 but not above 1048576, so it becomes 1536/1024 = "1.50 KB", while exactly 1024
	 * stays "1024 B".
	 */
	public static final String formatSize(long b) {
		if (b > (1024 * 1024 * 1024))
			return String.format("%.2f", (double) b / (1024 * 1024 * 1024))
					+ " GB";
		if (b > (1024 * 1024))
			return String.format("%.2f", (double) b / (1024 * 1024)) + " MB";
		if (b > 1024)
			return String.format("%.2f", (double) b / 1024) + " KB";

		return b + " B";
	}

	/**
	 * Copy a file from src to dest.
	 *
	 * @param src
	 * @param dest
	 * @return true if copy successfully, false otherwise.
	 * @throws java.io.IOException
	 */
	public static boolean copyFile(final File src, final File dest) throws IOException {
		InputStream input = null;
		OutputStream output = null;
		if (src.exists()) {
			// The buffer length comes from the source length passed through
			// GeoUtils.clampBufferSize; the int cast happens before that call.
			byte[] buffer = new byte[GeoUtils.clampBufferSize((int) src.length())];
			try {
				input = new FileInputStream(src);
				output = new FileOutputStream(dest);
				int bytesRead = input.read(buffer);
				// read returns -1 only at end of file, so the loop copies every chunk, including a
				// final short one.
				while (bytesRead >= 0) {
					output.write(buffer, 0, bytesRead);
					bytesRead = input.read(buffer);
				}
				return true;
			} finally {
				// Output is closed before input, and close failures are swallowed so they never
				// replace an exception thrown by the copy itself.
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						/*NO-OP*/
					}
				}
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						/*NO-OP*/
					}
				}
			}
		}
		// A missing source yields false without creating dest.
		return false;
	}

	/**
	 * Copy src stream to destination stream.
	 *
	 * @param src
	 * @param dest
	 * @throws java.io.IOException
	 */
	public static void copyStream(final InputStream src, final OutputStream dest)
			throws IOException {
		ReadableByteChannel inChannel = null;
		WritableByteChannel outChannel = null;

		try {
			// Closing these channels in finally also closes the wrapped src and dest streams, so
			// callers cannot reuse them afterwards.
			inChannel = Channels.newChannel(src);
			outChannel = Channels.newChannel(dest);
			// A direct 512 KB buffer; the loop stops as soon as a read returns 0 or -1.
			ByteBuffer buffer = ByteBuffer.allocateDirect(512 * 1024);
			while (inChannel.read(buffer) > 0) {
				buffer.flip();
				outChannel.write(buffer);
				buffer.flip();
			}
		} finally {
			if (outChannel != null) {
				try {
					outChannel.close();
				} catch (IOException e) {
					/*NO-OP*/
				}
			}
			if (inChannel != null) {
				try {
					inChannel.close();
				} catch (IOException e) {
					/*NO-OP*/
				}
			}
		}
	}

	/**
	 * Copy the files overwriting the target file and deleting the src file.
	 *
	 * @param src source file.
	 * @param dest target file.
	 * @param overwriteExisting set true if you want to overwrite old file.
	 * @param moveFile set true if you want to delete the src file.
	 */
	public static void copyFileOptions(final File src, final File dest, final Boolean overwriteExisting, final Boolean moveFile) {
		// Nothing happens unless src is a readable regular file; errors inside are printed, never
		// thrown.
		if (src.exists() && src.isFile() && src.canRead()) {
			// dest must have a parent path because getParentFile is dereferenced here; missing
			// parent folders are created.
			if (!dest.getParentFile().exists()) {
				dest.getParentFile().mkdirs();
			}

			// Both Boolean flags are unboxed, so they must be non-null; with overwriteExisting
			// false an existing dest is left untouched.
			if (dest.exists() && !overwriteExisting) {
				return;
			}
			if (dest.exists() && overwriteExisting) {
				dest.delete();
			}

			try {
				final FileInputStream inputStream = new FileInputStream(src);
				final FileOutputStream outputStream = new FileOutputStream(dest);
				final byte buffer[] = new byte[8192];
				int count;
				while ((count = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, count);
				}

				inputStream.close();
				outputStream.close();

				// The source is deleted only after both streams closed without an exception, so a
				// failed copy keeps the original.
				if (moveFile) {
					src.delete();
				}
			} catch (Exception ignore) {
				ignore.printStackTrace();
			}
		}
	}

	/**
	 * Copy src file to a destination dir.
	 *
	 * @param src
	 * @param descDir
	 * @param newName
	 * @param moveFile
	 * @return return the desc file path if copy successfully. Normally the new
	 * one is just as the old one. Return null if copy failed.
	 */
	public static String copyFileToDir(final File src, final File descDir, final String newName, final Boolean moveFile) {
		// Returns null when src is not a readable file, or when descDir exists but is not a
		// directory; a missing descDir is created.
		if (src.exists() && src.isFile() && src.canRead()) {
			if (!descDir.exists()) {
				descDir.mkdirs();
			} else if (!descDir.isDirectory()) {
				return null;
			}

			String srcFileName;
			// A blank newName keeps the source file's own name.
			if (StringUtils.isAllWhitespace(newName)) {
				srcFileName = src.getName();
			} else {
				srcFileName = newName;
			}
			// The target path is joined with "/": descDir /sdcard/a and name b.mp3 give
			// /sdcard/a/b.mp3, which is also the return value.
			final String fileDesc = descDir.getAbsolutePath() + "/"
					+ srcFileName;

			try {
				final FileInputStream fis = new FileInputStream(src);
				final FileOutputStream fos = new FileOutputStream(fileDesc);
				final byte buffer[] = new byte[1024];
				int count;
				while ((count = fis.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}

				fis.close();
				fos.close();

				if (moveFile) {
					src.delete();
				}

				return fileDesc;
			} catch (Exception ignore) {
				ignore.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Copy file or directory.
	 *
	 * @param src
	 * @param dest
	 * @param overwrite
	 * @throws java.io.IOException
	 */
	public static void copyDirectory(final File src, final File dest, final boolean overwrite) throws IOException {
		// Directories are mirrored by recursing into each child name, so a tree is copied file by
		// file with the same relative layout.
		if(src.isDirectory()) {
			if(!dest.exists() && !dest.mkdirs()) {
				throw new IOException("Cannot create dir " + dest.getAbsolutePath());
			}
			String[] list = src.list();
			for(int i = 0; i < list.length; i++) {
				File childDest = new File(dest, list[i]);
				File childSrc = new File(src, list[i]);
				copyDirectory(childSrc, childDest, overwrite);
			}
		} else {
			String destinationPath = dest.getAbsolutePath();
			//if dest is a directory then build full path
			if(dest.isDirectory()) {
				if(!dest.exists() && !dest.mkdirs()) {
					throw new IOException("Cannot create dir " + dest.getAbsolutePath());
				}
				// When dest is an existing folder, the source's last path segment is appended with
				// its leading slash. So /s/a.txt copied into /d targets /d//a.txt, which
				// java.io.File normalizes to /d/a.txt.
				String srcPath = src.getAbsolutePath();
				destinationPath += "/" + srcPath.substring(srcPath.lastIndexOf("/"));
			} else {
				final File parentFile = dest.getParentFile();
				if(parentFile != null) {
					if(!parentFile.exists() && !parentFile.mkdirs()) {
						throw new IOException("Cannot create dir " + parentFile.getAbsolutePath());
					}
				}
			}
			//make sure the file we want to create doesn't exist already
			File _file = new File(destinationPath);
			// With overwrite true, an existing target is removed before the new stream opens.
			if(_file.exists() && overwrite) {
				_file.delete();
			} 
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(destinationPath);
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0){
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		}
	}

	/**
	 * Read file content.
	 *
	 * @param filePath
	 * @param charsetName
	 * @return null if any exception occurs.
	 */
	public static String readFile(final String filePath, final String charsetName) {
		BufferedReader reader = null;
		StringBuilder builder = null;
		// Characters are read 100 at a time through the named charset and appended until read
		// reports end of input.
		final int buffCounts = 100;
		final char buff[] = new char[buffCounts];
		int charsRead;

		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), charsetName));
			builder = new StringBuilder();
			while ((charsRead = reader.read(buff, 0, buff.length)) > 0) {
				builder.append(buff, 0, charsRead);
			}
			reader.close();
			return builder.toString();
		} catch (IOException e) {
			// Any IOException, including an unsupported charset name, is printed and the method
			// returns null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Get file size, if the file is a folder, calculate the children file size
	 * too.
	 *
	 * @param file
	 * @return file size.
	 */
	public static long getFileSize(final File file) {
		// A missing path counts as 0; a folder sums the sizes of all its descendants through
		// recursion.
		long size = 0;
		if (file.exists()) {
			if (file.isDirectory()) {
				for (final File sub : file.listFiles()) {
					size += getFileSize(sub);
				}
			} else {
				size = file.length();
			}
		}
		return size;
	}

	/**
	 * Write the object's serialized string to a file.
	 *
	 * @param obj
	 * @param serializeFile
	 */
	public static void serializeToFile(Object obj, String serializeFile) {
		// A null object or a blank path is rejected before any disk work.
		if (obj == null || StringUtils.isAllWhitespace(serializeFile)) {
			throw new IllegalStateException();
		}

        String json = JSON.toJSONString(obj);

        File f = new File(serializeFile);
        File parentFolder = f.getParentFile();
        // Parent folders are created first; a null parent means a bare file name resolved against
        // the working directory.
        if (parentFolder != null && !parentFolder.exists()) {
            if (!parentFolder.mkdirs()) {
                throw new IllegalStateException("Can't mkdirs of serializeFile=" + parentFolder.getAbsolutePath());
            }
        }
		if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                throw new IllegalStateException("Can't create serializeFile=" + f.getAbsolutePath());
            }
		}

        OutputStreamWriter out;
		try {
			// The JSON text is written as UTF-8 with append off, so earlier content is replaced;
			// every failure surfaces as IllegalStateException.
			out = new OutputStreamWriter(new FileOutputStream(f, false), "utf-8");
            out.write(json);
            out.close();
		} catch (IOException e) {
            e.printStackTrace();
			throw new IllegalStateException("IOException when serialize object to file");
		}
	}

	/**
	 * Create a folder if the SD card is available.
	 *
	 * @param folderPath.
	 */
	public static boolean createDirectory(final String folderPath) {
		// Returns false for an empty path or when SDCardManager reports no mounted card. Otherwise
		// it returns true, whether the folder already existed or mkdirs was just called.
		if (!EmptyUtils.isEmpty(folderPath)) {
			final File newFolder = new File(folderPath);
			if (SDCardManager.isMounted()) {
				if (newFolder.isDirectory()) {
					return true;
				} else {
					newFolder.mkdirs();
					return true;
				}
			} else {
				return false;
			}
		}
		return false;
	}

	public static void deleteFile(final String path) {
		final File delFile = new File(path);
		if (delFile.exists()) {
			delFile.delete();
		}
	}

	public static void deleteDirectory(String path) {
		try {
			// Children are removed first because File.delete removes a directory only when it is
			// empty.
			clearDirectory(path);// Empty directory.
			File file = new File(path);// Delete empty directory.
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes files directly and recurses into subfolders through deleteDirectory. The result is
	 * true when the folder was empty or held at least one subfolder. A folder holding only files
	 * returns false even after they are deleted, and a missing path returns false.
	 */
	public static boolean clearDirectory(String path) {
		boolean result = false;
		File file = new File(path);
		if (file.exists() && file.isDirectory()) {// 判断该文件夹是否存在
			String[] tempList = file.list();
			File temp;
			if (tempList == null || tempList.length == 0) {
				result = true;
			}
			for (int i = 0; i < tempList.length; i++) {
				// Child paths are joined with the platform separator, without doubling it when
				// path already ends with one.
				if (path.endsWith(File.separator)) {
					temp = new File(path + tempList[i]);
				} else {
					temp = new File(path + File.separator + tempList[i]);
				}
				if (temp.isFile()) {
					temp.delete();// Delete the file.
				}
				if (temp.isDirectory()) {
					// The subfolder is cleared here and then removed by deleteDirectory, which
					// clears it once more and finds it empty.
					clearDirectory(path + "/" + tempList[i]);// Empty the folder and files inner.
					deleteDirectory(path + "/" + tempList[i]);// Delete the folder.
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Unlike getFileSize, it checks for a null listing, so a missing or unreadable path totals 0.
	 */
	public static long getTotalLength(File file) {
		long length = 0;
		if (file.isFile()) {
			return file.length();
		}
		File[] files = file.listFiles();
		if (files != null) {
			int count = files.length;
			for (int i = 0; i < count; i++) {
				length += getTotalLength(files[i]);
			}
		}
		return length;
	}

	public static long getFileLength(String path) {
		File file = new File(path);
		// Returns 0 for a missing path, else the file's byte length.
		return file.exists() ? file.length() : 0;
	}

	public static void copyAsset(Context context, String sourceFileName, String destFolder) {
		AssetManager am = context.getAssets();

		String assets[] = null;
		try {
			// Only the root of the assets folder is listed, so sourceFileName must name a
			// top-level asset; if listing fails, nothing is copied.
			assets = am.list("");
		} catch (IOException e) {
			LogUtils.logError("tag", "Failed to get asset file list.\n" + LogUtils.stackTraceToString(e));
		}
		if(assets != null) {
			List<String> assetsList = Arrays.asList(assets);
			if(!EmptyUtils.isEmpty(assetsList) && assetsList.contains(sourceFileName)) {
				InputStream is = null;
				OutputStream os = null;
				try {
					File targetDir = new File(destFolder);
					if (!targetDir.exists()) {
						if (!targetDir.mkdirs()) {
							throw new IOException("can't create dest direction.");
						}
					}
					File destFile = new File(destFolder, sourceFileName);
					// The destination file is created if absent, and the FileOutputStream opened
					// below writes it from the start.
					if (!destFile.exists()) {
						if (!destFile.createNewFile()) {
							throw new IOException("can't create dest file.");
						}
					}
					is = am.open(sourceFileName);
					os = new FileOutputStream(destFile);
					transferStream(is, os);
				} catch (IOException e) {
					// Failures are logged under the tag "tag" and not rethrown.
					LogUtils.logError("tag", "Failed to copy asset file: " + sourceFileName + "\n" + LogUtils.stackTraceToString(e));
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException ignored) {}
					}
					if (os != null) {
						try {
							os.close();
						} catch (IOException ignored) {}
					}
				}
			}
		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1; neither stream is closed here, which is left to
	 * the caller.
	 */
	private static void transferStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer=new byte[1024];
		int count;
		while((count=is.read(buffer))!=-1) {
			os.write(buffer, 0, count);
		}
	}
}
