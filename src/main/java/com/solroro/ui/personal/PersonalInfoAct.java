/*
 * Runs the profile screen for the signed-in user: it fills the fields from the cached user info,
 * then reloads them from the server on create and on every resume, and each row opens its own edit
 * or management screen. Car and driver rows appear only for car owners. Changing the avatar runs
 * as a chain: a source dialog, the camera (after a permission check) or the gallery, then
 * CropAvatarActivity, then an upload through the OSS client, and finally setHead, which stores the
 * object key on the server while mHandler shows the local file. mTmpFile links takePhoto to the
 * camera result, oss must be built by initOSS before an upload, and task links the upload to
 * onDestroy.
 */
package com.solroro.ui.personal;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.solroro.base.Status;
import com.solroro.model.OSSInfo;
import com.solroro.model.UserInfo;
import com.solroro.response.LoginResponse;
import com.solroro.response.OSSInfoResponse;
import com.solroro.ui.ActChangeType;
import com.solroro.ui.CropAvatarActivity;
import com.solroro.ui.MainActivity;
import com.solroro.ui.carowner.CarsManageAct;
import com.solroro.ui.carowner.DriverManageAct;
import com.solroro.ui.goodsowner.userinfo.AuthenticationGetiAct;
import com.solroro.ui.goodsowner.userinfo.AuthenticationQiyeAct;
import com.solroro.util.DateUtils;
import com.solroro.util.DisplayImageOptionsUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.solroro.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdavan.library.dialog.DialogUtil;

import java.io.File;
import java.util.UUID;

/**
 * 个人资料
 */
public class PersonalInfoAct extends BaseActivity implements View.OnClickListener {

    /**
     * 账户安全
     */
    private RelativeLayout mLayoutLianXiRen, mLayoutEmail, mLayoutCompanyName, mLayoutAddress, mLayoutMoneyCard, mLayoutPayManage;
    /**
     * Avatar view: tapping it starts the avatar change; it shows the server photo URL, the logo
     * when there is none, or the local cropped file after an upload.
     */
    private CircleImageView mImgHead;
    private TextView mTvPhone, mTvTypeName, mTvLianxiren, mTvEmail, mTvCompanyName;

    /**
     * 拍照and相册
     **/
    private static final int REQUEST_CODE_TAKE_PHOTO = 7;
    /**
     * Request codes that onActivityResult and onRequestPermissionsResult use to tell the camera,
     * gallery, crop and permission results apart.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 8;
    private static final int REQUEST_CODE_CROP_IMAGE = 9;
    private static final int REQUEST_CODE_ASK_PERMISSION_CAMERA = 123;
    /**
     * Path the camera writes to, set in takePhoto and read when the camera result arrives; it is
     * cleared when the capture is cancelled.
     */
    private String mTmpFile;
    /**
     * Local copies of the MainActivity upload settings; getOSSInfo refreshes them when they are
     * empty.
     */
    private String bucket;
    private String accessKeyId;
    private String accessKeySecret;

    /**
     * Receives the upload result as message what == 1 carrying the local file path, so the avatar
     * view is updated from the thread that created the handler in initView.
     */
    private Handler mHandler;
    /**
     * Pending upload returned by the OSS client; the handler clears it when the result arrives,
     * and onDestroy cancels it if it is still set.
     */
    private OSSAsyncTask task;
    /**
     * Upload client built by initOSS; it stays null until credentials are known.
     */
    private OSS oss;
    //车辆
    private RelativeLayout mLayoutCar, mLayoutDriver;
    /**
     * Count labels for the car and driver rows; getUserInfo fills them with unit suffixes.
     */
    private TextView mTvCarNum, mTvDriverNum;
    private View mLine;

