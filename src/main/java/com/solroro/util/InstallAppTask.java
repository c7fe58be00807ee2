/*
 * The progress dialog is built in the constructor and shown in onPreExecute. doInBackground
 * streams the download into update.apk under the temp directory and publishes percentages.
 * onPostExecute then either reports failure or starts the package installer and calls onSecuses. A
 * non-200 reply, any exception and cancellation all yield null, the single failure signal.
 */
package com.solroro.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.solroro.base.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the APK at url, showing the progress under title, then hands it to the installer.
 */
public class InstallAppTask extends AsyncTask<Void, Integer, File> {

	public interface OnLoadListener {
		void onFail();

		void onSecuses();
	}

	private final Context mContext;
	private final String mUrl;
	private final ProgressDialog mDialog;
	/**
	 * Optional; set it before execute, because both callbacks are skipped while it is null.
	 */
	private OnLoadListener mListener;

	public InstallAppTask(Context context, String title, String url) {
		mContext = context;
		mUrl = url;
		mDialog = new ProgressDialog(context);
		mDialog.setTitle(title);
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setMax(100);
		// Not cancelable by the user, so the dialog stays up until the task ends or is cancelled
		// in code.
		mDialog.setCancelable(false);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		mDialog.show();
	}

	@Override
	protected File doInBackground(Void... params) {
		File file = new File(Constants.Directorys.TEMP, "update.apk");
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// This is -1 when the server sends no length; progress is then never published and the
			// bar stays at 0.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int n;
				// Cancellation is checked after each read, so a cancelled download stops within
				// one 8 KB buffer.
				while ((n = in.read(buf)) != -1 && !isCancelled()) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0) {
						// done is a long, so done * 100 does not overflow on large files. Example:
						// 1,500,000 of 3,000,000 bytes publishes 50.
						publishProgress((int) (done * 100 / total));
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			// A cancelled download may leave a partial file behind, but null is returned so that
			// file is never handed on.
			return isCancelled() ? null : file;
		} catch (Exception e) {
			LogUtil.w(e);
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(File file) {
		mDialog.dismiss();
		if (file == null) {
			if (mListener != null) {
				mListener.onFail();
			}
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		if (mListener != null) {
			mListener.onSecuses();
		}
	}

	@Override
	protected void onCancelled() {
		mDialog.dismiss();
	}
}
