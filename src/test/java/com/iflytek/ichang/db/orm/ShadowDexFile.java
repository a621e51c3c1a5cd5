/*
 * Robolectric shadow for DexFile, where there is no APK dex to read. The constructor and close do
 * nothing, and entries walks every class path root for com/iflytek/ichang, returning the names of
 * classes marked @TypeName. Only "file" roots are scanned, so classes inside jars are never
 * listed. Classes are loaded without being initialized, and any that fail to load are left out.
 */
package com.iflytek.ichang.db.orm;

import com.iflytek.ichang.annotation.TypeName;

import dalvik.system.DexFile;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no APK dex to list: this lists the compiled table classes (@TypeName) of the app
 * from the class path, which is what the schema scan keeps of the APK's class list.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
	@Implementation
	protected void __constructor__(String fileName) {
	}

	@Implementation
	protected Enumeration<String> entries() throws Exception {
		Vector<String> names = new Vector<String>();
		// One URL comes back for each class path root that holds the package, such as separate
		// main and test output folders.
		Enumeration<URL> roots = getClass().getClassLoader().getResources("com/iflytek/ichang");
		while (roots.hasMoreElements()) {
			URL root = roots.nextElement();
			if ("file".equals(root.getProtocol())) {
				collect(new File(root.toURI()), "com.iflytek.ichang", names);
			}
		}
		return names.elements();
	}

	private void collect(File dir, String pkg, Vector<String> names) {
		File[] files = dir.listFiles();
		// listFiles gives null for an unreadable folder, which counts as empty.
		for (File f : files == null ? new File[0] : files) {
			String name = f.getName();
			if (f.isDirectory()) {
				collect(f, pkg + "." + name, names);
			} else if (name.endsWith(".class")) {
				// Cuts the 6 characters of ".class": Song.class under domain/studio becomes
				// com.iflytek.ichang.domain.studio.Song, and nested classes keep their $ names.
				String cls = pkg + "." + name.substring(0, name.length() - 6);
				try {
					// initialize=false keeps static initializers from running during the scan.
					if (Class.forName(cls, false, getClass().getClassLoader()).isAnnotationPresent(TypeName.class)) {
						names.add(cls);
					}
				} catch (Throwable e) {
					// not loadable on the JVM: not an entity
				}
			}
		}
	}

	@Implementation
	protected void close() {
	}
}
