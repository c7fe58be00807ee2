/*
 * Shows the settings screen and sends each tapped row to its own action: opening another screen,
 * clearing the cache, checking for an update, opening the store rating page, or logging out after
 * a confirm dialog. initView finds the views, hides the invoice row for driver-owner users, shows
 * the current cache size and links the message checkbox to the push preference. The single onClick
 * switch is the entry for all row taps. Cache clearing runs through ClearUtil, whose onPreClear
 * and onPostClear callbacks switch the size label and a progress bar. Logout and the version check
 * go to the server through Api with Volley listeners.
 */
package com.solroro.ui.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.base.Status;
import com.solroro.response.BaseResponse;
import com.solroro.response.VersionResponse;
import com.solroro.ui.ActLogin;
import com.solroro.ui.App;
import com.solroro.ui.personal.setting.ActAdvice;
import com.solroro.ui.personal.setting.ActChuFa;
import com.solroro.ui.personal.setting.ActInvoice;
import com.solroro.ui.personal.setting.ActUpdatePwd;
import com.solroro.ui.personal.setting.ActUseTiaokuan;
import com.solroro.ui.personal.setting.ActUseZhinan;
import com.solroro.ui.personal.setting.DisclaimerRuleAct;
import com.solroro.util.BufferSizeUtil;
import com.solroro.util.ClearUtil;
import com.solroro.util.InstallAppTask;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;

/**
 * Acts as the click listener for every row and as the cache cleaner's listener, so all taps come
 * into one onClick and clear progress comes back into onPreClear and onPostClear.
 */
public class ActSet extends BaseActivity implements View.OnClickListener, ClearUtil.OnClearListener {
    private RelativeLayout mLayoutMsg, mLayoutAdvice, mLayoutInvoice;
    private RelativeLayout mLayoutClear, mLayoutPingfen, mLayoutVersion, mLayoutShengming;
    private RelativeLayout mLayoutHowUse, mLayoutTiaokuan, mLayoutUpdatePwd, mLayoutSuggest, mLayoutChuFa;
    private CheckBox mCheckMsg;
    private ClearUtil clearUtil;
    private ProgressBar set_clear_progress;
    /**
     * Set in onPreClear and cleared in onPostClear; onClick reads it so that a second tap on the
     * clear row while a clear is running starts nothing.
     */
    private boolean isClearing = false;
    private TextView mTvRubbish;
    private Button mBtnLogin;
    /**
     * Stays non-null while a download started from the update dialog is live, so more taps on the
     * update button start no second task; its fail and success callbacks set it back to null.
     */
    private InstallAppTask mInstallAppTask;

