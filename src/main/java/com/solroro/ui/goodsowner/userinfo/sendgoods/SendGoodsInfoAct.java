/*
 * Lets a goods owner fill in the details of one shipment and submit them with Api.sendOrders:
 * product, category, weight, loading and unloading contacts, prices, settlement method with period
 * days, and an invoice flag. The route (time, start and end) comes in through the launching
 * Intent, together with an optional DeliverInfo that prefills the form. initView fetches three
 * option lists for the popup pickers. If a list is still empty when its picker is opened, the
 * picker calls its loader with true, and the loader's success callback reopens the picker. When no
 * DeliverInfo was passed, onPause stores the form as a draft through Constants.saveDeliverInfo and
 * onResume restores it from Constants.getDeliverInfo. EventBus events update contact names or
 * close the screen.
 */
package com.solroro.ui.goodsowner.userinfo.sendgoods;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.event.EventAction;
import com.solroro.event.EventType;
import com.solroro.model.DeliverInfo;
import com.solroro.model.UsualPerson;
import com.solroro.response.BaseResponse;
import com.solroro.response.TransportProductResponse;
import com.solroro.ui.ActGetGoodsPersonInfo;
import com.solroro.ui.MainActivity;
import com.solroro.ui.goodsowner.userinfo.AuthenticationGetiAct;
import com.solroro.ui.goodsowner.userinfo.AuthenticationQiyeAct;
import com.solroro.ui.personal.ActZhuangGoodsInfo;
import com.solroro.util.LogUtil;
import com.solroro.util.RequestManager;
import com.solroro.util.ToastUtil;
import com.solroro.widget.MyTextView;
import com.solroro.widget.OnWheelChangedListener;
import com.solroro.widget.WheelView;
import com.solroro.widget.adapter.ArrayWheelAdapter;
import com.ixdavan.library.dialog.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发货信息
 * 
 */
public class SendGoodsInfoAct extends BaseActivity implements OnClickListener{

    /**
     * Rows and input widgets bound in initView; their current text, not the String fields further
     * down, is what the finish button reads and validates.
     */
    private LinearLayout mLayoutChooseTrsPro;
    private LinearLayout mLayoutProType;
    private LinearLayout mLayoutPayDate;
    private TextView mTvTrsName;
    private EditText mTvProDductName;
    private TextView mTvProDucttype;
    private EditText mTvProDductWidget;
    private EditText mEtTrsPrice;
    private EditText mEtGoodsPrice;
    private TextView mEtPayMethod;
    private TextView mEtPayMoneyDay;
    private RelativeLayout mLayoutZhuangInfo;
    private RelativeLayout mLayoutXieInfo;
    private TextView mTvZhuangName;
    private TextView mTvXieName;
    private ImageView mImgChooseTrsPro;
    private ImageView mImgCheckBox;

    private Button mBtnFinish;

    /**
     * Transport product names; starts as the list referenced by MainActivity.types and is replaced
     * by a new list when loadTrsProducts succeeds.
     */
    private ArrayList<String> trsProducts;
    /**
     * Passed as the first argument to Api.getInfo for this list and to RequestManager.cancelAll in
     * onDestroy, so requests for this list are matched by this object.
     */
    private final Object mTrsProductsLock = new Object();

    /**
     * Product category names; starts as MainActivity.productType and is replaced by a new list
     * when loadProductsType succeeds. The lock object below pairs with it as above.
     */
    private ArrayList<String> productTypes;
    private final Object mProductTypesLock = new Object();

    /**
     * Period-day labels shown on the wheel; starts as MainActivity.payDays and is rebuilt by
     * loadPayDays.
     */
    private String[] payDay;
    /**
     * Filled by loadPayDays with the code of the label at the same index in payDay.
     */
    private String[] payDayCode;
    private final Object mPayDaysLock = new Object();

    /**
     * Content view of the most recently built popup; each picker inflates a new one.
     */
    private View mView = null;

    private LayoutInflater inflater = null;
    /**
     * The single popup currently in use. Every picker replaces it, and listeners inside call
     * dismiss on this field, so they act on whichever popup is current at click time.
     */
    private PopupWindow popupWin;

    protected List<String> mSelected = new ArrayList<String>();

    private LinearLayout mLayoutPayDay;
    private LinearLayout mLayoutChooseMethod;

    /**
     * wheelDays is the wheel of the open day picker; payDayIndex is its chosen position as a
     * string; isCheck true means the invoice box shows unchecked, so the next tap checks it.
     */
    private WheelView wheelDays;
    private String payDayIndex;
    private boolean isCheck = true;

    /**
     * Mobile numbers of the loading (phone) and unloading (twoPhone) contacts. They are not shown
     * on screen. They are set only from picker results, the passed DeliverInfo or the draft, and
     * are sent with the order as they stand, which may be null.
     */
    private String phone;
    private String twoPhone;