    /**
     * Plain launch intent; the screen takes no extras.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, PersonalInfoAct.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Constants.hashLogin()) {
            getUserInfo(Constants.getUserInfo().getUserid());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_personal_info;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("个人资料");
        // The right-hand navigation button is not used on this screen.
        nvShowRight().setVisibility(View.GONE);
        mImgHead = (CircleImageView) findViewById(R.id.img_head);
        mLayoutLianXiRen = (RelativeLayout) findViewById(R.id.ly_lianxiren);
        mLayoutEmail = (RelativeLayout) findViewById(R.id.ly_email);
        mLayoutCompanyName = (RelativeLayout) findViewById(R.id.ly_company_name);
        mLayoutAddress = (RelativeLayout) findViewById(R.id.ly_address);
        mLayoutMoneyCard = (RelativeLayout) findViewById(R.id.ly_money_card);
        mLayoutPayManage = (RelativeLayout) findViewById(R.id.ly_pay_pwd);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvLianxiren = (TextView) findViewById(R.id.tv_lianxiren_name);
        mTvEmail = (TextView) findViewById(R.id.tv_email);
        mTvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        mTvTypeName = (TextView) findViewById(R.id.type_name);
        mLayoutCar = (RelativeLayout) findViewById(R.id.ly_car);
        mLayoutDriver = (RelativeLayout) findViewById(R.id.ly_driver);
        mLine = findViewById(R.id.line);
        View mViewLine = findViewById(R.id.view_line);

        mTvCarNum = (TextView) findViewById(R.id.car_num);
        mTvDriverNum = (TextView) findViewById(R.id.driver_num);

        mLayoutLianXiRen.setOnClickListener(this);
        mLayoutEmail.setOnClickListener(this);
        mLayoutCompanyName.setOnClickListener(this);
        mLayoutAddress.setOnClickListener(this);
        mLayoutMoneyCard.setOnClickListener(this);
        mImgHead.setOnClickListener(this);
        mLayoutPayManage.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        mLayoutCar.setOnClickListener(this);
        mLayoutDriver.setOnClickListener(this);
        // Copies the shared credentials; they may still be empty, in which case initOSS fetches
        // them first.
        accessKeyId = MainActivity.accessKeyId;
        accessKeySecret = MainActivity.accessKeySecret;

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The upload has finished, so there is nothing left for onDestroy to cancel.
                task = null;
                switch (msg.what) {
                    case 1:
                        String filePath = (String) msg.obj;
                        if (!TextUtils.isEmpty(filePath)) {
                            // 更新圆形头像
                            ImageLoader.getInstance().displayImage("file://" + filePath, mImgHead);
                        }
                        break;
                }
            }
        };

        if (Constants.hashLogin()) {
            // Only car owners see the car and driver rows and their two separators; every other
            // user type hides all four views.
            if (Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
                mLayoutCar.setVisibility(View.VISIBLE);
                mLayoutDriver.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
                mViewLine.setVisibility(View.VISIBLE);
            } else {
                mLayoutCar.setVisibility(View.GONE);
                mLayoutDriver.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
                mViewLine.setVisibility(View.GONE);
            }

            // An empty photo URL falls back to the app logo instead of leaving the view blank.
            if (TextUtils.isEmpty(Constants.getUserInfo().getPhotoUrl())) {
                mImgHead.setImageResource(R.mipmap.ic_logo);
            } else {
                ImageLoader.getInstance().displayImage(Constants.getUserInfo().getPhotoUrl(), mImgHead, DisplayImageOptionsUtil.Options);
            }
        }

        if (Constants.hashLogin()) {
            // Identity type "1" labels the row 姓名 (name) and any other value labels it 公司名称
            // (company name); getUserInfo then fills the matching field, either the name or the
            // company name.
            mTvPhone.setText(Constants.getUserInfo().getAccount());
            //1是个人
            if ("1".equals(Constants.getUserInfo().getIdentityType())) {
                mTvTypeName.setText("姓名");
            } else {
                mTvTypeName.setText("公司名称");
            }
        }
        getUserInfo(Constants.getUserInfo().getUserid());
    }

    @Override
    public void onClick(View v) {
        // Routes each clickable row by view id; apart from the avatar, every case just starts
        // another screen.
        switch (v.getId()) {
            case R.id.ly_address://收货地址管理
                startActivity(MyAddressManageAct.newIntent(this, ""));
                break;
            case R.id.tv_phone://修改手机号

                startActivity(UpdatePhoneNumAct.newIntent(this));
                break;
            case R.id.ly_driver://司机管理
                startActivity(DriverManageAct.newIntent(this));
                break;

            case R.id.img_head://更换头像
                // Builds the upload client (or starts fetching credentials) before the source
                // dialog opens, so it is ready by the time the crop result arrives.
                initOSS(accessKeyId, accessKeySecret);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("图片来源");
                builder.setItems(new String[]{"拍照", "相册", "取消"}, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Matches the item order: 0 takes a photo through the permission check, 1
                        // opens the gallery, 2 only closes the dialog.
                        switch (which) {
                            case 0:
                                showRationaleForCamera();
                                break;
                            case 1:
                                pickPhoto();
                                break;

                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                builder.create().show();
                break;
            case R.id.ly_lianxiren://紧急联系人
                startActivity(ActEmergencyPerson.newIntent(this));
                break;
            case R.id.ly_email:
                startActivity(UpdateEmailAct.newIntent(this));
                break;
            case R.id.ly_company_name:/**公司名称or姓名*/
                // Identity type "0" opens ActChangeType; otherwise "1" opens AuthenticationGetiAct
                // and any other value opens AuthenticationQiyeAct. The car-owner branch and the
                // other branch pick the same screen by identity type, and each passes "isFirst"
                // plus the identity type.
                if ("0".equals(Constants.getUserInfo().getIdentityType())) {
                    startActivity(ActChangeType.newIntent(this, "isFirst"));
                } else if (Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
                    if ("1".equals(Constants.getUserInfo().getIdentityType())) {
                        startActivity(AuthenticationGetiAct.newIntent(this, "isFirst", Constants.getUserInfo().getIdentityType()));
                    } else {
                        startActivity(AuthenticationQiyeAct.newIntent(this, "isFirst", Constants.getUserInfo().getIdentityType()));
                    }
                } else {
                    if ("1".equals(Constants.getUserInfo().getIdentityType())) {
                        startActivity(AuthenticationGetiAct.newIntent(this, "isFirst", Constants.getUserInfo().getIdentityType()));
                    } else {
                        startActivity(AuthenticationQiyeAct.newIntent(this, "isFirst", Constants.getUserInfo().getIdentityType()));
                    }
                }
                break;
            case R.id.ly_car:/**车辆管理*/
                startActivity(CarsManageAct.newIntent(this));
                break;
            case R.id.ly_money_card:
                startActivity(ActCradList.newIntent(this, ""));
                break;
            case R.id.ly_pay_pwd:
                startActivity(PayPasswordManage.newIntent(this));
                break;
        }
    }

    /**
     * 初始化阿里云的信息
     *
     * @param keyId      accessKeyId
     * @param keySectet accessKeySecret
     */
    private void initOSS(String keyId, String keySectet) {
        // The endpoint comes from MainActivity's shared static field, the same as the credentials.
        String endpoint = MainActivity.endpoint;
        // Tests the fields rather than the parameters. When the fields are empty, getOSSInfo fills
        // them and calls initOSS again, so the second pass builds the client. For example, the
        // first tap with no key leaves oss unset until that response arrives.
        if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret)) {
            getOSSInfo();
        } else {
            OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(keyId, keySectet);
            ClientConfiguration conf = new ClientConfiguration();
            // Each connection and socket waits at most 15 seconds, at most 5 requests run at once,
            // and a failed request is retried up to 2 times.
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
            oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);


        }

    }

    /**
     * 获取个人信息
     *
     * @param userid
     */
    private void getUserInfo(String userid) {
        // On success it writes the car and driver counts, the avatar and the text fields. A
        // server-side failure shows the returned message, and a network error shows a generic
        // toast.
        Api.getUserInfo(this, userid, new Response.Listener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                if (response.isSucess()) {
                    UserInfo userInfo = response.getData();

                    // An empty count displays as zero; otherwise the unit is appended, so carcount
                    // "3" becomes "3辆" and drivercount "2" becomes "2人".
                    if (TextUtils.isEmpty(response.getCarcount())) {
                        mTvCarNum.setText("0辆");
                    } else {
                        mTvCarNum.setText(response.getCarcount() + "辆");
                    }

                    if (TextUtils.isEmpty(response.getDrivercount())) {
                        mTvDriverNum.setText("0人");
                    } else {
                        mTvDriverNum.setText(response.getDrivercount() + "人");
                    }

                    // A null data object keeps whatever the views already show, while the counts
                    // above are still updated.
                    if (userInfo != null) {
                        if (TextUtils.isEmpty(userInfo.getPhotoUrl())) {
                            mImgHead.setImageResource(R.mipmap.ic_logo);
                        } else {
                            ImageLoader.getInstance().displayImage(userInfo.getPhotoUrl(), mImgHead);
                        }

                        mTvPhone.setText(userInfo.getAccount());
                        mTvEmail.setText(userInfo.getEmail());
                        mTvLianxiren.setText(userInfo.getEmergencyName());
                        // Follows the same identity-type rule as the row label in initView: "1"
                        // shows the personal name, any other value shows the company name.
                        if ("1".equals(userInfo.getIdentityType())) {
                            mTvCompanyName.setText(userInfo.getName());
                        } else {
                            mTvCompanyName.setText(userInfo.getCompanyName());
                        }
                    }
                } else {
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs the Volley error and shows a generic message instead of the server's text.
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three results chain together: the camera and the gallery both hand a file path to the
        // crop screen, and the crop result starts the upload.
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                //拍照
                if (resultCode == Activity.RESULT_OK) {
                    // The camera result intent is not read; the photo is taken from mTmpFile,
                    // where takePhoto asked the camera to write it.
                    startActivityForResult(CropAvatarActivity.getIntent(this, mTmpFile, "crop", 1, 1),
                            REQUEST_CODE_CROP_IMAGE);
                } else {
                    // A cancelled capture clears the stale path so it is not reused.
                    mTmpFile = null;
                }
                break;
            case REQUEST_CODE_PICK_PHOTO:
                //相册
                if (data != null) {
                    // A null data intent, as when the picker is cancelled, skips this case. A URI
                    // with an authority is resolved through the MediaStore DATA column to a file
                    // path; a URI without one is used as its own path.
                    Uri uri = data.getData();
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        Cursor cursor = getContentResolver().query(uri,
                                new String[]{MediaStore.Images.Media.DATA},
                                null, null, null);
                        // A null cursor stops here with a toast, so the crop screen is never
                        // opened.
                        if (null == cursor) {
                            ToastUtil.showShort("图片没找到");
                            return;
                        }
                        // Reads only the first row, since the query targets a single picked image.
                        cursor.moveToFirst();
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        cursor.close();
                        // Each gallery crop gets a name with a time suffix, while the camera path
                        // always uses the name "crop".
                        startActivityForResult(CropAvatarActivity.getIntent(this, path, "crop_" + DateUtils.getTime(), 1, 1),
                                REQUEST_CODE_CROP_IMAGE);
                    } else {
                        startActivityForResult(CropAvatarActivity.getIntent(this, uri.getPath(), "crop_" + DateUtils.getTime(), 1, 1),
                                REQUEST_CODE_CROP_IMAGE);
                    }
                }
                break;
            case REQUEST_CODE_CROP_IMAGE:
                if (data != null) {
                    // The crop screen returns the cropped file path in the "path" extra.
                    final String path = data.getStringExtra("path");
                    // Drops ImageLoader's memory cache before the new avatar is displayed.
                    ImageLoader.getInstance().clearMemoryCache();
                    /** 阿里云参数 **/
                    String url_path = MainActivity.uploadFilePath;
                    bucket = MainActivity.bucket;
                    String sysTime = String.valueOf(System.currentTimeMillis());
                    //上传对象名：用户ID_设备UUID_系统时间（毫秒）
                    String myKeyId = Constants.getUserInfo().getUserid() + "_" + getUUid() + "_" + sysTime;
                    accessKeyId = MainActivity.accessKeyId;

                    /** 阿里云参数为空的处理 **/
                    if (TextUtils.isEmpty(url_path) || TextUtils.isEmpty(bucket) || TextUtils.isEmpty(accessKeyId)) {
                        getOSSInfo();
                        bucket = new OSSInfo().getBucket();
                        accessKeyId = new OSSInfo().getAccess_key_id();
                    } else {
                        /** 阿里云上传 **/
                        asyncPutObjectFromLocalFile(bucket, myKeyId, path);
                    }
                }
                break;
        }
    }

    /**
     * Uploads the file under the given object key and keeps the returned task. Success first sends
     * the key to the server through setHead, then posts the local path to mHandler. Failure only
     * logs. The caller must have built oss through initOSS first.
     */
    public void asyncPutObjectFromLocalFile(String bucket, final String object, final String filePath) {
        PutObjectRequest put = new PutObjectRequest(bucket, object, filePath);
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Logs the ETag and request id that the storage service returns for the stored
                // object.
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                //上传逻辑
                setHead(Constants.getUserInfo().getUserid(), object);
                //图像上传成功后保存的信息
                Message msg = new Message();
                // what == 1 is the only case mHandler handles; obj carries the local file so the
                // view can show it without downloading.
                msg.what = 1;
                msg.obj = filePath;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // A service error carries the storage service's error code, request id and host
                // id, which are logged to trace the failed request.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * 去照相
     */
    private void showRationaleForCamera() {
        // Check if we have camera permission
        int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // Without camera permission there are two paths. When the platform reports that no
        // rationale is needed, an explanatory dialog is shown first and its confirm button sends
        // the request. Otherwise the request is sent at once. The result arrives in
        // onRequestPermissionsResult.
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                DialogUtil.getAlertDialog(this, false, getString(R.string.camera_alert),
                        getString(R.string.camera_alert_info), R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(PersonalInfoAct.this,
                                        new String[]{Manifest.permission.CAMERA,},
                                        REQUEST_CODE_ASK_PERMISSION_CAMERA);
                            }
                        }).show();

                // Returns so the permission request is not sent a second time before the user
                // answers the dialog.
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_ASK_PERMISSION_CAMERA);
        } else {
            // Permission is already held, so the camera opens directly.
            takePhoto();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reacts only to the camera request code when the first result is granted; a denial or an
        // empty result does nothing.
        if (requestCode == REQUEST_CODE_ASK_PERMISSION_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Does nothing unless external storage is mounted, because the capture file lives under
        // the temp directory there.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The name is fixed, so each capture overwrites the previous temporary file.
                mTmpFile = Constants.Directorys.TEMP + "userImage.jpg";
                Uri u = Uri.fromFile(new File(mTmpFile));
                intent.putExtra("orientation", 0);

                // EXTRA_OUTPUT makes the camera app write the full image to this file rather than
                // return it in the result.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
            } catch (ActivityNotFoundException e) {

            }
        }

    }

    /**
     * 进入相册
     */
    private void pickPhoto() {
        // Lets the user pick any image type; the chosen URI comes back under
        // REQUEST_CODE_PICK_PHOTO.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    /***
     * 设置头像
     *
     * @param userId
     */
    private void setHead(final String userId, final String path) {
        // path is the uploaded object key, not the local file. On success the returned photo URL
        // replaces the one in the cached user info, which is then saved, so initView shows it next
        // time. Failures only show a toast.
        Api.updateHeadImage(this, userId, path, new Response.Listener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                if (response.isSucess()) {
                    ToastUtil.showShort("保存成功");
                    Constants.getUserInfo().setPhotoUrl(response.getData().getPhotoUrl());
                    Constants.saveUserInfo(Constants.getUserInfo());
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
    }

    /**
     * 获取阿里云的信息
     */
    private void getOSSInfo() {
        // Fetches the upload settings and writes the key id, secret, URL and bucket into
        // MainActivity's static fields, which other screens share. It also updates this screen's
        // key fields and calls initOSS, which can now build the client.
        Api.getOSS(this, new Response.Listener<OSSInfoResponse>() {
            @Override
            public void onResponse(OSSInfoResponse response) {
                if (response.isSucess()) {
                    OSSInfo info = response.getData();
                    info.setAccess_key_id(response.getData().getAccess_key_id());
                    info.setAccess_key_secret(response.getData().getAccess_key_secret());
                    info.setBucket(response.getData().getBucket());
                    info.setUrl(response.getData().getUrl());
                    MainActivity.accessKeyId = response.getData().getAccess_key_id();
                    MainActivity.accessKeySecret = response.getData().getAccess_key_secret();
                    MainActivity.uploadFilePath = response.getData().getUrl();
                    MainActivity.bucket = response.getData().getBucket();
                    accessKeyId = response.getData().getAccess_key_id();
                    accessKeySecret = response.getData().getAccess_key_secret();
                    initOSS(accessKeyId, accessKeySecret);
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
    }

    /**
     * 获取用户设备的唯一Id
     *
     * @return
     */
    private String getUUid() {
        // Builds a stable device identifier from the device id, the SIM serial and ANDROID_ID.
        // Concatenating with "" turns a null value into the text "null", so a missing value still
        // hashes.
        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = "" + Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // ANDROID_ID's hash fills the high 64 bits. For the low 64 bits, the device-id hash is
        // shifted into the upper half and OR-ed with the SIM-serial hash, so the same inputs
        // always give the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an upload that is still running when the screen is destroyed, then removes
        // queued handler messages so none of them run after destruction.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
