/*
 * Loads a simple INI file into a map from section name to Properties. A failure to open or read
 * the file is swallowed, which leaves fewer or no sections, and getValue then returns null.
 */
package com.cmcc.device.ini;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class IniFile {
	private Map<String, Properties> sections;
	/**
	 * The section that key lines are added to while parsing. Lines before the first header have no
	 * section and are dropped.
	 */
	private Properties current;
	public IniFile(String filename) {
		BufferedReader reader = null;
		this.sections = new HashMap<String, Properties>();
		try {
			reader = new BufferedReader(new FileReader(filename));
			parse(reader);
		} catch (Exception ignored) {
		} finally {
			closeQuietly(reader);
		}
	}
	private void parse(BufferedReader reader) throws IOException {
		String line, key, val, sction;
		int pos;
		while (null != (line = reader.readLine())) {
			line = line.trim();
			// The header test runs on the trimmed line, so "[DEVICE]" gives the section "DEVICE".
			// A repeated header replaces the earlier section's entries.
			if (line.matches("\\[.*\\]")) {
				sction = line.replaceFirst("\\[(.*)\\]", "$1");
				current = new Properties();
				sections.put(sction, current);
			} else if (line.matches(".*=.*")
					&& null != current) {
				// Splits at the first '=', so "a=b=c" gives key "a" and value "b=c". Spaces around
				// '=' are kept in the key and the value, and a later duplicate key overwrites an
				// earlier one.
				pos = line.indexOf('=');
				key = line.substring(0, pos);
				val = line.substring(pos + 1);
				current.setProperty(key, val);
			}
		}
	}
	public final String getValue(String section, String key) {
		Properties p = sections.get(section);
		if (null == p)
			return null;
		else
			return p.getProperty(key);
	}
	private static void closeQuietly(Closeable... closeables) {
		for (Closeable c : closeables)
			if (null != c)
				try { c.close(); } catch (Exception ignored) { }
	}
}
