/*
 * Lets a car owner set a new password for the driver whose id comes from the launching Intent. The
 * red submit text in the title bar checks the two entries and, when they pass, calls updatePwd,
 * which sends the request and closes the screen on success.
 */
package com.solroro.ui.carowner;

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
import com.solroro.response.BaseResponse;
import com.solroro.util.ColorUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

/**
 * @Description: 重置密码
 */

public class UpdateDriverPwdAct extends BaseActivity {
    /**
     * 得到跳转到该Activity的Intent对象
     *
     * @param context
     * @param driverId 司机id
     * @return
     */
    public static Intent newIntent(Context context, String driverId) {
        // initView reads the id back under the same "driverId" key.
        Intent intent = new Intent(context, UpdateDriverPwdAct.class);
        intent.putExtra("driverId", driverId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_update_driver_pwd;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("重置密码");
        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
        // Final so the submit listener can use it.
        final String driverId = getIntent().getStringExtra("driverId");
        final EditText mEtPwd = (EditText) findViewById(R.id.new_pwd);
        final EditText mEtAgainPwd = (EditText) findViewById(R.id.et_two_pwd);
        nvSetRightText(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pwd = mEtPwd.getText().toString();
                String againPwd = mEtAgainPwd.getText().toString();
                // Checks run in order: both filled, then equal, then at least six characters, then
                // a driver id present. Example: "abc12" typed twice matches but fails the length
                // check; "abc123" and "abc124" fail as a mismatch.
                if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(againPwd)) {
                    if (!againPwd.equals(pwd)) {
                        ToastUtil.showShort("两次密码不一致");
                        return;
                    }
                    if (pwd.length()>=6&&againPwd.length()>=6){
                        // An empty driver id shows a toast and sends nothing, even when the
                        // passwords are valid.
                        if (!TextUtils.isEmpty(driverId)){
                            //修改密码
                            updatePwd(driverId,pwd);
                        }else{
                            ToastUtil.showShort("司机id不能为空");
                        }
                    }else{
                        ToastUtil.showShort("密码长度不能小于6位");
                    }
                } else {
                    ToastUtil.showShort("密码不能为空");
                }
            }
        });
    }

    /**
     * 修改密码
     * @param driverId
     * @param pwd
     */
    private void updatePwd(String driverId, String pwd) {
        // A final local so both listeners can dismiss it.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.carOwnerUpdateDriverPwd(this, driverId, pwd,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        // Runs before the branch so the dialog is dismissed on both success and
                        // server-reported failure.
                        loading.dismiss();
                        // The server's message is shown either way; only success closes the
                        // screen, so after a failure the entered passwords remain for another try.
                        if (response.isSucess()) {
                            ToastUtil.showShort(response.getMsg());
                            finish();
                        }else{
                            ToastUtil.showShort(response.getMsg());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        LogUtil.w(error);
                        // A request error is logged, a generic message shown and the screen stays
                        // open.
                        ToastUtil.showShort(R.string.load_service_error);
                    }
                });
    }
}
