/*
 * Lets a logged-in car owner add a driver: it collects name, phone, ID number, license number and
 * a password, lets the user attach two images by camera or gallery, uploads each image to Alibaba
 * Cloud OSS, and submits the form with the uploaded object keys through Api.addDriver. OSS
 * credentials, bucket and upload path are read from static fields on MainActivity. When they are
 * empty, getOSSInfo fetches them, stores them back there, rebuilds the client and resumes any
 * image parked in mTmpFile. Upload callbacks reach the UI through mHandler, which shows previews
 * or clears a failed key. onDestroy cancels the requests and the running upload and drops the
 * handler.
 */
package com.solroro.ui.carowner;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.OSSInfo;
import com.solroro.response.BaseResponse;
import com.solroro.response.OSSInfoResponse;
import com.solroro.ui.MainActivity;
import com.solroro.util.CheckMobileAndEmail;
import com.solroro.util.DateUtils;
import com.solroro.util.ImageUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.RequestManager;
import com.solroro.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdavan.library.dialog.DialogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class AddDriverAct extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick; both
     * differ from the camera permission request code further down.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 2; // 拍照
    private static final int REQUEST_CODE_PICK_PHOTO = 3; // 相册

    /**
     * Volley request tags: each Api call is tagged with one of these so onDestroy can cancel it by
     * tag through RequestManager.cancelAll.
     */
    private final Object mGetSOSLock = new Object();
    private final Object mSaveInfoLock = new Object();

    /**
     * Selects the image slot that the next upload fills: true for the image chosen through
     * ly_drive_img, false for the one chosen through ly_driver_allow. onClick sets it before
     * opening the source dialog, and uploadImage reads it when the upload starts.
     */
    private boolean mChoose = true;

    private LinearLayout mLayoutDrive;
    private ImageView mImgDrive;
    private EditText mEtName, mEtPhone, mEtDriveNo, mEtIdCard, mEtPwd, mEtSurePwd;
    private Button mBtnSubmit;
    private LinearLayout mLayoutDriverAllow;
    private ImageView mImgDriverAllow;

    private ContentResolver mContentResolver;
    private TextView mTvCarAccount;
    private ImageView mImgDriveCamera;
    private ImageView mImgDriverAllowCamera;
    /**
     * OSS object keys of the two uploaded images; these, not local paths, are what submit sends.
     * They are set when an upload starts and cleared by the handler if that upload fails.
     */
    private String drivePath, driverAllowPath;
    /**
     * Local file paths of the same two images, used only to show previews after a successful
     * upload.
     */
    private String locdriverAllowPath, locdrivePath;
    private OSS oss;
    private String path;
    private String bucket;
    private String accessKeyId;
    private String accessKeySecret;
    /**
     * Local image path parked while OSS info is being fetched; getOSSInfo uploads it once the info
     * arrives, and a cancelled activity result clears it.
     */
    private String mTmpFile;
    private Handler mHandler;
    /**
     * The running OSS upload; the handler nulls it on either outcome, and onDestroy cancels it if
     * it is still set.
     */
    private OSSAsyncTask task;

    public static Intent newIntent(Context context) {
        return new Intent(context, AddDriverAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_add_driver;
    }

    @Override
    protected void initView() {
        super.initView();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Handler with no Looper argument binds to the thread running initView, the main thread,
        // so handleMessage can touch views.
        mContentResolver = getContentResolver();


        nvSetTitle("添加司机");
        nvShowRight().setVisibility(View.GONE);


        mEtName = (EditText) findViewById(R.id.et_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtIdCard = (EditText) findViewById(R.id.et_idcard);
        mEtDriveNo = (EditText) findViewById(R.id.et_drive_no);
        mEtPwd = (EditText) findViewById(R.id.et_password);
        mEtSurePwd = (EditText) findViewById(R.id.et_sure_pwd);
        mLayoutDrive = (LinearLayout) findViewById(R.id.ly_drive_img);
        mLayoutDriverAllow = (LinearLayout) findViewById(R.id.ly_driver_allow);
        mImgDrive = (ImageView) findViewById(R.id.image_drive);
        mImgDriverAllow = (ImageView) findViewById(R.id.driver_allow_img);
        mImgDriveCamera = (ImageView) findViewById(R.id.image_camera);
        mImgDriverAllowCamera = (ImageView) findViewById(R.id.image_camera_two);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mTvCarAccount = (TextView) findViewById(R.id.tv_car_account);

        // The owner's account plus a dash is shown as the prefix of the driver account; submit
        // joins this label text with the phone number.
        if(Constants.hashLogin()){
            mTvCarAccount.setText(Constants.getUserInfo().getAccount() + "-");
        }

        // Credentials are copied from MainActivity's static fields and may still be empty here;
        // initOSS fetches them in that case.
        accessKeyId = MainActivity.accessKeyId;
        accessKeySecret = MainActivity.accessKeySecret;

        mLayoutDrive.setOnClickListener(this);
        mLayoutDriverAllow.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Either outcome ends the current upload, so the reference is dropped before
                // handling it.
                task = null;
                switch (msg.what) {
                    case 1:
                        if (!TextUtils.isEmpty(drivePath)) {
                            mImgDriveCamera.setVisibility(View.GONE);
                            mImgDrive.setVisibility(View.VISIBLE);

                            ImageLoader.getInstance().displayImage("file://" + locdrivePath, mImgDrive);
                        }
                        if (!TextUtils.isEmpty(driverAllowPath)) {
                            mImgDriverAllowCamera.setVisibility(View.GONE);
                            mImgDriverAllow.setVisibility(View.VISIBLE);

                            ImageLoader.getInstance().displayImage("file://" + locdriverAllowPath, mImgDriverAllow);
                        }
                        break;
                    case 2:
                        // The failed upload's key leaves its slot, so submit sends no key of an
                        // image that was never stored.
                        if (msg.obj.equals(drivePath)) {
                            drivePath = null;
                        } else if (msg.obj.equals(driverAllowPath)) {
                            driverAllowPath = null;
                        }
                        ToastUtil.showShort("图片上传失败");
                        break;
                }
            }
        };

    }


    /**
     * 初始化 OSS
     */
    private void initOSS(String keyId, String keySectet) {
        // The check reads the fields, not the parameters; every caller passes those same fields.
        // When they are empty, the client is built later by getOSSInfo's success callback, which
        // calls back into this method with the fetched keys.
        String endpoint = MainActivity.endpoint;
        if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret)) {
            getOSSInfo();
        } else {
            OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(keyId, keySectet);
            // Each upload gets a 15 s connect and socket timeout and up to 2 retries, so a failure
            // can take several timeout periods to reach onFailure.
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时
            conf.setSocketTimeout(15 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数
            oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                String name = mEtName.getText().toString();
                String carAccount = mTvCarAccount.getText().toString();
                String phone = mEtPhone.getText().toString();
                String idCard = mEtIdCard.getText().toString();
                String driveNo = mEtDriveNo.getText().toString();
                String pwd = mEtPwd.getText().toString();
                String againPwd = mEtSurePwd.getText().toString();

                // All six text fields must be non-empty; the images are not required, so drivePath
                // and driverAllowPath may be null when passed to save.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(idCard)
                        && !TextUtils.isEmpty(driveNo) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(againPwd)) {
                    if (!pwd.equals(againPwd)) {
                        ToastUtil.showShort("两次输入密码不一致");
                        return;
                    }
                    // Both strings are equal at this point, so this rejects any password shorter
                    // than 6 characters.
                    if (pwd.length() < 6 && againPwd.length() < 6) {
                        ToastUtil.showShort("密码长度不能小于6");
                        return;
                    }

                    if (TextUtils.isEmpty(idCard)) {
                        ToastUtil.showShort("请输入身份证号");
                        return;
                    }
                    if (!CheckMobileAndEmail.isIDCardNo(idCard)) {
                        ToastUtil.showShort("请输入正确的身份证号");
                        return;
                    }

                    // The account is the label prefix followed by the phone, e.g. prefix
                    // "owner01-" and phone "1234567" give "owner01-1234567".
                    String account = carAccount + phone;

                    // save gets that combined account in its phone parameter and the logged-in
                    // owner's user id as userid; without a login, nothing is sent and no message
                    // is shown.
                    if (Constants.hashLogin())
                        save(Constants.getUserInfo().getUserid(), name, account, idCard, driveNo, drivePath, driverAllowPath, pwd);
                } else {
                    ToastUtil.showShort("司机信息不能为空");

                }

                break;

            case R.id.ly_drive_img:
                mChoose = true;
                alertChooseDialog();
                break;

            case R.id.ly_driver_allow:
                mChoose = false;
                alertChooseDialog();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result also drops any image parked for upload.
        if (resultCode != RESULT_OK) {
            mTmpFile = null;
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO: // 拍照
                if (resultCode == RESULT_OK) {

                    // The photo is written to external storage, so without mounted storage the
                    // capture is ignored.
                    String sdStatus = Environment.getExternalStorageState();
                    if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                        break;
                    }
                    DateFormat df = new DateFormat();
                    String name = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".png";

                    // The camera result carries only the small bitmap in the "data" extra; without
                    // it the capture is reported as unreadable and nothing is uploaded.
                    Bundle bundle = data == null ? null : data.getExtras();
                    Bitmap bitmap = bundle == null ? null : (Bitmap) bundle.get("data");
                    if (bitmap == null) {
                        ToastUtil.showShort("图片读取失败");
                        break;
                    }
                    FileOutputStream out = null;
                    // The directory is created if absent before the file is opened; mkdirs returns
                    // false when it already exists, which is not checked.
                    File file = new File("/sdcard/myImage/");
                    file.mkdirs();
                    path = "/sdcard/myImage/" + name;
                    //图片名字 时间命名

                    try {
                        out = new FileOutputStream(path);
                        // Android ignores the quality value for the lossless PNG format.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ToastUtil.showShort("图片保存失败");
                        // On a failed open the upload is skipped; the finally block still runs but
                        // out is null then.
                        break;
                    } finally {
                        try {
                            if (out != null) {
                                out.flush();
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    // If ImageUtil reports the photo needs rotation, a rotated copy is written
                    // under the temp directory and uploaded instead; if rotating fails, the
                    // original file is uploaded.
                    if (ImageUtil.needRotate(path)) {
                        String tmpPath = Constants.Directorys.TEMP + DateUtils.getTime() + ".png";
                        try {
                            ImageUtil.rotatedBitmap(this, path, tmpPath);
                            path = tmpPath;
                        } catch (IOException e) {
                            ToastUtil.showShort("图片角度旋转失败");
                        }
                    }
                    ImageLoader.getInstance().clearMemoryCache();
                    uploadImage(path);
                }

                break;
            case REQUEST_CODE_PICK_PHOTO: // 相册选型
                if (data != null) {


                    if (resultCode == RESULT_OK) {


                        Uri u = data.getData();
                        // Returns null when the scheme is neither content nor file, or when the
                        // query finds no row or an empty data column; then nothing is uploaded.
                        path = getRealPath(u);
                        if (TextUtils.isEmpty(path)) {
                            ToastUtil.showShort("图片读取失败");
                            break;
                        }

                        Display currentDisplay = getWindowManager().getDefaultDisplay();
                        int dw = currentDisplay.getWidth();
                        // The target area is the full screen width and half the screen height,
                        // with a further 100 px taken off the height below.
                        int dh = currentDisplay.getHeight() / 2;

                        try {
                            int dh_ = dh - 100;

                            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();

                            int heightRatio = 0;
                            int widthRatio = 0;
                            bmpFactoryOptions.inJustDecodeBounds = true;
                            heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) dh_);
                            widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) dw);

                            if (heightRatio > 1 && widthRatio > 1) {
                                if (heightRatio > widthRatio) {
                                    bmpFactoryOptions.inSampleSize = heightRatio;
                                } else {
                                    bmpFactoryOptions.inSampleSize = widthRatio;
                                }
                            }

                            bmpFactoryOptions.inJustDecodeBounds = false;

                            ImageLoader.getInstance().clearMemoryCache();

                            uploadImage(path);
                        } catch (Exception e) {
                            LogUtil.w(e);
                        }
                    }
                }
                break;
        }
    }


    /**
     * 将本地Image上传
     *
     * @param imgpath 本地图片real path
     */
    private void uploadImage(String imgpath) {
        // Object key is "<userid>_<device uuid>_<millis>"; the UUID is the same on every call from
        // one device, so keys differ by the timestamp.
        String uuid = getUUid();
        String sysTime = String.valueOf(System.currentTimeMillis());
        String myKeyId = Constants.getUserInfo().getUserid() + "_" + uuid + "_" + sysTime;
        String url_path = MainActivity.uploadFilePath;
        bucket = MainActivity.bucket;

        // Without an upload path or bucket, this only starts fetching OSS info and returns. The
        // picked image is kept and uploaded once the info arrives.
        if (TextUtils.isEmpty(url_path) || TextUtils.isEmpty(bucket)) {
            // The image is parked for getOSSInfo to resume and no slot key is set yet, so a submit
            // made before that finishes sends no key for it.
            mTmpFile = imgpath;
            getOSSInfo();
            OSSInfo ossInfo = new OSSInfo();
            bucket = ossInfo.getBucket();
        } else {
            // The slot's key and local path are set before the upload starts; the handler clears
            // the key again if the upload fails.
            if (mChoose) {
                drivePath = myKeyId;
                locdrivePath = imgpath;
            } else {
                driverAllowPath = myKeyId;
                locdriverAllowPath = imgpath;
            }
            asyncPutObjectFromLocalFile(bucket, myKeyId, imgpath);
        }
    }


    /**
     * 提交司机信息
     */
    private void save(String userid, String name, String phone, String idnum, String driveLicenseNum, String driveLicenseUrl,
                      String qualificationCertificate, String password) {
        // The progress dialog is dismissed on both the response and the error path. Only a
        // successful response closes the screen; otherwise the server's message is shown and the
        // form stays filled.
        final ProgressDialog loading = DialogUtil.getProgressDialog(AddDriverAct.this, "正在添加...");
        loading.show();
        // Tagged with mSaveInfoLock so onDestroy can cancel the request.
        Api.addDriver(mSaveInfoLock, userid, name, phone, idnum, driveLicenseNum, driveLicenseUrl, qualificationCertificate,
                password, new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse baseResponse) {
                        loading.dismiss();
                        if (baseResponse.isSucess()) {
                            ToastUtil.showShort(baseResponse.getMsg());
                            finish();
                        } else {
                            ToastUtil.showShort(baseResponse.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        LogUtil.w(volleyError);
                        ToastUtil.showShort(R.string.load_service_error);
                    }
                });
    }

    /**
     * 将本地文件上传到bucket中
     *
     * @param bucket     bucket
     * @param object     上传的文件标题
     * @param filePath   本地图片全路径
     */
    public void asyncPutObjectFromLocalFile(String bucket, String object, final String filePath) {
        // Uses the client built by initOSS; alertChooseDialog rebuilds it each time an image slot
        // is tapped.
        PutObjectRequest put = new PutObjectRequest(bucket, object, filePath);

        // Callbacks arrive off the main thread, so both outcomes are posted to mHandler for the UI
        // work; once onDestroy has dropped the handler, nothing is posted.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());

                // msg.obj carries the local path, but the success case reads the slot fields
                // instead.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = filePath;
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Server-side errors are logged with their code, request id and host id; the user
                // still only sees the generic failure toast from the handler.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                Handler handler = mHandler;
                if (handler != null) {
                    // The failure message carries the object key, which the handler matches
                    // against drivePath and driverAllowPath to clear that slot.
                    handler.obtainMessage(2, object).sendToTarget();
                }
            }
        });

    }

    /**
     * 提示选择影像来源
     */
    private void alertChooseDialog() {
        // The client is built or the OSS info fetched before the user picks a source, so the
        // upload can start when the image comes back.
        initOSS(accessKeyId, accessKeySecret);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("图片来源");
        String[] list = new String[]{"拍照", "相册", "取消"};
        builder.setItems(list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // Dialog items in order: camera, gallery, cancel; "which" is the item's index.
                    case 0://拍照
                        showRationaleForCamera();
                        break;
                    case 1:
                        // Gallery picks return a content URI that getRealPath turns into a file
                        // path.
                        Intent choosePictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(choosePictureIntent, REQUEST_CODE_PICK_PHOTO);
                        break;
                    case 2://取消
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * 获取uri path
     *
     * @param fileUrl 文件uri
     */
    private String getRealPath(Uri fileUrl) {
        String fileName = null;
        Uri filePathUri = fileUrl;
        if (fileUrl != null) {
            // Content URIs are resolved through the MediaStore DATA column; getColumnIndexOrThrow
            // throws IllegalArgumentException if the provider has no such column.
            if (fileUrl.getScheme().toString().compareTo("content") == 0) {
                Cursor cursor = getContentResolver().query(filePathUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    fileName = cursor.getString(column_index);
                    cursor.close();
                }
            } else if (fileUrl.getScheme().compareTo("file") == 0)//file:///开头的uri
            {
                fileName = filePathUri.toString().replace("file://", "");
//替换file://
            }
        }
        return fileName;
    }

    private static final int REQUEST_CODE_ASK_PERMISSION_CAMERA = 123;

    //-- 动态申请相机权限
    private void showRationaleForCamera() {
        // With the permission already granted, the camera opens at once.
        int hasCameraPermission = ContextCompat.checkSelfPermission(AddDriverAct.this, android.Manifest.permission.CAMERA);
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            doCamera();
        } else {  // Ask for permission
            // When Android says no rationale is needed, an explanation dialog is shown first and
            // its confirm button sends the request; otherwise the request is sent directly.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(AddDriverAct.this, Manifest.permission.CAMERA)) {
                DialogUtil.getAlertDialog(this, false, getString(R.string.camera_alert), getString(R.string.camera_alert_info), R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(AddDriverAct.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSION_CAMERA);
                            }
                        }
                ).show();
            } else {
                ActivityCompat.requestPermissions(AddDriverAct.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSION_CAMERA);
            }
        }
    }

    //-- 打开系统相机拍照
    private void doCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No output URI is given, so the camera returns only a bitmap in the result extras.
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }


    /**
     * 获取 阿里云OSS
     */
    private void getOSSInfo() {
        Api.getOSS(mGetSOSLock, new Response.Listener<OSSInfoResponse>() {
            @Override
            public void onResponse(OSSInfoResponse response) {
                // On success the fetched credentials, bucket and upload path are written to
                // MainActivity's static fields for later uploads and screens, and to this screen's
                // own fields before the client is rebuilt.
                if (response.isSucess()) {
                    OSSInfo ossInfo = response.getData();
                    ossInfo.setAccess_key_id(response.getData().getAccess_key_id());
                    ossInfo.setAccess_key_secret(response.getData().getAccess_key_secret());
                    ossInfo.setBucket(response.getData().getBucket());
                    ossInfo.setUrl(response.getData().getUrl());

                    MainActivity.accessKeyId = response.getData().getAccess_key_id();
                    MainActivity.accessKeySecret = response.getData().getAccess_key_secret();
                    MainActivity.uploadFilePath = response.getData().getUrl();
                    MainActivity.bucket = response.getData().getBucket();


                    accessKeyId = response.getData().getAccess_key_id();
                    accessKeySecret = response.getData().getAccess_key_secret();
                    initOSS(accessKeyId, accessKeySecret);
                    // mTmpFile is cleared before uploadImage, so if the info is still incomplete
                    // uploadImage can park the same image again instead of losing it.
                    String pending = mTmpFile;
                    mTmpFile = null;
                    if (pending != null) {
                        uploadImage(pending);
                    }
                } else {
                    // A failed fetch shows the server message and leaves any parked image in
                    // mTmpFile.
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.w(volleyError);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

    /**
     * UUID
     */
    private String getUUid() {
        // Builds a name-based UUID from hash codes of the device id, SIM serial and Android ID;
        // the high 64 bits come from the Android ID hash and the low bits from the other two.
        TelephonyManager tm = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // String concatenation turns a null id into the text "null", so hashCode never sees null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tagged Volley requests are cancelled so their listeners do not run against the
        // closed screen.
        RequestManager.cancelAll(mSaveInfoLock);
        RequestManager.cancelAll(mGetSOSLock);

        // The running OSS upload is cancelled; its callback may still run, which is why the
        // handler is also dropped below.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (mHandler != null) {
            // Pending upload messages are dropped. The handler is nulled, so a later upload
            // callback posts nothing.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

}