    /**
     * Route values read from the Intent extras in initView; onResume may fill them from the draft
     * when sendTime is empty.
     */
    private String sendTime;
    private String startAddress;
    private String startDetailsAddress;
    private String endAddress;
    private String endDetailsAddress;
    /**
     * Copies of widget text, taken when the finish button is pressed and when saveDeliverInfo
     * builds the draft.
     */
    private String trsProduct;
    private String productName;
    private String productType;
    private String zhuangName;
    private String weight;
    private String xieName;
    private String trsPrice;
    private String goodsPrice;
    /**
     * The pay-method popup sets "1" or "2" here, but the finish button and saveDeliverInfo then
     * replace it with the displayed text of mEtPayMethod, and that text is what gets sent.
     */
    private String payMethod;
    /**
     * "1" asks for an invoice and "0" does not; initView starts it at "0".
     */
    private String ifInvoice;

    /**
     * info is the DeliverInfo passed in the Intent; when it is non-null the form is prefilled from
     * it and onPause/onResume skip the draft. mInFo holds the draft snapshot.
     */
    private DeliverInfo info;
    private DeliverInfo mInFo;

    /**
     * Builds the launch Intent. initView reads back each extra under the same key, and reads
     * "info" with getSerializableExtra. Pass null for info to start a new shipment, which turns on
     * draft saving and restoring.
     */
    public static Intent newIntent(Context context, String sendTime, String start, String startDetails, String end, String endDetails, DeliverInfo info) {
        Intent it = new Intent(context, SendGoodsInfoAct.class);
        it.putExtra("send_time", sendTime);
        it.putExtra("start_address", start);
        it.putExtra("start_details_address", startDetails);
        it.putExtra("end_address", end);
        it.putExtra("end_details_address", endDetails);
        it.putExtra("info", info);
        return it;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_send_goods_info;
    }

