/*
 * getInstance must run before getClearSize, which reads both folders through the static sInstance;
 * each getInstance call replaces it. sizeOf adds up bytes recursively, and the total is divided by
 * 1024 per unit.
 */
package com.solroro.util;

import java.io.File;
import java.util.Locale;

/**
 * The size of the two cache folders together, as text like "0.00KB" or "1.20MB".
 */
public class BufferSizeUtil {

	private static BufferSizeUtil sInstance;
	private final File mExtCache;
	private final File mCache;

	private BufferSizeUtil(File extCache, File cache) {
		mExtCache = extCache;
		mCache = cache;
	}

	public static BufferSizeUtil getInstance(File extCache, File cache) {
		sInstance = new BufferSizeUtil(extCache, cache);
		return sInstance;
	}

	/**
	 * Always divides once to start in KB and stops at GB. Example: 3,500,000 bytes is 3417.97 KB,
	 * and one more division gives 3.34, so the result is "3.34MB".
	 */
	public static String getClearSize() {
		double size = sizeOf(sInstance.mExtCache) + sizeOf(sInstance.mCache);
		String[] units = {"KB", "MB", "GB"};
		int unit = 0;
		size /= 1024;
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.2f%s", size, units[unit]);
	}

	/**
	 * A null or missing file counts as 0, and so does a directory that cannot be listed.
	 */
	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}
}
