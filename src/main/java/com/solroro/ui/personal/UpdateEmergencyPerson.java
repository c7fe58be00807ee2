/*
 * Edits an emergency contact's name and phone number. With no "carId" extra the pair is sent to
 * the server with Api.updateEmergencyPerson for the logged-in user. With a carId it is handed back
 * to the caller as the activity result instead, with no request. Before either path, the input is
 * checked in order: name present, phone present, then phone format.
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
import com.solroro.response.BaseResponse;
import com.solroro.util.CheckMobileAndEmail;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

public class UpdateEmergencyPerson extends BaseActivity
{
    private EditText mEtUserName;
    private EditText mEtPhone;

    private Button mBtnSubmit;

    /**
     * carId only switches how submit behaves; this class never sends its value anywhere.
     */
    public static Intent newIntent(Context context, String carId)
    {
        Intent intent = new Intent(context, UpdateEmergencyPerson.class);
        intent.putExtra("carId", carId);
        return intent;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.layout_update_emergency;
    }

    @Override
    protected void initView()
    {
        super.initView();
        nvSetTitle("修改紧急联系人");
        nvShowRight().setVisibility(View.GONE);

        // It is final so the click listener can read it. TextUtils.isEmpty treats both a missing
        // extra (null) and "" as having no carId.
        final String carId = getIntent().getStringExtra("carId");

        mEtUserName = (EditText) findViewById(R.id.et_username);
        mEtPhone = (EditText) findViewById(R.id.et_user_phone);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);

        mBtnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String mUserName = mEtUserName.getText().toString();
                String mPhone = mEtPhone.getText().toString();

                if (TextUtils.isEmpty(mUserName))
                {
                    ToastUtil.showShort("联系人姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mPhone))
                {
                    ToastUtil.showShort("联系电话不能为空");
                    return;
                }
                if (!CheckMobileAndEmail.isMobileNO(mPhone))
                {
                    ToastUtil.showShort("请输入正确的手机号");
                    return;
                }
                // When the user is not logged in, validated input is dropped: no request is sent,
                // no result is set, and the screen stays open.
                if (Constants.hashLogin())
                {
                    if (TextUtils.isEmpty(carId))
                    {
                        save(Constants.getUserInfo().getUserid(), mUserName, mPhone);
                    } else
                    {
                        // Returns the values under "username" and "phone" with RESULT_OK; the
                        // caller reads them from the result intent.
                        Intent intent = new Intent();
                        intent.putExtra("username", mUserName);
                        intent.putExtra("phone", mPhone);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Unlike the email and phone screens, success here does not change the Constants user info; it
     * only shows a toast and finishes. The dialog is dismissed in both callbacks.
     */
    private void save(String userId, String username, String phone)
    {
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.updateEmergencyPerson(this, userId, username, phone, new Response.Listener<BaseResponse>()
        {
            @Override
            public void onResponse(BaseResponse response)
            {
                loading.dismiss();
                if (response.isSucess())
                {
                    ToastUtil.showShort("修改成功");
                    finish();
                } else
                {
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                loading.dismiss();
                LogUtil.w(volleyError);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }
}
