/*
 * Shows one car's registration details, fetched by id through Volley, and lets the owner change
 * its emergency contact and assigned drivers and then submit the changes. Opening goes through
 * newInent, then initView reads the id, hides the main layout and calls getData for a logged-in
 * user. getData fills every view from the loaded CarInfo, keeps it in info, and sets what the
 * right title-bar button does based on the audit status. The tap handler and onActivityResult
 * change the shown contact and the driverOneId and driverTwoId fields, which the right button
 * later sends through updateInfo. An EventBus registration, dropped in onDestroy, lets a close
 * event finish the screen.
 */
package com.solroro.ui.carowner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.base.Status;
import com.solroro.event.EventAction;
import com.solroro.model.CarInfo;
import com.solroro.response.BaseResponse;
import com.solroro.response.CarInfoResponse;
import com.solroro.ui.PicShowActivity;
import com.solroro.ui.personal.UpdateEmergencyPerson;
import com.solroro.util.ColorUtil;
import com.solroro.util.DisplayImageOptionsUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdavan.library.dialog.DialogUtil;

import de.greenrobot.event.EventBus;

/**
 * 车辆详情
 */
public class CarDetailsAct extends BaseActivity implements View.OnClickListener{
    /**
     * Labels filled once from the loaded CarInfo in getData; only the state label also depends on
     * the audit status.
     */
    private TextView mTvState,mTvCarNum,mTvGuaNo,mTvType,mTvBody,mTvLocation,mTvapprovedLoad,mTvactualLoad,mTvdriveLicenseNum;
    /**
     * Thumbnails of the five document images; each one opens its full URL in PicShowActivity when
     * tapped, but only after a load has succeeded.
     */
    private ImageView mImageOne,mImageTwo,mImageThree,mImageFore,mImageFive;
    /**
     * Warning icons beside the five images, shown only when the audit status is neither "2" nor
     * "1".
     */
    private ImageView mImgAlertOne,mImgAlertTwo,mImgAlertThree,mImgAlertFore,mImgAlertFive;
    /**
     * Icons shown only in the approved state and kept INVISIBLE otherwise, so they still take up
     * layout space.
     */
    private ImageView mImgRight,mImgName,mImgPhone;
    /**
     * Their current text is what the right button checks before submitting, so results from the
     * sub-screens must be written here to count.
     */
    private TextView mTvDriverOne,mTvDriverTwo,mTvEmeryName,mTvEmeryPhone;
    /**
     * Tappable rows, each starting a sub-screen for a result through onClick.
     */
    private RelativeLayout mLayoutEmeryName,mLayoutEmeryPhone,mLayoutAssignDriver;
    private LinearLayout mLayoutMain;
    /**
     * Last successful response; it stays null until a load succeeds. The listeners and the
     * fallback branches of onActivityResult read it, so they expect a load to have finished.
     */
    private CarInfo info;
    private String carId;
    /**
     * Driver ids sent on submit; they come from the load or from the driver-assignment result,
     * never from the shown names.
     */
    private String driverOneId,driverTwoId;
    /**
     * Builds the launch intent; the extra key "carId" must match the one read back in initView.
     */
    public static Intent newInent(Context context,String carId){
        Intent intent = new Intent(context,CarDetailsAct.class);
        intent.putExtra("carId",carId);
        return intent;
    };
    @Override
    protected int getLayoutId() {
        return R.layout.layout_car_details;
    }

