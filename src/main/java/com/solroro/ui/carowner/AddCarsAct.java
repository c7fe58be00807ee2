/*
 * Gathers a car's form, its five photo keys and one or two driver ids, then sends them to
 * Api.addCars for a new car, or to Api.updateCars with the car id when a CarInfo came with the
 * intent. initView prefills everything for a resubmission. onClick routes taps to the type and
 * body pickers, the driver screen, the photo picker or submit. A photo tap records its slot in
 * mPicIndex; onActivityResult later uploads the picked file through PhotoUpload and stores the
 * returned key in that slot. submit checks the required fields before any request is sent.
 */
package com.solroro.ui.carowner;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.CarInfo;
import com.solroro.model.TransportProductInfo;
import com.solroro.response.BaseResponse;
import com.solroro.response.TransportProductResponse;
import com.solroro.ui.MainActivity;
import com.solroro.util.LogUtil;
import com.solroro.util.PhotoUpload;
import com.solroro.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdavan.library.dialog.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a car, or resubmits a rejected one (newIntent with its CarInfo): the car's data, type and
 * body from the server's lists, five photos uploaded to OSS (their object keys are submitted) and
 * one or two drivers chosen in AssignedDriverAct.
 */
public class AddCarsAct extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for AssignedDriverAct. Any other OK result reaching onActivityResult is handled
     * as a photo pick.
     */
    private static final int REQUEST_DRIVER = 3;
    // Driving licence, registration, insurance, cargo insurance, dangerous goods permit.
    private static final int[] PIC_IDS = {R.id.img_drive_license, R.id.img_regist_certificate, R.id.img_insurance,
            R.id.img_cargo_insurance, R.id.img_chemical_trans};

    /**
     * Set only on resubmission. Null picks addCars over updateCars and the add title over the
     * resubmit title.
     */
    private CarInfo mInfo;
    private EditText mEtLicenseNum, mEtListingNum, mEtLocation, mEtApprovedLoad, mEtActualLoad, mEtDriveLicenseNum,
            mEtEmergencyName, mEtEmergencyMobile;
    private TextView mTvCarType, mTvCarBody, mTvDrivers;
    /**
     * Indexed like PIC_IDS, as is mPicKeys. Slots 0 and 4 are the ones submit requires.
     */
    private final ImageView[] mPics = new ImageView[PIC_IDS.length];
    /** The photos as submitted: OSS keys of new uploads, or the values a resubmitted car had. */
    private final String[] mPicKeys = new String[PIC_IDS.length];
    /**
     * Slot of the last tapped photo, read when the picked image comes back.
     */
    private int mPicIndex;
    /**
     * Driver ids sent with the car. mDriverTwo stays null when only one driver is set.
     */
    private String mDriverOne, mDriverTwo;
    /**
     * Handles choosing and uploading photos. It gets this activity's permission results and is
     * cancelled in onDestroy.
     */
    private final PhotoUpload mPhotos = new PhotoUpload(this, "图片上传失败，请重试");

    /**
     * Pass null info to add a car; a CarInfo opens the form filled with that car for resubmission.
     */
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
            // Same order as PIC_IDS, so pics[i] belongs to mPics[i] and mPicKeys[i].
            String[] pics = {mInfo.getDriveLicenseUrl(), mInfo.getRegistCertificateUrl(), mInfo.getInsuranceUrl(),
                    mInfo.getCargoInsuranceUrl(), mInfo.getChemicalTransUrl()};
            for (int i = 0; i < pics.length; i++) {
                // Copied even when empty, so a resubmission sends the car's existing photo values
                // unless a slot is replaced. Only non-empty values are displayed.
                mPicKeys[i] = pics[i];
                if (!TextUtils.isEmpty(pics[i])) {
                    ImageLoader.getInstance().displayImage(pics[i], mPics[i]);
                }
            }
            mDriverOne = mInfo.getDriverid_first();
            // A second driver counts only when it has a name. Its id is then kept; otherwise
            // mDriverTwo is null and only the first name is shown.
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
                // Passes the car id when resubmitting and null for a new car. The choice comes
                // back in onActivityResult under REQUEST_DRIVER.
                startActivityForResult(AssignedDriverAct.newIntent(this, mInfo == null ? null : mInfo.getCarId()), REQUEST_DRIVER);
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                // Any other view is matched against the photo ids. A match stores the slot before
                // opening the picker, because the pick result arrives later without it.
                for (int i = 0; i < PIC_IDS.length; i++) {
                    if (v.getId() == PIC_IDS[i]) {
                        mPicIndex = i;
                        mPhotos.choose();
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
        // Any type other than "carType" reads the body list.
        final List<String> items = "carType".equals(type) ? MainActivity.carTypes : MainActivity.carBodys;
        // A cached list shows at once, and the tapped entry replaces the target's text.
        if (items != null) {
            new AlertDialog.Builder(this).setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    target.setText(items.get(which));
                }
            }).create().show();
            return;
        }
        // The list is not loaded yet: fetch it for this type, cache it in MainActivity's static
        // field, then call chooseItem again, which now finds it and shows the dialog.
        Api.getInfo(this, type, new Response.Listener<TransportProductResponse>() {
            @Override
            public void onResponse(TransportProductResponse response) {
                // A success with no data also falls to the message toast.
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
                    // The recursion stops because the field just assigned is no longer null.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PhotoUpload receives the request code and grant results after the base class has handled
        // them.
        mPhotos.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less results change nothing, both for drivers and for photos.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_DRIVER) {
            // Nothing ticked returns no driver extras; the drivers chosen before stay.
            String one = data.getStringExtra("driverIdOne");
            if (!TextUtils.isEmpty(one)) {
                mDriverOne = one;
                // Read only when a first id came back. It is null when one driver was chosen,
                // which selects the one-name text.
                mDriverTwo = data.getStringExtra("driverIdTwo");
                mTvDrivers.setText(mDriverTwo == null ? data.getStringExtra("driverOne")
                        : data.getStringExtra("driverOne") + "、" + data.getStringExtra("driverTwo"));
            }
            return;
        }
        // savePicked names the file with the "car_" prefix; a null path skips the upload.
        String path = mPhotos.savePicked(data, "car_");
        if (path != null) {
            // Copied now because mPicIndex changes if another photo is tapped before this upload
            // finishes. The callback writes to the slot chosen for this pick.
            final int index = mPicIndex;
            mPhotos.upload(path, new PhotoUpload.Listener() {
                @Override
                public void onUploaded(String key, String path) {
                    // The slot gets its key only when onUploaded runs. The local file is then
                    // shown, so no download is needed.
                    mPicKeys[index] = key;
                    ImageLoader.getInstance().displayImage("file://" + path, mPics[index]);
                }
            });
        }
    }

    private void submit() {
        // Required: plate, type, body and actual load. Type and body stay empty until chosen,
        // unless a resubmission prefilled them.
        String licenseNum = mEtLicenseNum.getText().toString().trim();
        String carType = mTvCarType.getText().toString();
        String body = mTvCarBody.getText().toString();
        String actualLoad = mEtActualLoad.getText().toString().trim();
        if (TextUtils.isEmpty(licenseNum) || TextUtils.isEmpty(carType) || TextUtils.isEmpty(body) || TextUtils.isEmpty(actualLoad)) {
            ToastUtil.showShort("请填写车牌号、车辆类型、车厢情况和核载吨位");
            return;
        }
        // Slots 0 and 4 are the driving licence and the dangerous goods permit. The other three
        // photos may be empty.
        if (TextUtils.isEmpty(mPicKeys[0]) || TextUtils.isEmpty(mPicKeys[4])) {
            ToastUtil.showShort("请上传驾驶证和危险品运输证照片");
            return;
        }
        // A first driver is required; the second one is optional.
        if (TextUtils.isEmpty(mDriverOne)) {
            ToastUtil.showShort("请指派司机");
            return;
        }
        // The dialog is dismissed in both callbacks, and only a successful response closes the
        // screen.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在提交...");
        loading.show();
        Response.Listener<BaseResponse> listener = new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                loading.dismiss();
                ToastUtil.showShort(response.getMsg());
                if (response.isSucess()) {
                    finish();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        };
        // Optional fields are sent as typed, trimmed, and possibly empty.
        String listingNum = mEtListingNum.getText().toString().trim();
        String location = mEtLocation.getText().toString().trim();
        String approvedLoad = mEtApprovedLoad.getText().toString().trim();
        String driveLicenseNum = mEtDriveLicenseNum.getText().toString().trim();
        String emergencyName = mEtEmergencyName.getText().toString().trim();
        String emergencyMobile = mEtEmergencyMobile.getText().toString().trim();
        // A new car is tied to the signed-in user id; a resubmission is tied to the existing car
        // id.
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
        // Stops PhotoUpload's pending work before the activity is destroyed.
        mPhotos.cancel();
        super.onDestroy();
    }
}