    public static Intent newIntent(Context context) {
        return new Intent(context, ActSet.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_set;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("设置");
        nvShowRight().setVisibility(View.GONE);
        mLayoutInvoice = (RelativeLayout) findViewById(R.id.ly_invoice);
        mLayoutUpdatePwd = (RelativeLayout) findViewById(R.id.ly_update_pwd);
        mLayoutMsg = (RelativeLayout) findViewById(R.id.ly_messages);
        mLayoutClear = (RelativeLayout) findViewById(R.id.ly_clear_cache);
        mLayoutHowUse = (RelativeLayout) findViewById(R.id.ly_how_use);
        mLayoutTiaokuan = (RelativeLayout) findViewById(R.id.ly_tiaokuan);
        mLayoutShengming = (RelativeLayout) findViewById(R.id.ly_shengming);
        mLayoutVersion = (RelativeLayout) findViewById(R.id.ly_version_update);
        mLayoutPingfen = (RelativeLayout) findViewById(R.id.ly_pingfen);
        mLayoutAdvice = (RelativeLayout) findViewById(R.id.ly_ask_advice);
        mLayoutSuggest = (RelativeLayout) findViewById(R.id.ly_suggest);
        mBtnLogin = (Button) findViewById(R.id.btn_login_out);
        mCheckMsg = (CheckBox) findViewById(R.id.mag_check_box);
        set_clear_progress = (ProgressBar) findViewById(R.id.my_set_clearing);
        mLayoutChuFa = (RelativeLayout) findViewById(R.id.ly_chufa);
        mTvRubbish = (TextView) findViewById(R.id.rubbish);
        View mLineInvoice = findViewById(R.id.line_invoice);

        // Driver-owner users get neither the invoice row nor its divider line; all other user
        // types see both.
        if (Status.UserType.DRIVER_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
            mLineInvoice.setVisibility(View.GONE);
            mLayoutInvoice.setVisibility(View.GONE);
        } else {
            mLineInvoice.setVisibility(View.VISIBLE);
            mLayoutInvoice.setVisibility(View.VISIBLE);
        }

        mLayoutInvoice.setOnClickListener(this);
        mLayoutUpdatePwd.setOnClickListener(this);
        mLayoutMsg.setOnClickListener(this);
        mLayoutClear.setOnClickListener(this);
        mLayoutHowUse.setOnClickListener(this);
        mLayoutTiaokuan.setOnClickListener(this);
        mLayoutShengming.setOnClickListener(this);
        mLayoutVersion.setOnClickListener(this);
        mLayoutPingfen.setOnClickListener(this);
        mLayoutAdvice.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mLayoutSuggest.setOnClickListener(this);

        mLayoutChuFa.setOnClickListener(this);
        // getInstance is given the external and internal cache directories before getClearSize is
        // read to fill the rubbish label.
        BufferSizeUtil.getInstance(getExternalCacheDir(), getCacheDir());
        mTvRubbish.setText(BufferSizeUtil.getClearSize());

        // The checkbox is the inverse of the push-voice preference: checked means push voice is
        // off. For example, isPushVoice true shows the box unchecked.
        mCheckMsg.setChecked(!App.getPreferenceManager().isPushVoice());
        mCheckMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                App.getPreferenceManager().setPushVoice(!isChecked);
                // Checking the box stops JPush only if it is not already stopped; unchecking
                // always resumes it. The preference is written first either way.
                if (isChecked && !JPushInterface.isPushStopped(App.getAppContext())) {
                    JPushInterface.stopPush(App.getAppContext());
                } else if (!isChecked) {
                    JPushInterface.resumePush(App.getAppContext());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_messages:
                Toast.makeText(this, "消息推送", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ly_update_pwd:
                startActivity(ActUpdatePwd.newIntent(this));
                break;
            case R.id.ly_clear_cache:
                // A tap during a running clear is ignored, so only one ClearUtil runs at a time.
                if (isClearing) {
                    break;
                }
                // A new ClearUtil is built for each clear, using the application context and the
                // same two cache directories that were used to size the cache.
                clearUtil = new ClearUtil(getApplicationContext(), getApplicationContext().getExternalCacheDir(), getApplicationContext().getCacheDir());
                clearUtil.setClearListener(this);
               clearUtil.execute();
                break;
            case R.id.ly_how_use:
                startActivity(ActUseZhinan.newIntent(this));
                break;
            case R.id.ly_chufa:
                startActivity(ActChuFa.newIntent(this));
                break;
            case R.id.ly_tiaokuan:
                startActivity(ActUseTiaokuan.newIntent(this, ""));
                break;
            case R.id.ly_shengming:
                startActivity(DisclaimerRuleAct.newIntent(this));
                break;
            case R.id.ly_invoice:
                startActivity(ActInvoice.newIntent(this));
                break;
            case R.id.ly_version_update:
                updateVersion();
                break;
            case R.id.ly_pingfen:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.ly_ask_advice:
                // Both the ask-advice and suggest rows open ActAdvice, told apart only by the "1"
                // or "2" argument.
                startActivity(ActAdvice.newIntent(this, "1"));
                break;
            case R.id.ly_suggest:
                startActivity(ActAdvice.newIntent(this, "2"));
                break;
            case R.id.btn_login_out:
                // The confirm dialog appears only when a user is logged in; otherwise the logout
                // button does nothing.
                if (Constants.hashLogin()) {
                    new AlertDialog.Builder(this)
                            .setTitle("提示").setMessage("是否退出登录?")
                            .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loginOut();
                                }
                            }).setNegativeButton("取消", null)
                            .create()
                            .show();
                }
                break;
        }
    }

    @Override
    public void onPreClear() {
        // Hides the size label and shows the spinner for the length of the clear.
        isClearing = true;
        mTvRubbish.setVisibility(View.GONE);
        set_clear_progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostClear() {
        // Drops the finished ClearUtil, allows new clears again and shows 0.00KB without measuring
        // the cache again.
        clearUtil = null;
        isClearing = false;
        mTvRubbish.setVisibility(View.VISIBLE);
        set_clear_progress.setVisibility(View.GONE);
        mTvRubbish.setText("0.00KB");
    }

    /**
     * Asks the server to log out. Only a successful response clears local login state and leaves
     * the screen.
     */
    private void loginOut() {
        Api.loginOut(this, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.isSucess()) {
                    // Local user state is cleared before the login screen opens. The clean-up
                    // intent plus finish() means this screen is not left behind it.
                    Constants.logout();
                    ToastUtil.showShort(response.getMsg());
                    startActivity(ActLogin.newIntentCleanUp(ActSet.this));
                    finish();
                } else {
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.w(error);
                // A network or server failure only logs and shows a toast, so the user stays
                // logged in.
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }


    /**
     * Fetches the newest version from the server and offers an update only when it is newer than
     * the installed build.
     */
    private void updateVersion() {
        Api.versionUpdate(this, new Response.Listener<VersionResponse>() {
            @Override
            public void onResponse(VersionResponse response) {
                if (response.isSucess()) {
                    // All three must hold: data is present, a download URL is given and the server
                    // versioncode is larger. For example, server 12 against installed 11 opens the
                    // dialog, while 11 against 11 shows the latest-version toast.
                    if (response.getData() != null && !TextUtils.isEmpty(response.getData().getUrl())
                            && Long.valueOf(response.getData().getVersioncode()) > Constants.AppInfo.getVsersionCode()) {
                        updateDialog(getString(R.string.find_new_update), response.getData().getContent(), response.getData().getUrl());
                    } else {
                        ToastUtil.showShort(R.string.this_is_the_latest_version);
                    }
                } else {
                    // A failed response shows the server's message instead of the latest-version
                    // text.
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

    /**
     * Shows the update notes, and a confirm button that downloads and installs from url through
     * InstallAppTask.
     */
    private void updateDialog(String title, String message, final String url) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(title).setMessage(message)
                .setPositiveButton(R.string.app_version_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A tap while mInstallAppTask is still set does nothing, so one download
                        // runs at a time.
                        if (mInstallAppTask == null) {
                            mInstallAppTask = new InstallAppTask(ActSet.this, getString(R.string.app_update), url);
                            mInstallAppTask.setOnLoadListener(new InstallAppTask.OnLoadListener() {
                                @Override
                                public void onFail() {
                                    if (mInstallAppTask != null) {
                                        // On failure the task is cancelled and released so that a
                                        // later tap can start a new download.
                                        mInstallAppTask.cancel(true);
                                        mInstallAppTask = null;

                                    }
                                    ToastUtil.showShort(R.string.update_error);
                                }

                                @Override
                                public void onSecuses() {
                                    if (mInstallAppTask != null) {
                                        // On success the task is released in the same way, leaving
                                        // the field null for any later update.
                                        mInstallAppTask.cancel(true);
                                        mInstallAppTask = null;
                                    }
                                }
                            });
                            mInstallAppTask.execute();
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();

    }

}
