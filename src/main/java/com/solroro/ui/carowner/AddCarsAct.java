package com.solroro.ui.carowner;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.CarInfo;
import com.solroro.model.TransportProductInfo;
import com.solroro.response.BaseResponse;
import com.solroro.response.OSSInfoResponse;
import com.solroro.response.TransportProductResponse;
import com.solroro.ui.MainActivity;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdavan.library.dialog.DialogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Adds a car, or resubmits a rejected one (newIntent with its CarInfo): the car's data, type and
 * body from the server's lists, five photos uploaded to OSS (their object keys are submitted) and
 * one or two drivers chosen in AssignedDriverAct.
 */
public class AddCarsAct extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;
    private static final int REQUEST_DRIVER = 3;
    private static final int REQUEST_CAMERA_PERMISSION = 4;
    // Driving licence, registration, insurance, cargo insurance, dangerous goods permit.
    private static final int[] PIC_IDS = {R.id.img_drive_license, R.id.img_regist_certificate, R.id.img_insurance,
            R.id.img_cargo_insurance, R.id.img_chemical_trans};

    private CarInfo mInfo;
    private EditText mEtLicenseNum, mEtListingNum, mEtLocation, mEtApprovedLoad, mEtActualLoad, mEtDriveLicenseNum,
            mEtEmergencyName, mEtEmergencyMobile;
    private TextView mTvCarType, mTvCarBody, mTvDrivers;
    private final ImageView[] mPics = new ImageView[PIC_IDS.length];
    /** The photos as submitted: OSS keys of new uploads, or the values a resubmitted car had. */
    private final String[] mPicKeys = new String[PIC_IDS.length];
    private int mPicIndex;
    private String mDriverOne, mDriverTwo;
    private OSS oss;
    private OSSAsyncTask mTask;
    // A photo picked before the OSS keys arrived; uploaded once they do.
    private Bitmap mPendingBitmap;
    private int mPendingIndex;

    public static Intent newIntent(Context context, CarInfo info) {
        Intent intent = new Intent(context, AddCarsAct.class);
        intent.putExtra("info", info);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_add_cars;
    }

    @Override
    protected void initView() {
        super.initView();
        mInfo = (CarInfo) getIntent().getSerializableExtra("info");
        nvSetTitle(mInfo == null ? "添加车辆" : "重新提交");
        nvShowRight().setVisibility(View.GONE);
        mEtLicenseNum = (EditText) findViewById(R.id.et_license_num);
        mEtListingNum = (EditText) findViewById(R.id.et_listing_num);
        mEtLocation = (EditText) findViewById(R.id.et_location);
        mEtApprovedLoad = (EditText) findViewById(R.id.et_approved_load);
        mEtActualLoad = (EditText) findViewById(R.id.et_actual_load);
        mEtDriveLicenseNum = (EditText) findViewById(R.id.et_drive_license_num);
        mEtEmergencyName = (EditText) findViewById(R.id.et_emergency_name);
        mEtEmergencyMobile = (EditText) findViewById(R.id.et_emergency_mobile);
        mTvCarType = (TextView) findViewById(R.id.tv_car_type);
        mTvCarBody = (TextView) findViewById(R.id.tv_car_body);
        mTvDrivers = (TextView) findViewById(R.id.tv_drivers);
        mTvCarType.setOnClickListener(this);
        mTvCarBody.setOnClickListener(this);
        mTvDrivers.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        for (int i = 0; i < PIC_IDS.length; i++) {
            mPics[i] = (ImageView) findViewById(PIC_IDS[i]);
            mPics[i].setOnClickListener(this);
        }
        if (mInfo != null) {
            mEtLicenseNum.setText(mInfo.getLicenseNum());
            mEtListingNum.setText(mInfo.getListingNum());
            mEtLocation.setText(mInfo.getLocation());
            mEtApprovedLoad.setText(mInfo.getApprovedLoad());
            mEtActualLoad.setText(mInfo.getActualLoad());
            mEtDriveLicenseNum.setText(mInfo.getDriveLicenseNum());
            mEtEmergencyName.setText(mInfo.getEmergencyName());
            mEtEmergencyMobile.setText(mInfo.getEmergencyMobile());
            mTvCarType.setText(mInfo.getCarType());
            mTvCarBody.setText(mInfo.getBodyCondition());
            String[] pics = {mInfo.getDriveLicenseUrl(), mInfo.getRegistCertificateUrl(), mInfo.getInsuranceUrl(),
                    mInfo.getCargoInsuranceUrl(), mInfo.getChemicalTransUrl()};
            for (int i = 0; i < pics.length; i++) {
                mPicKeys[i] = pics[i];
                if (!TextUtils.isEmpty(pics[i])) {
                    ImageLoader.getInstance().displayImage(pics[i], mPics[i]);
                }
            }
            mDriverOne = mInfo.getDriverid_first();
            mDriverTwo = TextUtils.isEmpty(mInfo.getDriver_second_name()) ? null : mInfo.getDriverid_second();
            mTvDrivers.setText(mDriverTwo == null ? mInfo.getDriver_first_name()
                    : mInfo.getDriver_first_name() + "、" + mInfo.getDriver_second_name());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_car_type:
                chooseItem("carType", mTvCarType);
                break;
            case R.id.tv_car_body:
                chooseItem("carCondition", mTvCarBody);
                break;
            case R.id.tv_drivers:
                startActivityForResult(AssignedDriverAct.newIntent(this, mInfo == null ? null : mInfo.getCarId()), REQUEST_DRIVER);
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                for (int i = 0; i < PIC_IDS.length; i++) {
                    if (v.getId() == PIC_IDS[i]) {
                        mPicIndex = i;
                        choosePhoto();
                    }
                }
                break;
        }
    }

    /**
     * Picks a car type or body from MainActivity's lists; when they are not loaded yet, loads
     * that list first.
     */
    private void chooseItem(final String type, final TextView target) {
        final List<String> items = "carType".equals(type) ? MainActivity.carTypes : MainActivity.carBodys;
        if (items != null) {
            new AlertDialog.Builder(this).setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    target.setText(items.get(which));
                }
            }).create().show();
            return;
        }
        Api.getInfo(this, type, new Response.Listener<TransportProductResponse>() {
            @Override
            public void onResponse(TransportProductResponse response) {
                if (response.isSucess() && response.getData() != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (TransportProductInfo info : response.getData()) {
                        list.add(info.getValue());
                    }
                    if ("carType".equals(type)) {
                        MainActivity.carTypes = list;
                    } else {
                        MainActivity.carBodys = list;
                    }
                    chooseItem(type, target);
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

    private void choosePhoto() {
        new AlertDialog.Builder(this).setTitle("图片来源").setItems(new String[]{"拍照", "相册", "取消"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    if (ContextCompat.checkSelfPermission(AddCarsAct.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
                    } else {
                        ActivityCompat.requestPermissions(AddCarsAct.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    }
                } else if (which == 1) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PHOTO);
                }
            }
        }).create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_DRIVER) {
            // Nothing ticked returns no driver extras; the drivers chosen before stay.
            String one = data.getStringExtra("driverIdOne");
            if (!TextUtils.isEmpty(one)) {
                mDriverOne = one;
                mDriverTwo = data.getStringExtra("driverIdTwo");
                mTvDrivers.setText(mDriverTwo == null ? data.getStringExtra("driverOne")
                        : data.getStringExtra("driverOne") + "、" + data.getStringExtra("driverTwo"));
            }
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_TAKE_PHOTO && data.getExtras() != null) {
            // Without EXTRA_OUTPUT the camera returns its picture in the "data" extra.
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == REQUEST_PICK_PHOTO && data.getData() != null) {
            bitmap = readBitmap(data.getData());
        }
        if (bitmap != null) {
            uploadImage(mPicIndex, bitmap);
        } else {
            ToastUtil.showShort("读取图片失败");
        }
    }

    private Bitmap readBitmap(Uri uri) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtil.w(e);
            return null;
        }
    }

    /**
     * Builds the OSS client from the keys MainActivity holds; false while they are not loaded.
     */
    private boolean initOSS() {
        if (TextUtils.isEmpty(MainActivity.accessKeyId) || TextUtils.isEmpty(MainActivity.accessKeySecret)
                || TextUtils.isEmpty(MainActivity.bucket)) {
            return false;
        }
        if (oss == null) {
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            oss = new OSSClient(getApplicationContext(), MainActivity.endpoint,
                    new OSSPlainTextAKSKCredentialProvider(MainActivity.accessKeyId, MainActivity.accessKeySecret), conf);
        }
        return true;
    }

    /**
     * Uploads the photo of slot index as JPEG under the key userid_uuid_millis; on success the slot
     * shows it and keeps the key.
     */
    private void uploadImage(final int index, final Bitmap bitmap) {
        if (!initOSS()) {
            mPendingIndex = index;
            mPendingBitmap = bitmap;
            getOSSInfo();
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        final String key = Constants.getUserInfo().getUserid() + "_" + UUID.randomUUID() + "_" + System.currentTimeMillis();
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在上传...");
        loading.show();
        // The callbacks come on an OSS thread.
        mTask = oss.asyncPutObject(new PutObjectRequest(MainActivity.bucket, key, out.toByteArray()),
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading.hide();
                                mPicKeys[index] = key;
                                mPics[index].setImageBitmap(bitmap);
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        LogUtil.w(clientException != null ? clientException : serviceException);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading.hide();
                                ToastUtil.showShort("图片上传失败，请重试");
                            }
                        });
                    }
                });
    }

    private void getOSSInfo() {
        Api.getOSS(this, new Response.Listener<OSSInfoResponse>() {
            @Override
            public void onResponse(OSSInfoResponse response) {
                if (response.isSucess() && response.getData() != null) {
                    MainActivity.accessKeyId = response.getData().getAccess_key_id();
                    MainActivity.accessKeySecret = response.getData().getAccess_key_secret();
                    MainActivity.uploadFilePath = response.getData().getUrl();
                    MainActivity.bucket = response.getData().getBucket();
                    if (mPendingBitmap != null && initOSS()) {
                        Bitmap bitmap = mPendingBitmap;
                        mPendingBitmap = null;
                        uploadImage(mPendingIndex, bitmap);
                    }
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

    private void submit() {
        String licenseNum = mEtLicenseNum.getText().toString().trim();
        String carType = mTvCarType.getText().toString();
        String body = mTvCarBody.getText().toString();
        String actualLoad = mEtActualLoad.getText().toString().trim();
        if (TextUtils.isEmpty(licenseNum) || TextUtils.isEmpty(carType) || TextUtils.isEmpty(body) || TextUtils.isEmpty(actualLoad)) {
            ToastUtil.showShort("请填写车牌号、车辆类型、车厢情况和核载吨位");
            return;
        }
        if (TextUtils.isEmpty(mPicKeys[0]) || TextUtils.isEmpty(mPicKeys[4])) {
            ToastUtil.showShort("请上传驾驶证和危险品运输证照片");
            return;
        }
        if (TextUtils.isEmpty(mDriverOne)) {
            ToastUtil.showShort("请指派司机");
            return;
        }
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在提交...");
        loading.show();
        Response.Listener<BaseResponse> listener = new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                loading.hide();
                ToastUtil.showShort(response.getMsg());
                if (response.isSucess()) {
                    finish();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.hide();
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        };
        String listingNum = mEtListingNum.getText().toString().trim();
        String location = mEtLocation.getText().toString().trim();
        String approvedLoad = mEtApprovedLoad.getText().toString().trim();
        String driveLicenseNum = mEtDriveLicenseNum.getText().toString().trim();
        String emergencyName = mEtEmergencyName.getText().toString().trim();
        String emergencyMobile = mEtEmergencyMobile.getText().toString().trim();
        if (mInfo == null) {
            Api.addCars(this, Constants.getUserInfo().getUserid(), licenseNum, listingNum, carType, body, location, approvedLoad,
                    actualLoad, driveLicenseNum, mPicKeys[0], mPicKeys[1], mPicKeys[2], mPicKeys[3], mPicKeys[4],
                    emergencyName, emergencyMobile, mDriverOne, mDriverTwo, listener, errorListener);
        } else {
            Api.updateCars(this, mInfo.getCarId(), licenseNum, listingNum, carType, body, location, approvedLoad,
                    actualLoad, driveLicenseNum, mPicKeys[0], mPicKeys[1], mPicKeys[2], mPicKeys[3], mPicKeys[4],
                    emergencyName, emergencyMobile, mDriverOne, mDriverTwo, listener, errorListener);
        }
    }

    @Override
    protected void onDestroy() {
        if (mTask != null) {
            mTask.cancel();
        }
        super.onDestroy();
    }
}
