/*
 * First step of posting a shipment: the send time, and the start and end region with a detailed
 * address each. Fields start from the shipment passed in (a re-post) or else from the stored
 * draft. Saved addresses and the detail lookup come back through onActivityResult by request code.
 * next() validates, writes a new shipment's route into the draft and opens SendGoodsInfoAct. The
 * screen closes itself when an ISOK_TO_MAIN event arrives.
 */
package com.solroro.ui.goodsowner.userinfo.sendgoods;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.event.EventAction;
import com.solroro.event.EventType;
import com.solroro.model.DeliverInfo;
import com.solroro.ui.personal.MyAddressManageAct;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.solroro.widget.SelectTimeWindow;

import de.greenrobot.event.EventBus;

/**
 * 我要发货: send time, start and end region and detailed address (typed, looked up, or a saved
 * address), then on to SendGoodsInfoAct. With info (a re-post) the fields start from it; without,
 * from the draft, and the route chosen here is written into the draft before going on.
 */
public class WantSendGoodsAct extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell onActivityResult which fields a result fills.
     */
    private static final int START_SAVED = 1, END_SAVED = 2, START_DETAILS = 3, END_DETAILS = 4;

    private TextView mTvTime;
    private EditText mEtStart, mEtEnd;
    private TextView mTvStartDetails, mTvEndDetails;
    /**
     * Null for a new shipment; otherwise it is passed on to the next screen and the draft is left
     * alone.
     */
    private DeliverInfo info;

    public static Intent newIntent(Context context, DeliverInfo info) {
        Intent intent = new Intent(context, WantSendGoodsAct.class);
        intent.putExtra("info", info);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_want_send_goods;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("我要发货");
        nvShowRight().setVisibility(View.GONE);
        // A failed registration is only logged, so the screen still opens without the closing
        // event.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtil.w(e);
        }
        mTvTime = (TextView) findViewById(R.id.tv_send_time);
        mEtStart = (EditText) findViewById(R.id.et_start_loc);
        mEtEnd = (EditText) findViewById(R.id.et_end_loc);
        mTvStartDetails = (TextView) findViewById(R.id.tv_start_details);
        mTvEndDetails = (TextView) findViewById(R.id.tv_end_details);
        mTvTime.setOnClickListener(this);
        mTvStartDetails.setOnClickListener(this);
        mTvEndDetails.setOnClickListener(this);
        findViewById(R.id.tv_start_common).setOnClickListener(this);
        findViewById(R.id.tv_end_common).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);

        info = (DeliverInfo) getIntent().getSerializableExtra("info");
        // With neither a passed shipment nor a draft, every field starts empty.
        DeliverInfo from = info != null ? info : Constants.getDeliverInfo();
        if (from != null) {
            mTvTime.setText(from.getDeliver_time());
            mEtStart.setText(from.getStartLocation());
            mTvStartDetails.setText(from.getStartAddress());
            mEtEnd.setText(from.getEndLocation());
            mTvEndDetails.setText(from.getEndAddress());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_time:
                hideKeyboard();
                new SelectTimeWindow(this, new SelectTimeWindow.Listener() {
                    @Override
                    public void cancle(SelectTimeWindow window, String name) {
                        window.dismiss();
                    }

                    @Override
                    public void select_finish(SelectTimeWindow window, String dateTime) {
                        mTvTime.setText(dateTime);
                        window.dismiss();
                    }
                }).showPopupWindow(findViewById(R.id.nv_back));
                break;
            case R.id.tv_start_common:
                // The saved-address list is opened with "1" for the start and "2" for the end, and
                // it answers with start_* or end_* extras to match.
                startActivityForResult(MyAddressManageAct.newIntent(this, "1"), START_SAVED);
                break;
            case R.id.tv_end_common:
                startActivityForResult(MyAddressManageAct.newIntent(this, "2"), END_SAVED);
                break;
            case R.id.tv_start_details:
                startActivityForResult(ChooseDetailsAddressAct.newIntent(this), START_DETAILS);
                break;
            case R.id.tv_end_details:
                startActivityForResult(ChooseDetailsAddressAct.newIntent(this), END_DETAILS);
                break;
            case R.id.btn_next:
                next();
                break;
        }
    }

    private void next() {
        String time = mTvTime.getText().toString();
        // Regions are trimmed but the time and detail texts are not; the checks run in order and
        // only the first missing field is toasted.
        String start = mEtStart.getText().toString().trim();
        String startDetails = mTvStartDetails.getText().toString();
        String end = mEtEnd.getText().toString().trim();
        String endDetails = mTvEndDetails.getText().toString();
        if (TextUtils.isEmpty(time)) {
            ToastUtil.showShort("请填写发货时间");
        } else if (TextUtils.isEmpty(start)) {
            ToastUtil.showShort("请填写起点");
        } else if (TextUtils.isEmpty(startDetails)) {
            ToastUtil.showShort("请填写起点详细地址");
        } else if (TextUtils.isEmpty(end)) {
            ToastUtil.showShort("请填写终点");
        } else if (TextUtils.isEmpty(endDetails)) {
            ToastUtil.showShort("请填写终点详细地址");
        } else {
            // A re-post leaves the draft untouched.
            if (info == null) {
                // The draft holds the route chosen here, so the next new shipment starts from it.
                DeliverInfo draft = Constants.getDeliverInfo();
                if (draft == null) {
                    draft = new DeliverInfo();
                }
                draft.setDeliver_time(time);
                draft.setStartLocation(start);
                draft.setStartAddress(startDetails);
                draft.setEndLocation(end);
                draft.setEndAddress(endDetails);
                Constants.saveDeliverInfo(draft);
            }
            startActivity(SendGoodsInfoAct.newIntent(this, time, start, startDetails, end, endDetails, info));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the fields as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case START_SAVED:
                // A saved address fills both the region and the detail field for that end.
                mEtStart.setText(data.getStringExtra("start_loc"));
                mTvStartDetails.setText(data.getStringExtra("start_address"));
                break;
            case END_SAVED:
                mEtEnd.setText(data.getStringExtra("end_loc"));
                mTvEndDetails.setText(data.getStringExtra("end_address"));
                break;
            case START_DETAILS:
                mTvStartDetails.setText(data.getStringExtra("start_address"));
                break;
            case END_DETAILS:
                // ChooseDetailsAddressAct answers under "start_address" for either end
                mTvEndDetails.setText(data.getStringExtra("start_address"));
                break;
        }
    }

    /**
     * SendGoodsInfoAct posts ISOK_TO_MAIN once the shipment is posted.
     */
    public void onEventMainThread(EventAction action) {
        if (action.getType() == EventType.ISOK_TO_MAIN) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
