/*
 * Shows the logged-in user's emergency contact name and phone, taken from the user profile
 * returned by the server. The profile is requested in initView and again on each onResume, so
 * details changed on UpdateEmergencyPerson appear when the user returns. That screen is opened
 * from the right title button with an empty argument. Each request shows its own progress dialog,
 * and both result callbacks dismiss it.
 */
package com.solroro.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.UserInfo;
import com.solroro.response.LoginResponse;
import com.solroro.util.ColorUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

public class ActEmergencyPerson extends BaseActivity {

    private TextView mTvName, mTvPhone;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume using the stored user's id, without the login check that
        // ActCradList makes.
        getUserInfo(Constants.getUserInfo().getUserid());
    }
    
    
    public static Intent newIntent(Context context) {
        return new Intent(context, ActEmergencyPerson.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_emergency_person;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle(getResources().getString(R.string.emergency_person));
        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
        nvSetRightText(R.string.update, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(UpdateEmergencyPerson.newIntent(ActEmergencyPerson.this,""));
            }
        });
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        getUserInfo(Constants.getUserInfo().getUserid());
    }

    private void getUserInfo(String userid) {
        // The dialog is local to each call, so when requests overlap, each one dismisses only its
        // own dialog.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "loading...");
        loading.show();
        Api.getUserInfo(this, userid, new Response.Listener<LoginResponse>() {

            @Override
            public void onResponse(LoginResponse response) {
                loading.dismiss();
                if (response.isSucess()) {
                    UserInfo userInfo = response.getData();
                    // A successful response with no data leaves both text views as they were.
                    if (userInfo != null) {
                        mTvName.setText(userInfo.getEmergencyName());
                        mTvPhone.setText(userInfo.getEmergencyPhone());
                    }
                } else {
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
