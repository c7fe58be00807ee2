/*
 * Lets the signed-in user change their password. The finish button on the right of the navigation
 * bar reads three fields and checks them locally. It then sends the old and new password to one of
 * two server calls, chosen by the user type held in Constants. Each call shows a progress dialog
 * and closes the screen only when the server reports success. The activity keeps no state beyond
 * the three field references, which initView sets before the click handler can read them.
 */
package com.solroro.ui.personal.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.base.Status;
import com.solroro.response.BaseResponse;
import com.solroro.util.ColorUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

public class ActUpdatePwd extends BaseActivity {
    /**
     * Set once in initView and read only inside the finish click handler.
     */
    private EditText mEtOldPwd;
    private EditText mEtNewPwd;
    private EditText mEtPwdAgain;

    /**
     * Builds the launch intent with no extras, since the screen takes the user id from the stored
     * user info.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ActUpdatePwd.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_update_pwd;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("修改密码");
        // Colours the right-side navigation item red; nvSetRightText below then gives it the
        // finish label and the click listener.
        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
        mEtOldPwd = (EditText) findViewById(R.id.et_oldpwd);
        mEtNewPwd = (EditText) findViewById(R.id.et_newpwd);
        mEtPwdAgain = (EditText) findViewById(R.id.et_pwdagain);
        nvSetRightText(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String oldPwd = mEtOldPwd.getText().toString();
                String newPwd = mEtNewPwd.getText().toString();
                String newPwdAgain = mEtPwdAgain.getText().toString();
                // Only the first failing check shows a toast: empty fields, then mismatch, then
                // length. Example: old "abc" with new "123456" typed twice passes the first two
                // checks but fails the third, because the old password has 3 characters. The
                // confirmation field needs no length check of its own, since by then it equals
                // newPwd.
                if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newPwdAgain)) {
                    ToastUtil.showShort("填写信息不能为空");
                } else if (!newPwd.equals(newPwdAgain)) {
                    ToastUtil.showShort("新密码两次输入不一致");
                } else if (oldPwd.length() < 6 || newPwd.length() < 6) {
                    ToastUtil.showShort("密码长度不能小于6位");
                } else {
                    // A driver goes to the driver password endpoint, every other type to the
                    // general one. Both calls take the same arguments.
                    if (Status.UserType.DRIVER_OWNER.equals(Constants.getUserInfo().getUsertype())) {
                        driverUpdatePwd(Constants.getUserInfo().getUserid(), oldPwd, newPwd);
                    } else {
                        updatePwd(Constants.getUserInfo().getUserid(), oldPwd, newPwd);
                    }
                }
            }
        });
    }

    /**
     * Sends the change for every user type except the driver owner, passing both passwords exactly
     * as typed, with no trimming.
     */
    private void updatePwd(String userId, String oldPwd, String newPwd) {
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.updatePwd(this, userId, oldPwd, newPwd, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // The dialog is dismissed on both success and error, so each callback must call
                // dismiss itself. The screen closes only when the server reports success; otherwise the
                // server message is shown and the fields stay filled.
                loading.dismiss();
                if (response.isSucess()) {
                    ToastUtil.showShort(response.getMsg());
                    finish();
                } else {
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loading.dismiss();
                // A transport failure is logged and a generic service-error message is shown. The
                // screen stays open with the fields filled, so the user can retry.
                LogUtil.w(volleyError);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });

    }

    /**
     * Follows the same flow as updatePwd and differs only in calling Api.driverUpdatePwd. Any
     * change to the callback handling must be made in both methods.
     */
    private void driverUpdatePwd(String userId, String oldPwd, String newPwd) {
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.driverUpdatePwd(this, userId, oldPwd, newPwd, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                loading.dismiss();
                if (response.isSucess()) {
                    ToastUtil.showShort(response.getMsg());
                    finish();
                } else {
                    ToastUtil.showShort(response.getMsg());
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
}