    @Override
    protected void initView() {
        super.initView();
        // Resizes the window instead of panning when the soft keyboard opens, so the lower fields
        // stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        try {
            // Registration lets onEventMainThread receive EventAction posts; a failure is only
            // logged.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtil.w(e);
        }
        nvSetTitle("发货信息");
        // The title bar's right-hand button is not used on this screen.
        nvShowRight().setVisibility(View.GONE);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtil.w(e);
        }
        // A null value here means a new shipment; every later null check on info depends on this.
        info = (DeliverInfo) getIntent().getSerializableExtra("info");
        
        sendTime = getIntent().getStringExtra("send_time");
        startAddress = getIntent().getStringExtra("start_address");
        startDetailsAddress = getIntent().getStringExtra("start_details_address");
        endAddress = getIntent().getStringExtra("end_address");
        endDetailsAddress = getIntent().getStringExtra("end_details_address");

        mLayoutChooseTrsPro = (LinearLayout) findViewById(R.id.ly_choose_trs_product);
        mImgChooseTrsPro = (ImageView) findViewById(R.id.img_choose_trs_product);
        mTvTrsName = (TextView) findViewById(R.id.et_trs_name);
        mTvProDductName = (EditText) findViewById(R.id.et_product_name);
        mTvProDucttype = (TextView) findViewById(R.id.et_product_type);
        mLayoutProType = (LinearLayout) findViewById(R.id.ly_choose_pro_type);
        mTvProDductWidget = (EditText) findViewById(R.id.et_widget);
        mLayoutZhuangInfo = (RelativeLayout) findViewById(R.id.ly_zhuang_name);
        mLayoutXieInfo = (RelativeLayout) findViewById(R.id.ly_xie_info);
        mTvZhuangName = (TextView) findViewById(R.id.tv_name_one);
        mTvXieName = (TextView) findViewById(R.id.tv_name_two);
        mEtTrsPrice = (EditText) findViewById(R.id.et_trs_price);
        mEtGoodsPrice = (EditText) findViewById(R.id.et_goods_price);
        mEtPayMethod = (TextView) findViewById(R.id.et_pay_method);
        mEtPayMoneyDay = (TextView) findViewById(R.id.et_pay_day);

        mImgCheckBox = (ImageView) findViewById(R.id.check_box);

        mBtnFinish = (Button) findViewById(R.id.btnfinish);
        mLayoutPayDate = (LinearLayout) findViewById(R.id.ly_pay_date);
        mLayoutChooseMethod = (LinearLayout) findViewById(R.id.ly_choose_method);
        mLayoutPayDay = (LinearLayout) findViewById(R.id.ly_pay_day);
        // Hidden until a period settlement is chosen, either by the pay-method popup or by the
        // prefill below.
        mLayoutPayDay.setVisibility(View.GONE);

        mLayoutZhuangInfo.setOnClickListener(this);
        mLayoutXieInfo.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);
        mLayoutChooseTrsPro.setOnClickListener(this);
        mLayoutProType.setOnClickListener(this);
        mLayoutPayDate.setOnClickListener(this);
        mLayoutChooseMethod.setOnClickListener(this);

        // Shows the lists cached in MainActivity at once, then refreshes all three with false: no
        // progress dialog and no popup. Each result replaces its field when it arrives.
        trsProducts = MainActivity.types;
        productTypes = MainActivity.productType;
        payDay = MainActivity.payDays;
        loadTrsProducts(false);
        loadProductsType(false);
        loadPayDays(false);

        ifInvoice = "0";
        mImgCheckBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap first checks that the user's profile has an invoice title. Without one,
                // the flag is forced to "0" and a dialog offers to open the authentication screen
                // to add it.
                String mTitle = Constants.getUserInfo().getInvoiceTitle();
                if (TextUtils.isEmpty(mTitle)) {
                    ifInvoice = "0";
                    DialogUtil.getAlertDialog(SendGoodsInfoAct.this, false, "提示", "请在认证信息中补充发票信息", R.string.supplementary_information, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Identity type "1" opens AuthenticationGetiAct; any other value, null
                            // included, opens AuthenticationQiyeAct. Both receive "isFirst" and
                            // the identity type.
                            if("1".equals(Constants.getUserInfo().getIdentityType())){
                                startActivity(AuthenticationGetiAct.newIntent(SendGoodsInfoAct.this, "isFirst", Constants.getUserInfo().getIdentityType()));
                            }else{
                                startActivity(AuthenticationQiyeAct.newIntent(SendGoodsInfoAct.this, "isFirst", Constants.getUserInfo().getIdentityType()));
                            }
                            
                        }
                    }).show();
                } else {
                    // Toggle: with isCheck true, the box is drawn checked, the flag becomes "1"
                    // and isCheck flips to false; the next tap reverses all three.
                    if (isCheck) {
                        mImgCheckBox.setImageResource(R.mipmap.ic_check_check);
                        ifInvoice = "1";
                        isCheck = false;
                    } else {
                        mImgCheckBox.setImageResource(R.mipmap.ic_check_normal);
                        ifInvoice = "0";
                        isCheck = true;
                    }
                }
            }
        });

        // Prefills from the passed DeliverInfo; the weight field receives the remaining weight,
        // not a total.
        if (info != null) {
            mTvTrsName.setText(info.getTransportProduct());
            mTvProDductName.setText(info.getProductName());
            mTvProDucttype.setText(info.getProductType());
            mTvProDductWidget.setText(info.getRemainWeight());
            mTvZhuangName.setText(info.getLoadContactName());
            mTvXieName.setText(info.getDischargeContactName());
            mEtTrsPrice.setText(info.getTransportPrice());
            mEtGoodsPrice.setText(info.getGoodsPrice());
            phone = info.getLoadContactMobile();
            twoPhone = info.getDischargeContactMobile();
            // This local variable shadows the field. The settle-way text "预付" maps to "1"; any
            // other text, including null, maps to "2", the period branch below.
            String payMethod;
            if("预付".equals(info.getSettleWay())){
                payMethod = "1";
            }else{
                payMethod = "2";
            }
            // An invoice text of "是" gives "1", any other non-empty text gives "0", and an empty
            // one keeps the default "0".
            if(!TextUtils.isEmpty(info.getIssueInvoice())){
                ifInvoice = "是".equals(info.getIssueInvoice())?"1":"0";
            }
            // Keeps the checkbox image and isCheck consistent with the flag just derived, so the
            // toggle starts from the right state.
            if ("0".equals(ifInvoice)) {
                isCheck = true;
                mImgCheckBox.setImageResource(R.mipmap.ic_check_normal);
            } else {
                isCheck = false;
                mImgCheckBox.setImageResource(R.mipmap.ic_check_check);
            }

            // For period settlement, the pay-day row is shown with the period name from info; for
            // prepaid it stays hidden.
            if ("1".equals(payMethod)) {
                mEtPayMethod.setText("预付");
                mLayoutPayDay.setVisibility(View.GONE);
            } else {
                mLayoutPayDay.setVisibility(View.VISIBLE);
                mEtPayMethod.setText("期结");
                mEtPayMoneyDay.setText(info.getPeriodDaysName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the rows and the button registered in initView; the invoice
        // checkbox has its own listener.
        switch (v.getId()) {
            case R.id.ly_choose_trs_product:// 选择运输产品
                // Hides the keyboard before opening the picker so it does not cover the popup.
                hideKeyboard();
                showChooseProPopu();
                break;
            case R.id.ly_choose_pro_type:// 选择货物类别
                hideKeyboard();
                showChooseProTypePopu();
                break;
            case R.id.ly_zhuang_name:// 装货人信息
                // Request code 2 is for the loading contact and 1 for the unloading contact;
                // onActivityResult branches on the same numbers.
                startActivityForResult(ActZhuangGoodsInfo.newIntent(this), 2);
                break;
            case R.id.ly_xie_info:// 卸货人信息
                startActivityForResult(ActGetGoodsPersonInfo.newIntent(this), 1);
                break;
            case R.id.ly_choose_method:// 付款方式
                hideKeyboard();
                choosePayMethod(findViewById(R.id.layout_main));
                break;
            case R.id.ly_pay_date:// 期结天数
                // Makes the day text visible with a hint before the wheel opens, in case prefill
                // or a draft hid it.
                mEtPayMoneyDay.setVisibility(View.VISIBLE);
                mEtPayMoneyDay.setHint("请选择期结天数");
                hideKeyboard();
                choosePayDay();
                break;
            case R.id.btnfinish:// 完成
                // Validation runs in field order, and the first empty value shows a toast and
                // leaves the switch without submitting. For example, if only the weight is empty,
                // "请填写重量" appears and the later checks are not reached.
                if(TextUtils.isEmpty(sendTime)){
                    ToastUtil.showShort("请填写发货时间");
                    break;
                }
                if(TextUtils.isEmpty(startAddress)){
                    ToastUtil.showShort("请填写起点");
                    break;
                }
                if(TextUtils.isEmpty(startDetailsAddress)){
                    ToastUtil.showShort("请填写起点详细地址");
                    break;
                }
                if(TextUtils.isEmpty(endAddress)){
                    ToastUtil.showShort("请填写终点");
                    break;
                }
                if(TextUtils.isEmpty(endDetailsAddress)){
                    ToastUtil.showShort("请填写终点详细地址");
                    break;
                }
                // Each value is read from its widget just before its check, so the submitted text
                // is exactly what is displayed.
                trsProduct = mTvTrsName.getText().toString();
                if (TextUtils.isEmpty(trsProduct)) {
                    ToastUtil.showShort("请输入或选择运输产品");
                    break;
                }
                productName = mTvProDductName.getText().toString();
                if (TextUtils.isEmpty(productName)) {
                    ToastUtil.showShort("请填写产品名称");
                    break;
                }
                productType = mTvProDucttype.getText().toString();
                if (TextUtils.isEmpty(productType)) {
                    ToastUtil.showShort("请选择产品类别");
                    break;
                }
                weight = mTvProDductWidget.getText().toString();
                if (TextUtils.isEmpty(weight)) {
                    ToastUtil.showShort("请填写重量");
                    break;
                }
                zhuangName = mTvZhuangName.getText().toString();
                if (TextUtils.isEmpty(zhuangName)) {
                    ToastUtil.showShort("请填写装货人信息");
                    break;
                }
                xieName = mTvXieName.getText().toString();
                if (TextUtils.isEmpty(xieName)) {
                    ToastUtil.showShort("请填写收货人信息");
                    break;
                }
                trsPrice = mEtTrsPrice.getText().toString();
                if (TextUtils.isEmpty(trsPrice)) {
                    ToastUtil.showShort("请填写运输单价");
                    break;
                }
                goodsPrice = mEtGoodsPrice.getText().toString();
                if (TextUtils.isEmpty(goodsPrice)) {
                    ToastUtil.showShort("请填写货物单价");
                    break;
                }
                payMethod = mEtPayMethod.getText().toString();
                if (TextUtils.isEmpty(payMethod)) {
                    ToastUtil.showShort("请选择结算方式");
                    break;
                }
                // Period days are required only when the settlement text is "期结"; with "预付" the
                // empty day text is sent as it is.
                String payDays = mEtPayMoneyDay.getText().toString();
                if("期结".equals(payMethod)){
                    if (TextUtils.isEmpty(payDays)) {
                        ToastUtil.showShort("请选择期结天数");
                        break;
                    }
                }
                
                
                if(info==null){
                    // The phones come from the fields, not from the screen, so they reflect the
                    // last picker result, prefill or draft.
                    saveOrders(sendTime, startAddress, startDetailsAddress, endAddress, endDetailsAddress, trsProduct, productName, productType, weight, zhuangName, phone, xieName, twoPhone, trsPrice, goodsPrice, payMethod, payDays,
                            ifInvoice);
                }else{
                    saveOrders(sendTime, startAddress, startDetailsAddress, endAddress, endDetailsAddress, trsProduct, productName, productType, weight, zhuangName, phone, xieName, twoPhone, trsPrice, goodsPrice, payMethod, payDays,
                            ifInvoice);
                }
                
                break;
        }
    }

    /**
     * Shows the popup just built, below the top anchor.
     */
    private void showPopup() {
        // The popup resizes for the keyboard and drops down under the view with id top.
        popupWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWin.showAsDropDown(findViewById(R.id.top));
        // Installs the dismiss listener on the popup just shown.
        dissmissPopuwindow();
    }

    private void dissmissPopuwindow() {
        // Runs whenever the popup closes, whether by an item choice or a tap outside, and makes
        // the finish button visible again.
        popupWin.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (popupWin != null) {
                    popupWin.dismiss();
                    mBtnFinish.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: // 卸货人信息
                // A cancelled pick keeps the name and phone already chosen.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Both picker screens return their choice as the extras "name" and
                        // "phone".
                        xieName = data.getExtras().getString("name");
                        twoPhone = data.getExtras().getString("phone");
                        mTvXieName.setText(xieName);
                        // Writes the draft right away with both contacts, so the new pick is part
                        // of the snapshot that onResume reads back.
                        saveDeliverInfo( zhuangName, phone, xieName, twoPhone);
                    }
                }
                break;

            case 2:// 装货人信息
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        zhuangName = data.getExtras().getString("name");
                        phone = data.getExtras().getString("phone");
                        mTvZhuangName.setText(zhuangName);
                        // Same as above for the loading contact, whose phone goes into the field
                        // phone.
                        saveDeliverInfo( zhuangName, phone, xieName, twoPhone);
                    }
                }
                break;
        }

    }

    private void showChooseProPopu() {
        // Builds one MyTextView row per transport product. A tap on a row writes that name into
        // the field and closes the popup. With no list, it calls loadTrsProducts(true), whose
        // success callback calls this method again.
        mView = inflater.inflate(R.layout.choose_trs_product, null);
        LinearLayout mLyAdd = (LinearLayout) mView.findViewById(R.id.ly_add_layout);
        if (trsProducts != null && !trsProducts.isEmpty()) {

            if (trsProducts != null && trsProducts.size() > 0) {
                for (int i = 0; i < trsProducts.size(); i++) {
                    MyTextView mTextView = new MyTextView(this);
                    mTextView.setName(trsProducts.get(i).toString());
                    // A final copy of i, so each row's listener reads its own entry.
                    final int index = i;
                    mTextView.tvOnClick().setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mTvTrsName.setText(trsProducts.get(index).toString());
                            popupWin.dismiss();
                        }
                    });
                    mLyAdd.addView(mTextView);
                }
            }
            // A full-width popup with parent height, focusable, closed by touching outside it, on
            // a fully transparent background.
            popupWin = new PopupWindow(mView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            popupWin.setContentView(mView);
            popupWin.setWidth(Constants.screenWidth);
            popupWin.setHeight(LayoutParams.MATCH_PARENT);
            popupWin.setFocusable(true);
            popupWin.setOutsideTouchable(true);
            popupWin.update();
            popupWin.setBackgroundDrawable(new ColorDrawable(0));
            showPopup();
        } else {
            loadTrsProducts(true);
        }
    }

    private void showChooseProTypePopu() {
        // Same pattern for product categories, except that the chosen category is also stored in
        // productType.
        mView = inflater.inflate(R.layout.choose_trs_product, null);
        LinearLayout mLyAdd = (LinearLayout) mView.findViewById(R.id.ly_add_layout);
        if (productTypes != null && !productTypes.isEmpty()) {
            if (productTypes != null && productTypes.size() > 0) {
                for (int i = 0; i < productTypes.size(); i++) {
                    MyTextView mTextView = new MyTextView(this);
                    mTextView.setName(productTypes.get(i).toString());
                    final int index = i;
                    mTextView.tvOnClick().setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String chosenType = productTypes.get(index).toString();
                            productType = productTypes.get(index).toString();
                            mTvProDucttype.setText(chosenType);
                            popupWin.dismiss();
                        }
                    });
                    mLyAdd.addView(mTextView);
                }
            }
            popupWin = new PopupWindow(mView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            popupWin.setContentView(mView);
            popupWin.setWidth(Constants.screenWidth);
            popupWin.setHeight(LayoutParams.MATCH_PARENT);
            popupWin.setFocusable(true);
            popupWin.setOutsideTouchable(true);
            popupWin.update();
            popupWin.setBackgroundDrawable(new ColorDrawable(0));
            showPopup();
        } else {
            loadProductsType(true);
        }
    }

    /**
     * In this picker payDayIndex holds the wheel position as a string.
     * Example: stopping on the third entry stores "2", and confirming shows payDay[2].
     */
    private void choosePayDay() {
        // Reset so that confirming without scrolling falls back to the first entry.
        payDayIndex = "";
        mView = inflater.inflate(R.layout.choose_pay_days, null);

        wheelDays = (WheelView) mView.findViewById(R.id.days);
        TextView mTvFinish = (TextView) mView.findViewById(R.id.tv_finish);
        TextView mTvCancle = (TextView) mView.findViewById(R.id.tv_cancle);
        // The wheel shows seven rows at a time.
        wheelDays.setVisibleItems(7); // Number of items

        // With no labels loaded, loadPayDays(true) fetches them and its callback reopens this
        // picker.
        if (payDay != null && payDay.length != 0) {
            wheelDays.setViewAdapter(new ArrayWheelAdapter<String>(this, payDay));
            wheelDays.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Updates the day text live while the wheel turns and records the new
                    // position. For example, scrolling from 0 to 2 shows payDay[2] and stores "2".
                    if (wheel == wheelDays) {
                        if (TextUtils.isEmpty(String.valueOf(newValue))) {
                            payDayIndex = String.valueOf(oldValue);
                        } else {
                            payDayIndex = String.valueOf(newValue);
                        }
                        mEtPayMoneyDay.setText(payDay[newValue].toString());
                    }
                }
            });

            mTvFinish.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // No scrolling leaves payDayIndex empty, so "0" selects the first label.
                    if (TextUtils.isEmpty(payDayIndex)) {
                        payDayIndex = "0";
                    }
                    int index = Integer.valueOf(payDayIndex);
                    mEtPayMoneyDay.setText(payDay[index].toString());
                    popupWin.dismiss();
                }
            });

            mTvCancle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel only closes the popup, so any text already set while scrolling stays
                    // in the field.
                    popupWin.dismiss();
                }
            });

            popupWin = new PopupWindow(mView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            popupWin.setContentView(mView);
            popupWin.setWidth(Constants.screenWidth);
            popupWin.setHeight(LayoutParams.MATCH_PARENT);
            popupWin.setFocusable(true);
            popupWin.setOutsideTouchable(true);
            popupWin.update();
            popupWin.setBackgroundDrawable(new ColorDrawable(0));
            showPopup();
        } else {
            loadPayDays(true);
        }

    }

    private void choosePayMethod(View views) {
        // Offers two settlement options, and the chosen option's own text becomes the displayed
        // settlement method.
        mView = inflater.inflate(R.layout.choose_pay_method, null);

        final TextView tvOne = (TextView) mView.findViewById(R.id.tv_method_one);
        final TextView tvTwo = (TextView) mView.findViewById(R.id.tv_method_two);

        tvOne.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mLayoutPayDay.setVisibility(View.GONE);
                payMethod = "1";
                mEtPayMethod.setText(tvOne.getText().toString());
                // Prepaid clears the chosen day and its text, so no period days are sent with it.
                payDayIndex="";
                mEtPayMoneyDay.setText("");
                mLayoutPayDate.setBackgroundResource(R.drawable.gray_edit_bg_shape);
                // A disabled row no longer delivers clicks, so the day picker cannot be opened for
                // prepaid; the grey background shows this.
                mLayoutPayDate.setEnabled(false);
                popupWin.dismiss();
            }
        });

        tvTwo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mLayoutPayDay.setVisibility(View.VISIBLE);
                mEtPayMoneyDay.setVisibility(View.VISIBLE);
                mEtPayMoneyDay.setHint("请选择期结天数");
                // Period settlement restores the normal background and re-enables the day row,
                // reversing the prepaid option.
                mLayoutPayDate.setBackgroundResource(R.drawable.reg_edit_bg_shape);
                mLayoutPayDate.setEnabled(true);
                payMethod = "2";
                mEtPayMethod.setText(tvTwo.getText().toString());
                popupWin.dismiss();
            }
        });

        popupWin = new PopupWindow(mView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWin.setContentView(mView);
        popupWin.setWidth(Constants.screenWidth);
        popupWin.setHeight(LayoutParams.MATCH_PARENT);
        popupWin.setFocusable(true);
        popupWin.setOutsideTouchable(true);
        popupWin.update();
        popupWin.setBackgroundDrawable(new ColorDrawable(0));
        showPopup();
    }

    /**
     * 提交运单(发货信息)
     */
    private void saveOrders(String sendTime, String start, String startDetails, String end, String endDetails, String trsName, String prodName, String prodType, String weight, String oneName, String onePhone
            , String twoName, String twoPhone, String trsPrice, String goodsPrice,
            String payMethod, String payDay, String isInvoice) {
        // The dialog is dismissed on both success and error, so it never outlives the request.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "提交中...");

        // Shown before the request is made; both callbacks below dismiss it.
        loading.show();
        Api.sendOrders(this, sendTime, start, startDetails, end, endDetails, trsName, prodName, prodType, weight, oneName, onePhone
                , twoName, twoPhone, trsPrice, goodsPrice,
                payMethod, payDay, isInvoice, new Response.Listener<BaseResponse>() {

                    @Override
                    public void onResponse(BaseResponse response) {
                        loading.dismiss();
                        // On success, the other screens are notified, the server message is shown,
                        // the order screen opens and this one finishes. On a failed response only
                        // the message is shown and the form stays for correction.
                        if (response.isSucess()) {
                            // Posted to every registered subscriber, including this activity,
                            // whose onEventMainThread also calls finish for this type.
                            EventAction action = new EventAction(EventType.ISOK_TO_MAIN);
                            action.data6 = "isOk";
                            EventBus.getDefault().post(action);
                            ToastUtil.showShort(response.getMsg());
                            startActivity(SendGoodsOrderAct.newIntent(SendGoodsInfoAct.this));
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
                        ToastUtil.showShort(R.string.load_service_error);
                    }

                });
    }

    /**
     * 加载运输产品
     */
    private void loadTrsProducts(final boolean isShowLoading) {
        // Loads transport products. With true, called from an empty picker, it shows a progress
        // dialog and reopens the picker on success; with false, at startup, it runs without any
        // UI. Either callback dismisses the dialog when one exists.
        ProgressDialog loading = null;
        if (isShowLoading) {
            loading = DialogUtil.getProgressDialog(this, "正在Loading...");
        }
        if (loading != null) {
            loading.show();
        }
        // A final copy so the anonymous listeners can capture the dialog, which may be null.
        final ProgressDialog finalLoading = loading;

        Api.getInfo(mTrsProductsLock, "transportProducts", new Response.Listener<TransportProductResponse>() {

            @Override
            public void onResponse(TransportProductResponse response) {
                if (response.isSucess()) {
                    // Builds a new list from each item's value, replacing the field's reference;
                    // the list it pointed to before, such as MainActivity's, is left as it was.
                    trsProducts = new ArrayList<String>();
                    for (int i = 0; i < response.getData().size(); i++) {
                        trsProducts.add(response.getData().get(i).getValue());
                    }
                    // 显示选择运输产品窗口
                    if (isShowLoading) {
                        showChooseProPopu();
                    }
                } else {
                    // A failed response keeps the previous list and shows the server message.
                    ToastUtil.showShort(response.getMsg());
                }
                if (finalLoading != null) {
                    finalLoading.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (finalLoading != null) {
                    finalLoading.dismiss();
                }
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });

    }

    /**
     * 加载货物类别
     */
    private void loadProductsType(final boolean isShowLoading) {
        // Same flow as loadTrsProducts, for the "transportProductsType" key, reopening the
        // category picker when asked to.
        ProgressDialog loading = null;
        if (isShowLoading) {
            loading = DialogUtil.getProgressDialog(this, "正在Loading...");
        }
        if (loading != null) {
            loading.show();
        }
        final ProgressDialog finalLoading = loading;
        Api.getInfo(mProductTypesLock, "transportProductsType", new Response.Listener<TransportProductResponse>() {

            @Override
            public void onResponse(TransportProductResponse response) {
                if (response.isSucess()) {
                    productTypes = new ArrayList<String>();
                    for (int i = 0; i < response.getData().size(); i++) {
                        productTypes.add(response.getData().get(i).getValue());
                    }
                    // 显示选择货物类别窗口
                    if (isShowLoading) {
                        showChooseProTypePopu();
                    }
                } else {
                    ToastUtil.showShort(response.getMsg());
                }
                if (finalLoading != null) {
                    finalLoading.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (finalLoading != null) {
                    finalLoading.dismiss();
                }
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });

    }

    /**
     * 加载期结天数
     */
    private void loadPayDays(final boolean isShowLoading) {
        // Same flow for the "periodSettle" key, but the results go into two arrays sized to the
        // data.
        ProgressDialog loading = null;
        if (isShowLoading) {
            loading = DialogUtil.getProgressDialog(this, "正在Loading...");
        }
        if (loading != null) {
            loading.show();
        }
        final ProgressDialog finalLoading = loading;
        Api.getInfo(mPayDaysLock, "periodSettle", new Response.Listener<TransportProductResponse>() {

            @Override
            public void onResponse(TransportProductResponse response) {
                if (response.isSucess()) {
                    // Parallel arrays: for three items, payDay[0..2] holds the labels and
                    // payDayCode[0..2] the codes, so index i pairs a label with its code.
                    payDay = new String[response.getData().size()];
                    payDayCode = new String[response.getData().size()];
                    for (int i = 0; i < response.getData().size(); i++) {
                        payDay[i] = response.getData().get(i).getValue();
                        payDayCode[i] = response.getData().get(i).getCode();
                    }
                    // 显示期结窗口
                    if (isShowLoading) {
                        choosePayDay();
                    }
                } else {
                    ToastUtil.showShort(response.getMsg());
                }
                if (finalLoading != null) {
                    finalLoading.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (finalLoading != null) {
                    finalLoading.dismiss();
                }
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });

    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted EventAction, so the views
     * can be updated directly.
     */
    public void onEventMainThread(EventAction action) {
        switch (action.getType()) {
            case PERSON:
                // A PERSON event carries the loading contact in data1 and an XIE_PERSON event
                // carries the unloading contact in data2; only the name is taken, and the phone
                // fields are left as they were.
                UsualPerson info = (UsualPerson) action.getData1();
                if (info != null) {
                    zhuangName = info.getName();
                    mTvZhuangName.setText(zhuangName);
                }
                break;
            case XIE_PERSON:
                UsualPerson infos = (UsualPerson) action.getData2();
                if (infos != null) {
                    xieName = infos.getName();
                    mTvXieName.setText(xieName);
                }
                break;
            case ISOK_TO_MAIN:
                // Fired by a successful submit, here or elsewhere, and closes this screen.
                finish();
                break;
        }
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        // Drafts apply only to new shipments. Android calls onActivityResult before onResume, and
        // onActivityResult has just saved the draft, so a freshly picked contact survives this
        // restore.
        if(info==null){
            mInFo = Constants.getDeliverInfo();
            if(mInFo!=null){
                // The route the screen was opened with stays; the draft's fills in only a missing one.
                if(TextUtils.isEmpty(sendTime)){
                    sendTime = mInFo.getDeliver_time();
                    startAddress = mInFo.getStartLocation();
                    startDetailsAddress = mInFo.getStartAddress();
                    endAddress = mInFo.getEndLocation();
                    endDetailsAddress = mInFo.getEndAddress();
                }
                
                // The draft overwrites every widget, so edits made before leaving the screen
                // reappear when returning.
                mTvTrsName.setText(mInFo.getTransportProduct());
                mTvProDductName.setText(mInFo.getProductName());
                mTvProDucttype.setText(mInFo.getProductType());
                mTvProDductWidget.setText(mInFo.getWeight());
                mTvZhuangName.setText(mInFo.getLoadContactName());
                phone = mInFo.getLoadContactMobile();
                mTvXieName.setText(mInFo.getDischargeContactName());
                twoPhone = mInFo.getDischargeContactMobile();
                mEtTrsPrice.setText(mInFo.getTransportPrice());
                mEtGoodsPrice.setText(mInFo.getGoodsPrice());
                mEtPayMethod.setText(mInFo.getSettleWay());
                mEtPayMoneyDay.setText(mInFo.getPeriodDays());
                ifInvoice = mInFo.getIssueInvoice();
                // isCheck is true whenever the flag is not "1", including when the draft holds
                // null.
                isCheck = !"1".equals(ifInvoice);
                // The checkbox image and isCheck follow the restored flag.
                if ("1".equals(ifInvoice)) {
                    mImgCheckBox.setImageResource(R.mipmap.ic_check_check);
                }else{
                    mImgCheckBox.setImageResource(R.mipmap.ic_check_normal);
                }
                // Prepaid hides both the row and the day text; any other settlement text, empty
                // included, shows them.
                if("预付".equals(mInFo.getSettleWay())){
                    mLayoutPayDay.setVisibility(View.GONE);
                    mEtPayMoneyDay.setVisibility(View.GONE);
                }else{
                    mLayoutPayDay.setVisibility(View.VISIBLE);
                    mEtPayMoneyDay.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    @Override
    protected void onPause(){
        super.onPause();
        // For new shipments, the contact names are read back from the screen, since events may
        // have changed them, and the draft is saved.
        if(info==null){
            zhuangName = mTvZhuangName.getText().toString();
            xieName = mTvXieName.getText().toString();
            saveDeliverInfo( zhuangName, phone, xieName, twoPhone);
        }
    }
    
    /**
     * Snapshots the whole form into a new DeliverInfo: the route fields, the text of every widget,
     * the given contacts and the invoice flag. It stores the snapshot with
     * Constants.saveDeliverInfo, for onResume to read back through Constants.getDeliverInfo.
     */
    private void saveDeliverInfo(String zhuangName,String zhuangPhone,String xieName,String xiePhone){
        // Also refreshes the matching fields, so they equal the displayed text after each save.
        trsProduct = mTvTrsName.getText().toString();
        productName = mTvProDductName.getText().toString();
        productType = mTvProDucttype.getText().toString();
        weight = mTvProDductWidget.getText().toString();
        trsPrice = mEtTrsPrice.getText().toString();
        goodsPrice = mEtGoodsPrice.getText().toString();
        payMethod = mEtPayMethod.getText().toString();
        String payDays = mEtPayMoneyDay.getText().toString();
        
        // A new object each time, so the draft is a full snapshot; empty widgets are saved as
        // empty strings.
        mInFo = new DeliverInfo();
        mInFo.setDeliver_time(sendTime);
        mInFo.setStartLocation(startAddress);
        mInFo.setStartAddress(startDetailsAddress);
        mInFo.setEndLocation(endAddress);
        mInFo.setEndAddress(endDetailsAddress);
        mInFo.setTransportProduct(trsProduct);
        mInFo.setProductName(productName);
        mInFo.setProductType(productType);
        mInFo.setWeight(weight);
        mInFo.setLoadContactName(zhuangName);
        mInFo.setLoadContactMobile(zhuangPhone);
        mInFo.setDischargeContactName(xieName);
        mInFo.setDischargeContactMobile(xiePhone);
        mInFo.setTransportPrice(trsPrice);
        mInFo.setGoodsPrice(goodsPrice);
        mInFo.setSettleWay(payMethod);
        mInFo.setPeriodDays(payDays);
        mInFo.setIssueInvoice(ifInvoice);
        
        Constants.saveDeliverInfo(mInFo);
    }

    @Override
    public void onDestroy() {
        // Stops event delivery; a failure is only printed.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancels pending list requests by the same objects that were passed to Api.getInfo,
        // before the activity is torn down.
        RequestManager.cancelAll(mTrsProductsLock);
        RequestManager.cancelAll(mProductTypesLock);
        RequestManager.cancelAll(mPayDaysLock);
        super.onDestroy();
    }

}