    @Override
    protected void initView() {
        super.initView();
        try {
            // Registering can throw, for example when this instance is already registered; the
            // exception is only printed, so the screen still opens.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        nvSetTitle("车辆详情");
        // Only the colour is set here; the button's text and action depend on the audit status and
        // are set after the load.
        nvShowRight().setTextColor(ColorUtil.getMyColor(this,R.color.red));
        carId = getIntent().getStringExtra("carId");
        mTvState = (TextView)findViewById(R.id.tv_state);
        mTvCarNum = (TextView)findViewById(R.id.tv_carnum);
        mTvGuaNo = (TextView)findViewById(R.id.tv_gua_no);
        mTvType = (TextView)findViewById(R.id.tv_car_type);
        mTvBody = (TextView)findViewById(R.id.tv_car_body);
        mTvLocation = (TextView)findViewById(R.id.tv_location);
        mTvapprovedLoad = (TextView)findViewById(R.id.tv_approvedLoad);
        mTvactualLoad = (TextView)findViewById(R.id.tv_actualLoad);
        mTvdriveLicenseNum = (TextView)findViewById(R.id.tv_driveLicenseNum);
        mImageOne = (ImageView)findViewById(R.id.image_one);
        mImageTwo = (ImageView)findViewById(R.id.image_two);
        mImageThree = (ImageView)findViewById(R.id.image_three);
        mImageFore = (ImageView)findViewById(R.id.image_fore);
        mImageFive = (ImageView)findViewById(R.id.image_five);
        mImgAlertOne = (ImageView)findViewById(R.id.img_one);
        mImgAlertTwo = (ImageView)findViewById(R.id.img_two);
        mImgAlertThree = (ImageView)findViewById(R.id.img_three);
        mImgAlertFore = (ImageView)findViewById(R.id.img_fore);
        mImgAlertFive = (ImageView)findViewById(R.id.img_five);
        mTvDriverTwo = (TextView)findViewById(R.id.tv_driver_two);
        mTvDriverOne = (TextView)findViewById(R.id.tv_driver_one);
        mImgRight = (ImageView)findViewById(R.id.img);
        mImgName = (ImageView)findViewById(R.id.imgname);
        mImgPhone = (ImageView)findViewById(R.id.imgphone);
        mTvEmeryName = (TextView)findViewById(R.id.tv_emeryName);
        mTvEmeryPhone = (TextView)findViewById(R.id.tv_emeryPhone);
        mLayoutEmeryName = (RelativeLayout)findViewById(R.id.ly_emery_name);
        mLayoutEmeryPhone = (RelativeLayout)findViewById(R.id.ly_emery_phone);
        mLayoutAssignDriver = (RelativeLayout)findViewById(R.id.ly_assign_driver);
        mLayoutMain = (LinearLayout)findViewById(R.id.ly_main);
        // The details stay hidden until a load succeeds, so a failed or skipped load leaves the
        // screen blank apart from the title bar.
        mLayoutMain.setVisibility(View.INVISIBLE);
        mLayoutEmeryName.setOnClickListener(this);
        mLayoutEmeryPhone.setOnClickListener(this);
        mLayoutAssignDriver.setOnClickListener(this);
        // Fetches only for a logged-in user whose type is CAR_OWNER or who passed a non-empty
        // carId. For example, a car owner fetches even with an empty id, while another user type
        // with no id never fetches.
        if (Constants.hashLogin()) {
            if (Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())||(!TextUtils.isEmpty(carId))){
                getData(carId);
            }
        }
    }

