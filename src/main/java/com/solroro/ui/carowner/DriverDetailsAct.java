/*
 * Shows one driver's details, fetched by the id passed under the intent extra "driverId". initView
 * binds the views, hides the main layout, and calls getData only for a non-empty id. The layout
 * becomes visible only after a successful response, so a missing id or a failed load leaves the
 * screen blank below the navigation bar. Each loaded image can be tapped to open it full screen,
 * and the right navigation button opens the password reset screen for the same id.
 */
package com.solroro.ui.carowner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.model.DriverInfo;
import com.solroro.response.DriverDetailsResponse;
import com.solroro.ui.PicShowActivity;
import com.solroro.util.ColorUtil;
import com.solroro.util.DisplayImageOptionsUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdavan.library.dialog.DialogUtil;

public class DriverDetailsAct extends BaseActivity {

    private TextView mTvDriveNo,mTvDriverName,mTvDriverPhone,mTvIdCard;
    private ImageView mImgDriv,mImgXige;
    private LinearLayout mLayoutMain;
    /**
     * Builds the intent this screen expects; the id travels under the "driverId" key that initView
     * reads back.
     */
    public static Intent newIntent(Context context,String driverId) {
        Intent intent = new Intent(context, DriverDetailsAct.class);
        intent.putExtra("driverId", driverId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_car_driver_details;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("司机详情");
        // 设置导航右键的样式
        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
        // Final so the reset-password listener below can capture it; it is null when no extra was
        // set.
        final String driverId = getIntent().getStringExtra("driverId");
        mTvDriverName = (TextView)findViewById(R.id.tv_driver_name);
        mTvDriverPhone = (TextView)findViewById(R.id.tv_driver_phone);
        mTvIdCard = (TextView)findViewById(R.id.tv_id_card);
        mTvDriveNo = (TextView)findViewById(R.id.tv_xingshi_no);
        mImgDriv = (ImageView)findViewById(R.id.img_drive);
        mImgXige = (ImageView)findViewById(R.id.img_driver_no);
        mLayoutMain = (LinearLayout) findViewById(R.id.ly_main);
        // INVISIBLE keeps the layout's space while hiding the empty fields until data arrives.
        mLayoutMain.setVisibility(View.INVISIBLE);
        nvSetRightText(R.string.reset_pwd, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(UpdateDriverPwdAct.newIntent(DriverDetailsAct.this, driverId));
            }
        });
        // An empty or missing id skips the request, so the layout stays hidden.
        if(!TextUtils.isEmpty(driverId)){
            getData(driverId);
        }
    }


    /**
     * Shows a progress dialog, then requests the driver's details; a successful response fills the
     * text fields and loads both images.
     */
    private void getData(String driverid){
        final ProgressDialog loading = DialogUtil.getProgressDialog(this,"loading...");
        loading.show();
        Api.getDriverDetails(this, driverid, new Response.Listener<DriverDetailsResponse>() {
            @Override
            public void onResponse(DriverDetailsResponse response) {
                // Every path dismisses the dialog, so the spinner never stays up.
                loading.dismiss();
                if (response.isSucess()) {
                    mLayoutMain.setVisibility(View.VISIBLE);
                    // Final so the image click listeners can read the URLs; a null body leaves the
                    // layout visible but unfilled.
                    final DriverInfo info = response.getData();
                    if(info!=null){
                        mTvDriverName.setText(info.getName());
                        mTvDriverPhone.setText(info.getMobile());
                        mTvIdCard.setText(info.getIdnum());
                        mTvDriveNo.setText(info.getDriveLicenseNum());
                        // Both images load asynchronously through the shared ImageLoader with the
                        // default display options.
                        ImageLoader.getInstance().displayImage(info.getDriveLicenseUrl(),mImgDriv,DisplayImageOptionsUtil.DefaultImg);
                        ImageLoader.getInstance().displayImage(info.getQualificationCertificate(),mImgXige,DisplayImageOptionsUtil.DefaultImg);
                        mImgDriv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the same URL that was displayed, using the single-URL form
                                // of the viewer intent.
                                startActivity(PicShowActivity.newIntent(DriverDetailsAct.this, info.getDriveLicenseUrl(), false));
                            }
                        });
                        mImgXige.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(PicShowActivity.newIntent(DriverDetailsAct.this, info.getQualificationCertificate(), false));
                            }
                        });
                    }

                }else{
                    loading.dismiss();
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

}
