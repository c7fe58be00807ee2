/*
 * Shows the refer-for-a-reward screen, whose one button opens the ShareSDK OnekeyShare dialog.
 * When a user is logged in, initView asks the server for share text, title and link and stores
 * them in static fields. Those fields feed the static showShare, so the share shows whatever
 * values were stored last, which are null until a response has filled them. The SDK is set up in
 * initView and stopped in onDestroy.
 */
package com.solroro.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.response.ShareInfoResponse;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ActTuijian extends BaseActivity {
    /**
     * The static fields are shared by all instances and outlive the activity. Each one is
     * overwritten only by a non-empty server value, so an empty field in a response keeps the
     * earlier value.
     */
    private static String mTmpContent;
    private static String mTmpTitle;
    private static String mTmpUrl;
    private Button mBtnShare;

    public static Intent newIntent(Context context) {
        return new Intent(context, ActTuijian.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_tuijian;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("推荐有奖");
        nvShowRight().setVisibility(View.GONE);
        mBtnShare = (Button) findViewById(R.id.btn_share);

        ShareSDK.initSDK(this);
        // Share info is fetched only for a logged-in user. For anyone else, sharing uses the
        // static fields as they are.
        if (Constants.hashLogin()) {
            getContentInfo(Constants.getUserInfo().getUserid());
        }
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(ActTuijian.this, null, true);
            }
        });
    }

    /**
     * Writes the app logo to logo.png in the external cache so that it has a file path to share.
     * It then sets up OnekeyShare with the stored title, text and URL. A null platformToShare lets
     * the user pick from the dialog.
     */
    public static void showShare(Context context, String platformToShare, boolean showContentEdit) {

        Bitmap bitmapLogo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo);
        File file = new File(context.getExternalCacheDir(), "logo.png");
        // The file is written again on each share. If writing fails, the error is only logged and
        // the same path is still given to setImagePath.
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmapLogo.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.w(e);
        }
        OnekeyShare oks = new OnekeyShare();
        // Silent mode is the inverse of showContentEdit, so the button's true call shows the edit
        // step before sending.
        oks.setSilent(!showContentEdit);
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();


        // The title, the title link, the site link and the main URL all use the same stored
        // mTmpUrl.
        oks.setTitle(mTmpTitle);
        oks.setTitleUrl(mTmpUrl);
        oks.setText(mTmpContent);
        oks.setImagePath(file.getPath());

        oks.setUrl(mTmpUrl);
        oks.setComment("分享");

        oks.setSite("ShareSDK");
        oks.setSiteUrl(mTmpUrl);
        oks.setVenueName("ShareSDK");
        oks.setVenueDescription("This is a beautiful place!");
        oks.setShareFromQQAuthSupport(false);
        oks.show(context);
    }

    private void getContentInfo(String userid) {
        Api.getShareInfo(this, userid, new Response.Listener<ShareInfoResponse>() {
            @Override
            public void onResponse(ShareInfoResponse response) {
                if (response.isSucess()) {
                    if (!TextUtils.isEmpty(response.getContent())) {
                        mTmpContent = response.getContent();
                    }
                    if (!TextUtils.isEmpty(response.getTitle())) {
                        mTmpTitle = response.getTitle();
                    }
                    if (!TextUtils.isEmpty(response.getUrl())) {
                        mTmpUrl = response.getUrl();
                    }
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
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with initSDK in initView, ending the SDK session when the screen closes.
        ShareSDK.stopSDK(this);
    }
}
