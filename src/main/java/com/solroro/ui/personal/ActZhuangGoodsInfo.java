/*
 * Collects the name and phone of the person loading the goods, then hands them back to the calling
 * screen as "name" and "phone" extras with RESULT_OK. There are two paths: typing them in and
 * saving them to the server through Api.savePerson, or picking an earlier person from
 * HistoryPersonListAct, which returns at once without a server call. Both paths end by finishing
 * this screen. The right-hand title text opens the history list.
 */
package com.solroro.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.UsualPerson;
import com.solroro.response.BaseResponse;
import com.solroro.ui.goodsowner.userinfo.HistoryPersonListAct;
import com.solroro.util.CheckMobileAndEmail;
import com.solroro.util.ColorUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

public class ActZhuangGoodsInfo extends BaseActivity {
    private EditText mEtName;
    private EditText mEtPhone;
    private Button mBtnSave;

    public static Intent newIntent(Context context) {
        return new Intent(context, ActZhuangGoodsInfo.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_get_goods_info;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("装货人信息");
        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mBtnSave = (Button) findViewById(R.id.btn_save);

        mEtName.setHint("请填写装货人姓名");
        mEtPhone.setHint("请填写装货人电话");

        nvSetRightText(R.string.history_remark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 marks the history-list request; onActivityResult checks that code
                // to know which result came back.
                startActivityForResult(HistoryPersonListAct.newIntent(ActZhuangGoodsInfo.this,"1"), 1);
            }
        });
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = mEtName.getText().toString();
                final String phone = mEtPhone.getText().toString();
                // The mobile-number check runs before the empty check, so a phone that fails
                // isMobileNO shows the wrong-number toast, not the empty-field one.
                if (!CheckMobileAndEmail.isMobileNO(phone)) {
                    ToastUtil.showShort("请填写正确的手机号");
                } else if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort("装货人信息不能为空");
                } else {
                    // Saves under the current user's id. Constants.getUserInfo() is read here, so
                    // this path assumes user info is present.
                    savePerson(Constants.getUserInfo().getUserid(), name, phone);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 1 is handled; a result with any other code is ignored.
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // A person picked from history is passed straight back to the caller as
                        // "name" and "phone" from its mobile, without calling the server, and the
                        // screen finishes.
                        UsualPerson person = (UsualPerson) data.getSerializableExtra("person");
                        if (person != null) {
                            Intent intent = new Intent();
                            intent.putExtra("name", person.getName());
                            intent.putExtra("phone", person.getMobile());
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        // After a result with no person, or a cancelled result, both fields are
                        // set to their own current text, so what was typed stays.
                        mEtName.setText(mEtName.getText().toString());
                        mEtPhone.setText(mEtPhone.getText().toString());
                    }
                } else {
                    mEtName.setText(mEtName.getText().toString());
                    mEtPhone.setText(mEtPhone.getText().toString());
                }
                break;
        }
    }

    private void savePerson(String userid, final String name, final String phone) {
        // The progress dialog is shown before the request and dismissed in both the success and
        // error listeners, so it always closes when the call ends.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.savePerson(this, userid, name, phone, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                loading.dismiss();
                // The result carries the name and phone as typed, not values read back from the
                // server response.
                if (response.isSucess()) {
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("phone", phone);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                LogUtil.w(error);
                // On a network or server error the screen stays open with the typed values, so the
                // user can try saving again.
                ToastUtil.showShort(R.string.load_service_error);
            }

        });
    }
}