    private void getData(String carId){
        // The dialog is a local captured by both listeners, and each listener dismisses it.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this,"loading...");
        loading.show();
        Api.carDetails(this, carId, new Response.Listener<CarInfoResponse>() {
            @Override
            public void onResponse(CarInfoResponse response) {
                // The dialog is dismissed before any branching, so it goes away on both success
                // and failure.
                loading.dismiss();
                // On an unsuccessful response only the message is toasted; the layout stays hidden
                // and info keeps its old value.
                if (response.isSucess()){
                    mLayoutMain.setVisibility(View.VISIBLE);
                    info = response.getData();
                    // The status is compared as text: "2" is approved and "1" is under review.
                    // Every other value, null included, falls to the rejected branch; for example
                    // "0" shows the five warning icons and a resubmit button.
                    if ("2".equals(info.getAuditStatus())){//审核完成
                        nvShowRight().setText("修改");
                        mTvState.setText("已认证");
                        mImgAlertOne.setVisibility(View.GONE);
                        mImgAlertTwo.setVisibility(View.GONE);
                        mImgAlertThree.setVisibility(View.GONE);
                        mImgAlertFore.setVisibility(View.GONE);
                        mImgAlertFive.setVisibility(View.GONE);
                        mImgRight.setVisibility(View.VISIBLE);
                        mImgName.setVisibility(View.VISIBLE);
                        mImgPhone.setVisibility(View.VISIBLE);
                        // A new listener is installed on each approved load and replaces any
                        // earlier one on the same button.
                        nvShowRight().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String username = mTvEmeryName.getText().toString();
                                String phone = mTvEmeryPhone.getText().toString();
                                String driverOne = mTvDriverOne.getText().toString();
                                String driverTwo = mTvDriverTwo.getText().toString();
                                // Name, phone and first driver must be non-empty, while the second
                                // driver may be blank; the ids sent come from the fields, not from
                                // these texts.
                                if (!TextUtils.isEmpty(username)&&!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(driverOne)){
                                    updateInfo(info.getCarId(),username,phone,driverOneId,driverTwoId);
                                }else {
                                    ToastUtil.showShort("信息不能为空");
                                }
                            }
                        });
                    }else if ("1".equals(info.getAuditStatus())){//审核中
                        // While under review the right button is hidden, so neither update nor
                        // resubmit can be reached.
                        nvShowRight().setVisibility(View.GONE);
                        mTvState.setText("审核中");
                        mImgAlertOne.setVisibility(View.GONE);
                        mImgAlertTwo.setVisibility(View.GONE);
                        mImgAlertThree.setVisibility(View.GONE);
                        mImgAlertFore.setVisibility(View.GONE);
                        mImgAlertFive.setVisibility(View.GONE);
                        mImgRight.setVisibility(View.INVISIBLE);
                        mImgName.setVisibility(View.INVISIBLE);
                        mImgPhone.setVisibility(View.INVISIBLE);
                    }else {
                        nvShowRight().setText("重新提交");
                        mTvState.setText("审核未通过");
                        mImgAlertOne.setVisibility(View.VISIBLE);
                        mImgAlertTwo.setVisibility(View.VISIBLE);
                        mImgAlertThree.setVisibility(View.VISIBLE);
                        mImgAlertFore.setVisibility(View.VISIBLE);
                        mImgAlertFive.setVisibility(View.VISIBLE);
                        mImgRight.setVisibility(View.INVISIBLE);
                        mImgName.setVisibility(View.INVISIBLE);
                        mImgPhone.setVisibility(View.INVISIBLE);
                        // Resubmitting hands the whole loaded CarInfo to AddCarsAct instead of
                        // updating on this screen.
                        nvShowRight().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CarDetailsAct.this.startActivity(AddCarsAct.newIntent(CarDetailsAct.this,info));
                            }
                        });
                    }
                    mTvCarNum.setText(info.getLicenseNum());
                    mTvGuaNo.setText(info.getListingNum());
                    mTvType.setText(info.getCarType());
                    mTvBody.setText(info.getBodyCondition());
                    mTvLocation.setText(info.getLocation());
                    // Load values get a tonne unit appended; for example 30 is shown as "30吨".
                    mTvapprovedLoad.setText(info.getApprovedLoad()+"吨");
                    mTvactualLoad.setText(info.getActualLoad()+"吨");
                    mTvdriveLicenseNum.setText(info.getDriveLicenseNum());
                    mTvEmeryName.setText(info.getEmergencyName());
                    mTvEmeryPhone.setText(info.getEmergencyMobile());
                    // Each image loads asynchronously with the default placeholder options, and
                    // the matching tap listener below reuses the same URL.
                    ImageLoader.getInstance().displayImage(info.getDriveLicenseUrl(),mImageOne, DisplayImageOptionsUtil.DefaultImg);
                    ImageLoader.getInstance().displayImage(info.getRegistCertificateUrl(),mImageTwo,DisplayImageOptionsUtil.DefaultImg);
                    ImageLoader.getInstance().displayImage(info.getInsuranceUrl(),mImageThree,DisplayImageOptionsUtil.DefaultImg);
                    ImageLoader.getInstance().displayImage(info.getCargoInsuranceUrl(),mImageFore,DisplayImageOptionsUtil.DefaultImg);
                    ImageLoader.getInstance().displayImage(info.getChemicalTransUrl(),mImageFive,DisplayImageOptionsUtil.DefaultImg);
                    // The listeners read info at tap time, so they always open the URLs of the
                    // latest successful load.
                    mImageOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CarDetailsAct.this.startActivity(PicShowActivity.newIntent(CarDetailsAct.this,info.getDriveLicenseUrl(),false));
                        }
                    });
                    mImageTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CarDetailsAct.this.startActivity(PicShowActivity.newIntent(CarDetailsAct.this,info.getRegistCertificateUrl(),false));
                        }
                    });
                    mImageThree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CarDetailsAct.this.startActivity(PicShowActivity.newIntent(CarDetailsAct.this,info.getInsuranceUrl(),false));
                        }
                    });
                    mImageFore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CarDetailsAct.this.startActivity(PicShowActivity.newIntent(CarDetailsAct.this,info.getCargoInsuranceUrl(),false));
                        }
                    });
                    mImageFive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CarDetailsAct.this.startActivity(PicShowActivity.newIntent(CarDetailsAct.this,info.getChemicalTransUrl(),false));
                        }
                    });
                    // An empty second-driver name means a single driver: the second row is hidden
                    // and only the first id is set, while driverTwoId keeps whatever value it
                    // already held.
                    if (TextUtils.isEmpty(info.getDriver_second_name())){
                        mTvDriverTwo.setVisibility(View.GONE);
                        driverOneId = info.getDriverid_first();
                        mTvDriverOne.setText(info.getDriver_first_name());
                    }else {
                        mTvDriverTwo.setVisibility(View.VISIBLE);
                        driverOneId = info.getDriverid_first();
                        driverTwoId = info.getDriverid_second();
                        mTvDriverOne.setText(info.getDriver_first_name());
                        mTvDriverTwo.setText(info.getDriver_second_name());
                    }
                }else {
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse failures end up here: the dialog is dismissed, the error logged
                // and a generic message shown, and the layout stays hidden.
                loading.dismiss();
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Request codes 1 and 2 open the same contact-editing screen and are handled identically
        // on return; code 3 opens driver assignment.
        switch (v.getId()){
            case R.id.ly_emery_name:
                startActivityForResult(UpdateEmergencyPerson.newIntent(this,carId),1);
                break;
            case R.id.ly_emery_phone:
                startActivityForResult(UpdateEmergencyPerson.newIntent(this,carId),2);
                break;
            case R.id.ly_assign_driver:
                startActivityForResult(AssignedDriverAct.newIntent(CarDetailsAct.this,carId),3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code other than 1, 2 or 3 is ignored.
        switch (requestCode){
            case 1:
                // An OK result with data shows the returned "username" and "phone" extras; a
                // cancel or a missing intent puts back the loaded contact from info.
                if (resultCode == RESULT_OK) {
                    if (data !=null){
                        String username = data.getStringExtra("username");
                        String phone = data.getStringExtra("phone");
                        mTvEmeryName.setText(username);
                        mTvEmeryPhone.setText(phone);
                    }else {
                        mTvEmeryName.setText(info.getEmergencyName());
                        mTvEmeryPhone.setText(info.getEmergencyMobile());
                    }
                }else {
                    mTvEmeryName.setText(info.getEmergencyName());
                    mTvEmeryPhone.setText(info.getEmergencyMobile());
                }
                break;
            // Handled exactly like request 1.
            case 2:
                if (resultCode == RESULT_OK) {
                    if (data !=null){
                        String username = data.getStringExtra("username");
                        String phone = data.getStringExtra("phone");
                        mTvEmeryName.setText(username);
                        mTvEmeryPhone.setText(phone);
                    }else {
                        mTvEmeryName.setText(info.getEmergencyName());
                        mTvEmeryPhone.setText(info.getEmergencyMobile());
                    }
                }else {
                    mTvEmeryName.setText(info.getEmergencyName());
                    mTvEmeryPhone.setText(info.getEmergencyMobile());
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    if (data != null){
                        String size = data.getStringExtra("size");
                        // A "size" of "1" means one driver, so the second row is hidden and
                        // driverTwoId is cleared so it is not submitted. Any other value, null
                        // included, is taken as two drivers; for example, size "2" sets both names
                        // and both ids.
                        if ("1".equals(size)){
                            mTvDriverTwo.setVisibility(View.GONE);
                            mTvDriverOne.setText(data.getStringExtra("driverOne"));
                            driverOneId = data.getStringExtra("driverIdOne");
                            driverTwoId = null;
                        }else {
                            mTvDriverTwo.setVisibility(View.VISIBLE);
                            mTvDriverOne.setText(data.getStringExtra("driverOne"));
                            mTvDriverTwo.setText(data.getStringExtra("driverTwo"));
                            driverOneId = data.getStringExtra("driverIdOne");
                            driverTwoId = data.getStringExtra("driverIdTwo");
                        }
                    }else {
                        // With no data the loaded drivers are restored, as on a cancel.
                        showLoadedDrivers();
                    }
                }else {
                    showLoadedDrivers();
                }
                break;
        }
    }

    /** The loaded drivers come back, as when no other choice was made: names, the second row and the ids sent. */
    private void showLoadedDrivers() {
        mTvDriverOne.setText(info.getDriver_first_name());
        mTvDriverTwo.setText(info.getDriver_second_name());
        // Same rule as the load: an empty second name hides the row.
        mTvDriverTwo.setVisibility(TextUtils.isEmpty(info.getDriver_second_name()) ? View.GONE : View.VISIBLE);
        driverOneId = info.getDriverid_first();
        // Unlike the single-driver branch of the load, this always overwrites driverTwoId with the
        // loaded value.
        driverTwoId = info.getDriverid_second();
    }

    /**
     * Sends the edited contact and driver ids for the car. On success it toasts the response
     * message and closes the screen; on failure it toasts the message and stays open.
     */
    private void updateInfo(String carId,String username,String mobile,String drivierOneId,String driverTwoId){
        final ProgressDialog loading = DialogUtil.getProgressDialog(CarDetailsAct.this,"正在执行...");
        loading.show();
        Api.updatePartCars(CarDetailsAct.this, carId, username, mobile, drivierOneId, driverTwoId, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                loading.dismiss();
                if (response.isSucess()){
                    ToastUtil.showShort(response.getMsg());
                    CarDetailsAct.this.finish();
                }else {
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each posted EventAction, matched by method name
     * under this library's convention; only CLOSE_USER_TYPE is handled and other types are
     * ignored.
     */
    public void onEventMainThread(EventAction action) {
        switch (action.getType()){
            case CLOSE_USER_TYPE:
                CarDetailsAct.this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Unregistering happens before super.onDestroy so no event reaches a destroyed
            // activity; a failure is printed and ignored.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
