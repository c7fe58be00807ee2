/*
 * Writes and reads whole text files as UTF-8 in the app's private files directory. Writing
 * replaces any earlier content, and null text yields an empty file. Write failures are only
 * logged; read failures, including a missing file, return "".
 */
package com.solroro.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Text files in the app's private storage.
 */
public class FileUtil {

	public static void writeFile(Context context, String name, String text) {
		try {
			FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			out.write(text == null ? new byte[0] : text.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			LogUtil.w(e);
		}
	}

	/** The file's text, or "" when there is none. */
	public static String readFile(Context context, String name) {
		try {
			FileInputStream in = context.openFileInput(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
