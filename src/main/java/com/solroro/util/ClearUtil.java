/*
 * Runs as an AsyncTask. The listener's onPreClear runs on the main thread before the work, both
 * folders are emptied in doInBackground, and onPostClear runs on the main thread afterwards. The
 * listener must be set before execute, or neither callback fires.
 */
package com.solroro.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

/**
 * Empties the two cache folders (the folders themselves stay) off the main thread.
 */
public class ClearUtil extends AsyncTask<Void, Void, Void> {

	public interface OnClearListener {
		void onPreClear();

		void onPostClear();
	}

	private final File mExtCache;
	private final File mCache;
	private OnClearListener mListener;

	public ClearUtil(Context context, File extCache, File cache) {
		mExtCache = extCache;
		mCache = cache;
	}

	public void setClearListener(OnClearListener listener) {
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (mListener != null) {
			mListener.onPreClear();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		clear(mExtCache);
		clear(mCache);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (mListener != null) {
			mListener.onPostClear();
		}
	}

	/**
	 * Depth-first: a folder's contents are deleted before the folder itself, because File.delete
	 * fails on a non-empty directory. The top directory is never deleted, and the result of each
	 * delete is ignored.
	 */
	private static void clear(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children != null) {
			for (File child : children) {
				clear(child);
				child.delete();
			}
		}
	}
}
