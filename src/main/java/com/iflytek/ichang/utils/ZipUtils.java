/*
 * Archive helpers on java.util.zip: GZIP decompression of an in-memory stream, zipping a file or
 * folder tree, and extracting a zip into a folder. zipFile drives addToZip recursively, naming
 * entries relative to the source's parent so the top folder name is kept. unzipFile checks every
 * entry with isInsideDir before writing, and places files through resolveEntryFile, which
 * re-decodes names from ISO-8859-1 bytes as GB2312. The getInstance singleton holds no state; all
 * the work is in static methods.
 */
package com.iflytek.ichang.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

	private static ZipUtils instance;

	private ZipUtils() {

	}

	public static ZipUtils getInstance() {
		if (instance == null) {
			instance = new ZipUtils();
		}

		return instance;
	}

	/**
	 * Unzip a zip stream.
	 * @param srcStream
	 * @return output unzip stream
	 */
	public static ByteArrayOutputStream gunzipStream(final ByteArrayOutputStream srcStream) {
		// On any failure, the bytes decompressed so far are returned rather than an error.
		ByteArrayOutputStream outBA = new ByteArrayOutputStream();
		GZIPInputStream inGZIP = null;
		try {
			inGZIP = new GZIPInputStream(
					new ByteArrayInputStream(srcStream.toByteArray()));
			byte[] buffer = new byte[1024*100];
			int len = 0;
			while ((len = inGZIP.read(buffer)) != -1) {
				outBA.write(buffer, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inGZIP != null) {
					inGZIP.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return outBA;
	}

	/**
	 * Get the zip output source.
	 * @param srcFileString source file path.
	 * @param zipFileString output zip file path.
	 */
	public static void zipFile(final String srcFileString, final String zipFileString) throws IOException {
		// create object of ZipOutputStream from FileOutputStream
		final ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFileString));

		// create File object from srcFileString
		final File file = new File(srcFileString);
		// Entries are named relative to the parent folder, so zipping /data/music gives names like
		// music/a.mp3. The zip path is passed along so the archive is skipped if it lies inside
		// the source tree.
		addToZip(file.getParent() + File.separator, file.getName(), zipOutputStream, zipFileString);
		zipOutputStream.finish();
		zipOutputStream.close();
	}

	/**
	 * Add a source file to output zip stream.
	 * @param path source path.
	 * @param srcFile source file path.
	 * @param zip destination zip stream.
	 * @param zipPath output zip file path, skipped when found.
	 * @throws IOException
	 */
	private static void addToZip(final String path, final String srcFile, final ZipOutputStream zip, final String zipPath)
			throws IOException {
		if (zip != null) {
			final File file = new File(path + srcFile);
			// Compares the candidate's absolute path with zipPath as a plain string, so zipPath
			// must be absolute to match.
			if (!(file.getAbsolutePath().equals(zipPath))) {
				if (file.isFile()) {
					// create ZipEntry object
					final ZipEntry zipEntry = new ZipEntry(srcFile);

					// create object of FileInputStream
					final FileInputStream fileInputStream = new FileInputStream(file);
					zip.putNextEntry(zipEntry);

					//add file to zip
					final byte[] buf = new byte[4096];
					int bytesRead;
					while( (bytesRead = fileInputStream.read(buf)) != -1) {
						zip.write(buf, 0, bytesRead);
					}

					fileInputStream.close();
					zip.closeEntry();
				} else {
					final String[] fileList = file.list();
					// if folder is empty, add empty folder to zip file.
					if (fileList.length <= 0) {
						// An empty folder still gets an entry ending in the separator, so the
						// folder is kept in the archive.
						final ZipEntry zipEntry = new ZipEntry(srcFile + File.separator);
						zip.putNextEntry(zipEntry);
						zip.closeEntry();
					}

					//if sub folder has files, add them to zip
					for (int i = 0; i < fileList.length; i++) {
						// Recursive call
						addToZip(path, srcFile + File.separator + fileList[i], zip, zipPath);
					}
				}
			}
		}
	}

	/**
	 * Every entry is checked before anything is written for it. An entry that falls outside
	 * dstPath closes the archive and aborts with IOException, and entries already written stay
	 * extracted. Returns 0 on success.
	 */
	public static int unzipFile(final File zipFile, final String dstPath) throws IOException {
		final ZipFile zipInputStream = new ZipFile(zipFile);
		final Enumeration<? extends ZipEntry> e = zipInputStream.entries();
		final byte[] buf = new byte[1024];
		int readed;
		while(e.hasMoreElements()) {
			final ZipEntry zipEntry = e.nextElement();
			if(!isInsideDir(dstPath, zipEntry.getName())) {
				zipInputStream.close();
				throw new IOException("Invalid zip entry: " + zipEntry.getName());
			}
			if(zipEntry.isDirectory()) {
				// dstPath is concatenated directly, so it must end with a separator for folders to
				// land inside it; mkdir creates only the last level.
				String name = dstPath + zipEntry.getName();
				name = new String(name.getBytes("8859_1"), "GB2312");
				final File dir = new File(name);
				dir.mkdir();
			} else {
				final OutputStream os = new BufferedOutputStream(new FileOutputStream(resolveEntryFile(dstPath, zipEntry.getName())));
				final InputStream is = new BufferedInputStream(zipInputStream.getInputStream(zipEntry));
				while((readed = is.read(buf, 0, 1024)) != -1) {
					os.write(buf, 0, readed);
				}
				is.close();
				os.close();
			}
		}
		zipInputStream.close();
		return 0;
	}

	/**
	 * Compares canonical paths, which resolve ".." segments. With base /out, entry ../x
	 * canonicalizes to /x, which lacks the /out/ prefix and is rejected, while a/b.txt becomes
	 * /out/a/b.txt and passes.
	 */
	private static boolean isInsideDir(String baseDir, String entryName) throws IOException {
		final File base = new File(baseDir);
		final String basePath = new File(base, ".").getCanonicalPath();
		final String entryPath = new File(base, entryName).getCanonicalPath();
		// Adding the separator keeps a sibling such as /output from matching base /out.
		final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return entryPath.equals(basePath) || entryPath.startsWith(prefix);
	}

	/**
	 * Splits the entry name on "/", creates the folders for all but the last segment, then returns
	 * the file. For example, "a/b/c.txt" under /out creates /out/a/b and yields /out/a/b/c.txt. A
	 * segment that cannot be re-decoded is kept as read.
	 */
	private static File resolveEntryFile(String baseDir, String path) {
		final String[] subPaths = path.split("/");
		File targetFile = new File(baseDir);
		if(subPaths.length > 1) {
			for(int i = 0; i < subPaths.length - 1; i++) {
				String subPath = subPaths[i];
				try {
					subPath = new String(subPath.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				targetFile = new File(targetFile, subPath);
			}
			if(!targetFile.exists()) {
				targetFile.mkdirs();
			}
		}
		String name = subPaths[subPaths.length - 1];
		try {
			name = new String(name.getBytes("8859_1"), "GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		targetFile = new File(targetFile, name);
		return targetFile;
	}
}
