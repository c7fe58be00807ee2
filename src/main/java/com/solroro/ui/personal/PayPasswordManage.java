/*
 * Runs a payment-password settings screen in which one of two rows is visible: a set row when the
 * user has no pay password, or an update row when one exists, while the find row is never toggled.
 * The choice is first made from the cached user info in initView and then corrected from the
 * server by getUserInfo on every resume. Setting a password is started for a result with request
 * code 1, and the returned paypwd extra switches the rows. Updating and finding are started
 * without a result and rely on the resume refresh.
 */
package com.solroro.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.response.LoginResponse;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

public class PayPasswordManage extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mLayoutSetPwd;
    private RelativeLayout mLayoutFindPwd;
    private RelativeLayout mLayoutUpdatePayPwd;

    public static Intent newIntent(Context context) {
        return new Intent(context, PayPasswordManage.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pay_pwd_manage;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo(Constants.getUserInfo().getUserid());
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("支付管理");
        // The navigation bar's right item is hidden on this screen.
        nvShowRight().setVisibility(View.GONE);
        mLayoutSetPwd = (RelativeLayout) findViewById(R.id.ly_set_pay_pwd);
        mLayoutFindPwd = (RelativeLayout) findViewById(R.id.ly_find_pay_pwd);
        mLayoutUpdatePayPwd = (RelativeLayout) findViewById(R.id.ly_update_pay_pwd);
        // The first choice of rows comes from the locally cached user, so the screen shows a row
        // before the server reply arrives.
        if (TextUtils.isEmpty(Constants.getUserInfo().getPayPassword())) {
            mLayoutSetPwd.setVisibility(View.VISIBLE);
            mLayoutUpdatePayPwd.setVisibility(View.GONE);
        } else {
            mLayoutSetPwd.setVisibility(View.GONE);
            mLayoutUpdatePayPwd.setVisibility(View.VISIBLE);
        }
        mLayoutSetPwd.setOnClickListener(this);
        mLayoutFindPwd.setOnClickListener(this);
        mLayoutUpdatePayPwd.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_set_pay_pwd:
                // Only setting is launched for a result, and its code 1 is the only one
                // onActivityResult handles; the update and find paths depend on onResume to
                // refresh the rows.
                startActivityForResult(SetPayPwdAct.newIntent(this, "1"), 1);
                break;
            case R.id.ly_update_pay_pwd:
                startActivity(SetPayPwdAct.newIntent(this, "2"));
                break;
            case R.id.ly_find_pay_pwd:
                startActivity(FindPayPwdAct.newIntent(this));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any outcome other than RESULT_OK with a non-empty paypwd extra, including cancel or null
        // data, falls back to the set row. The platform delivers this before onResume, so the
        // later getUserInfo reply decides the final state.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String paypwd = data.getStringExtra("paypwd");
                        if (TextUtils.isEmpty(paypwd)) {
                            mLayoutSetPwd.setVisibility(View.VISIBLE);
                            mLayoutUpdatePayPwd.setVisibility(View.GONE);

                        } else {
                            mLayoutSetPwd.setVisibility(View.GONE);
                            mLayoutUpdatePayPwd.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mLayoutSetPwd.setVisibility(View.VISIBLE);
                        mLayoutUpdatePayPwd.setVisibility(View.GONE);
                    }
                } else {
                    mLayoutSetPwd.setVisibility(View.VISIBLE);
                    mLayoutUpdatePayPwd.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * A progress dialog blocks the screen while the user record is fetched by id. On success the
     * rows follow the server's pay password, while a server failure or network error leaves the
     * rows unchanged and only shows a toast.
     */
    private void getUserInfo(String id) {
        final ProgressDialog dialog = DialogUtil.getProgressDialog(this, "loading...");
        dialog.show();
        Api.getUserInfo(this, id, new Response.Listener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse loginResponse) {
                // A new dialog is built on each resume and dismissed here.
                dialog.dismiss();
                if (loginResponse.isSucess()) {
                    // An empty or null pay password means none has been set yet.
                    if (TextUtils.isEmpty(loginResponse.getData().getPayPassword())) {
                        mLayoutSetPwd.setVisibility(View.VISIBLE);
                        mLayoutUpdatePayPwd.setVisibility(View.GONE);
                    } else {
                        mLayoutSetPwd.setVisibility(View.GONE);
                        mLayoutUpdatePayPwd.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showShort(loginResponse.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                LogUtil.w(volleyError);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }
}
