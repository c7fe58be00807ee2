/*
 * Base screen that subclasses complete by supplying a layout id. onCreate sets that layout, wires
 * the navigation back view, then calls the initView hook. On every resume it brings the JPush
 * alias and push state into line with the login state cached in Constants. Requests added through
 * addRequest are registered with RequestManager under this activity and cancelled in onDestroy.
 * The remaining helpers look up fixed navigation-bar views by id, or show alert dialogs and the
 * soft keyboard.
 */
package com.solroro.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Request;
import com.solroro.R;
import com.solroro.ui.App;
import com.solroro.util.RequestManager;
import com.ixdavan.library.util.KeyboardUtil;
import com.ixdavan.library.util.LogUtil;

import java.util.Set;

public abstract class BaseActivity extends com.ixdavan.library.base.BaseActivity {

    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initNav and initView, because both look views up by id and
        // would find nothing before it exists.
        setContentView(getLayoutId());
        initNav();
        initView();
    }

    /**
     * Empty hook run after the layout and navigation are set up; subclasses override it to bind
     * their own views.
     */
    protected void initView(){

    }




    /**
     * Tapping nv_back finishes the screen; layouts without that id get no handler, because the
     * null check skips them.
     */
    protected void initNav() {
        final View back = findViewById(R.id.nv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Layout resource id that onCreate passes to setContentView; every concrete screen must supply
     * one.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a login or logout made on another screen takes effect when the
        // user comes back to this one.
        pushFollowsLogin();
    }

    /**
     * JPush follows the login state, on every resume of a screen: a logged-in user gets alias
     * "user_<userid>" and push resumed unless turned off in the settings; otherwise the alias is
     * cleared and push stopped.
     */
    public static void pushFollowsLogin() {
        if (Constants.hashLogin()) {
            String alias = "";
            if (Constants.hashLogin()) {
                alias = "user_" + Constants.getUserInfo().getUserid();
            } else {
                alias = "";
            }

            // The callback only logs the alias reported back; the result code and tags are not
            // used.
            JPushInterface.setAlias(App.getAppContext(),
                    alias, new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> tags) {
                            LogUtil.d(alias);
                        }
                    });

            // Push is resumed only when the stored voice preference is on; otherwise this branch
            // leaves the push state as it was.
            if (App.getPreferenceManager().isPushVoice()) {
                JPushInterface.resumePush(App.getAppContext());
            }
        } else {
            JPushInterface.setAlias(App.getAppContext(), null, null);
            JPushInterface.stopPush(App.getAppContext());

        }
    }

    /**
     * Expects the layout to hold nv_tv_title as a TextView, because the cast is unchecked.
     */
    public void nvSetTitle(String values) {
        ((TextView) findViewById(R.id.nv_tv_title)).setText(values);
    }

    /**
     * Only looks up and returns the view cast to ImageView; its visibility and handlers are left
     * to the caller.
     */
    public ImageView nvShowLeft() {
        return (ImageView) findViewById(R.id.nv_back);
    }

    public TextView nvShowRight() {
        return (TextView) findViewById(R.id.nv_right_tv);
    }

    public ImageView nvShowRightImage() {
        return (ImageView) findViewById(R.id.nv_right);
    }

    /**
     * Unlike the plain getters, this one does nothing when the layout has no nv_right_tv.
     */
    public void nvSetRightText(int resId, View.OnClickListener lis) {
        TextView rightTV = ((TextView) findViewById(R.id.nv_right_tv));
        if (rightTV != null) {
            rightTV.setText(resId);
            rightTV.setOnClickListener(lis);
        }
    }


    /**
     * The request is tagged with this activity, which lets onDestroy cancel it by the same tag.
     */
    protected void addRequest(Request<?> request) {
        RequestManager.addRequest(request, this);
    }

    @Override
    protected void onDestroy() {
        // Pending requests tagged with this activity are cancelled before the base class tears the
        // screen down.
        RequestManager.cancelAll(this);
        super.onDestroy();
    }


    protected void showAlertDialog(String msg) {
        // A null listener on the positive button means a tap just dismisses the dialog.
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", null).create().show();
    }

    protected void showAlertDialogNoCancel(String msg,String posiText, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(posiText, listener).create().show();
    }

    public Button nvGetRightImageView() {
        return (Button) findViewById(R.id.active_right);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button also gives up its space in the layout.
     */
    public void nvShowRightButton(boolean show) {
        View rightImageButton = findViewById(R.id.active_right);

        if (show) {
            rightImageButton.setVisibility(View.VISIBLE);
        }
        else {
            rightImageButton.setVisibility(View.GONE);
        }
    }

    public void hideKeyboard() {
        KeyboardUtil.hideSoftInput(this);
    }
    public void showKeyboard(View view){
        // Flag 0 asks for the keyboard with no extra options; the view usually needs focus for the
        // request to take effect.
        InputMethodManager inputMgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(view, 0);
    }


}
