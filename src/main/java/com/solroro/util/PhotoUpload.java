/*
 * choose offers the camera or the album, and each starts an activity for result. The camera path
 * first requests the CAMERA permission, whose result the screen must relay to
 * onRequestPermissionsResult. The screen then passes the returned intent to savePicked to get a
 * file path, and hands that path to upload. upload uses the object-store settings held in static
 * MainActivity fields, fetching them through Api.getOSS when missing. It delivers the key and path
 * to the Listener on the UI thread. cancel stops the pending put when the screen closes.
 */
package com.solroro.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdavan.library.dialog.DialogUtil;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.Constants;
import com.solroro.model.OSSInfo;
import com.solroro.response.OSSInfoResponse;
import com.solroro.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * A photo for a form: taken with the camera or picked from the album, copied to a file and put into
 * the object store under userid_uuid_millis. The screen hands on its permission results.
 */
public class PhotoUpload {
    /**
     * Request codes passed to startActivityForResult and requestPermissions. The first two come
     * back to the screen's onActivityResult; the third is checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;
    private static final int REQUEST_CAMERA_PERMISSION = 123;

    public interface Listener {
        /** Runs on the screen's thread once the object is stored. */
        void onUploaded(String key, String path);
    }

    private final Activity mActivity;
    /**
     * Toast text shown when the store settings still cannot be obtained, or when the put fails.
     */
    private final String mFailText;
    /**
     * Holds only the most recent put, so cancel stops that one and not any earlier put started
     * from the same object.
     */
    private OSSAsyncTask mTask;

    public PhotoUpload(Activity activity, String failText) {
        mActivity = activity;
        mFailText = failText;
    }

    /** Asks where the photo comes from; the answer arrives in the screen's onActivityResult. */
    public void choose() {
        new AlertDialog.Builder(mActivity).setTitle("图片来源").setItems(new String[]{"拍照", "相册", "取消"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 2, the cancel item, starts nothing; the dialog just closes.
                        if (which == 0) {
                            takePhoto();
                        } else if (which == 1) {
                            mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                                    REQUEST_PICK_PHOTO);
                        }
                    }
                }).show();
    }

    private void takePhoto() {
        // Without the permission, this call only makes the request and returns. takePhoto runs
        // again from onRequestPermissionsResult once permission is granted.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        try {
            mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort("没有可用的相机");
        }
    }

    /** Takes the photo once the camera permission is granted. */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // A denied request, or one whose grantResults array is empty, does nothing.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    /**
     * Writes the picked picture (a content uri) or the camera's picture (a bitmap) to a file of the
     * cache directory named after prefix; null when it cannot be read.
     */
    public String savePicked(Intent data, String prefix) {
        // The timestamp has one-second resolution, so two saves with the same prefix in the same
        // second write to the same file.
        File file = new File(mActivity.getCacheDir(), prefix + DateUtils.getTime() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // The album returns a content uri in getData. The capture intent, started without
                // an output uri, returns a small bitmap under the "data" extra instead.
                if (data.getData() != null) {
                    InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                } else {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } finally {
                out.close();
            }
            return file.getPath();
        } catch (Exception e) {
            LogUtil.w(e);
            ToastUtil.showShort("图片读取失败");
            return null;
        }
    }

    /** Puts the file to the bucket, first fetching the OSS keys when the home screen has not loaded them. */
    public void upload(String path, Listener listener) {
        // Starts with fetched set to false, so the settings are fetched at most once per call.
        upload(path, listener, false);
    }

    private void upload(final String path, final Listener listener, boolean fetched) {
        // Only the key id and the bucket are checked; the secret is not.
        if (TextUtils.isEmpty(MainActivity.accessKeyId) || TextUtils.isEmpty(MainActivity.bucket)) {
            // This is the second pass after a fetch that still left them empty. It gives up here,
            // because fetching again could repeat without end.
            if (fetched) {
                ToastUtil.showShort(mFailText);
                return;
            }
            Api.getOSS(mActivity, new Response.Listener<OSSInfoResponse>() {
                @Override
                public void onResponse(OSSInfoResponse response) {
                    if (response.isSucess() && response.getData() != null) {
                        OSSInfo info = response.getData();
                        // Stored in the static fields so that later uploads, from this screen or
                        // others, skip the fetch.
                        MainActivity.accessKeyId = info.getAccess_key_id();
                        MainActivity.accessKeySecret = info.getAccess_key_secret();
                        MainActivity.bucket = info.getBucket();
                        MainActivity.uploadFilePath = info.getUrl();
                        // Retries with fetched set to true.
                        upload(path, listener, true);
                    } else {
                        ToastUtil.showShort(response.getMsg());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.w(error);
                    ToastUtil.showShort(R.string.load_service_error);
                }
            });
            return;
        }
        ClientConfiguration conf = new ClientConfiguration();
        // 15-second connect and socket timeouts, with up to two retries on error.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxErrorRetry(2);
        OSS oss = new OSSClient(mActivity.getApplicationContext(), MainActivity.endpoint,
                new OSSPlainTextAKSKCredentialProvider(MainActivity.accessKeyId, MainActivity.accessKeySecret), conf);
        // Joins the user id, a random UUID and the current milliseconds with underscores. The UUID
        // keeps keys distinct even for the same user within the same millisecond.
        final String key = Constants.getUserInfo().getUserid() + "_" + UUID.randomUUID() + "_" + System.currentTimeMillis();
        final ProgressDialog loading = DialogUtil.getProgressDialog(mActivity, "正在上传...");
        loading.show();
        // The store's callbacks may arrive off the UI thread, so both hop to it with runOnUiThread
        // before touching the dialog or the listener.
        mTask = oss.asyncPutObject(new PutObjectRequest(MainActivity.bucket, key, path),
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A finishing screen skips both the dismissal and the callback.
                                if (mActivity.isFinishing()) {
                                    return;
                                }
                                loading.dismiss();
                                listener.onUploaded(key, path);
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException,
                                          ServiceException serviceException) {
                        // Logs the client exception when present, otherwise the service exception.
                        LogUtil.w(clientException != null ? clientException : serviceException);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!mActivity.isFinishing()) {
                                    loading.dismiss();
                                    ToastUtil.showShort(mFailText);
                                }
                            }
                        });
                    }
                });
    }

    /** Stops an upload still under way, as the screen closes. */
    public void cancel() {
        // Does nothing when no upload has been started.
        if (mTask != null) {
            mTask.cancel();
        }
    }
}
