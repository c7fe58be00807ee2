package com.solroro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures on disk: EXIF rotation, sampled decoding and saving (PNG for a ".png" name, else JPEG).
 */
public class ImageUtil {

	/** Longest side a decoded picture keeps. */
	public static final int MAX_SIDE = 2048;

	/** The clockwise rotation the EXIF orientation asks for: 0, 90, 180 or 270. */
	private static int degree(String path) {
		// Any other orientation counts as 0. That includes flipped ones, a missing tag and an
		// unreadable file.
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
			}
		} catch (IOException e) {
			LogUtil.w(e);
		}
		return 0;
	}

	public static boolean needRotate(String path) {
		return degree(path) != 0;
	}

	/** Writes the picture at src upright to dst. */
	public static void rotatedBitmap(Context context, String src, String dst) throws IOException {
		// Decoding shrinks the picture before rotating, so the rotated copy also stays within
		// MAX_SIDE.
		Bitmap bitmap = decode(src, MAX_SIDE);
		if (bitmap == null) {
			throw new IOException("cannot decode " + src);
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree(src));
		// Filtering smooths the turned pixels. With a rotation of 0 this is a plain copy.
		save(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true), dst);
	}

	/** Decodes path halved as often as needed to fit maxSide; null when it is no picture. */
	public static Bitmap decode(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size and no pixels. For a file that is no picture the size
		// is not positive, so the loop ends at once.
		options.inJustDecodeBounds = true;
		decodeFile(path, options);
		options.inSampleSize = 1;
		// Powers of two only. A 5000-pixel side tries 1, then 2 (2500), then 4 (1250), which fits
		// 2048.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return decodeFile(path, options);
	}

	private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
		try {
			FileInputStream in = new FileInputStream(path);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			LogUtil.w(e);
			return null;
		}
	}

	public static void save(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		// Missing parent folders are created. PNG ignores the quality of 90, which only JPEG uses.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}
}
