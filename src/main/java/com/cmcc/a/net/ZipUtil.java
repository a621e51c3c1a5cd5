/*
 * Supports the log upload: zipFile packs a directory's plain files into one flat archive, and
 * readFileData returns a file as Base64 text. IO errors are logged and never thrown.
 */
package com.cmcc.a.net;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.cmcc.aoe.log.AoeLog;

public final class ZipUtil
{
	// packs the files of dir into the zip file zipPath
	public static void zipFile(File dir, String zipPath)
	{
		File[] files = dir.listFiles();
		// A missing path or a non-directory gives null here, and no zip file is created.
		if(files == null)
		{
			return;
		}
		try
		{
			ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath));
			for(File file : files)
			{
				// Subdirectories are skipped. Entries are stored flat, by file name only.
				if(!file.isFile())
				{
					continue;
				}
				zip.putNextEntry(new ZipEntry(file.getName()));
				InputStream in = new FileInputStream(file);
				copy(in, zip);
				in.close();
				zip.closeEntry();
			}
			zip.close();
		}
		catch (IOException e)
		{
			AoeLog.error("AOESERVICES", "zip log failed: " + e);
		}
	}

	// the file's bytes as Base64 text, null when it can't be read
	public static String readFileData(String path)
	{
		try
		{
			InputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			in.close();
			// NO_WRAP produces a single line with no newlines.
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		}
		catch (IOException e)
		{
			AoeLog.error("AOESERVICES", "read " + path + " failed: " + e);
			return null;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException
	{
		byte[] buf = new byte[4096];
		int n;
		// Copying stops when read returns -1 at end of stream.
		while((n = in.read(buf)) > 0)
		{
			out.write(buf, 0, n);
		}
	}
}
