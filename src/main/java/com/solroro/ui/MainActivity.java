/*
 * Runs the home screen: a map centred on the device position, a left drawer of account actions,
 * and a main button whose label and target depend on the user's current role. onCreate wires the
 * views, then the map; when a user is logged in it fires requests for storage credentials, six
 * lookup lists and the profile, each tagged with its own lock object so onDestroy can cancel them
 * by tag. Location updates flow from the client built in activate into onLocationChanged, which
 * recentres the camera, stores the coordinates, uploads them and asks for nearby positions, whose
 * response rebuilds the map markers. The role toggle rewrites the stored user's temporary type,
 * which onClick reads to choose dialogs and screens.
 */
package com.solroro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.base.Status;
import com.solroro.model.LocationInfo;
import com.solroro.model.OSSInfo;
import com.solroro.model.TransportProductInfo;
import com.solroro.model.UserInfo;
import com.solroro.response.BaseResponse;
import com.solroro.response.LocationResponse;
import com.solroro.response.LoginResponse;
import com.solroro.response.OSSInfoResponse;
import com.solroro.response.TransportProductResponse;
import com.solroro.ui.carowner.MyOrdersAct;
import com.solroro.ui.carowner.WantQiangOrdersAct;
import com.solroro.ui.goodsowner.userinfo.AuthenticationGetiAct;
import com.solroro.ui.goodsowner.userinfo.AuthenticationQiyeAct;
import com.solroro.ui.goodsowner.userinfo.MyWalletAct;
import com.solroro.ui.goodsowner.userinfo.getgoods.GetGoodsOrderAct;
import com.solroro.ui.goodsowner.userinfo.sendgoods.SendGoodsOrderAct;
import com.solroro.ui.goodsowner.userinfo.sendgoods.WantSendGoodsAct;
import com.solroro.ui.personal.ActSet;
import com.solroro.ui.personal.ActTuijian;
import com.solroro.ui.personal.MessageCenterAct;
import com.solroro.ui.personal.PersonalInfoAct;
import com.solroro.ui.personal.PersonalInfoNormalAct;
import com.solroro.ui.personal.WaittingPayAct;
import com.solroro.util.DisplayImageOptionsUtil;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.RequestManager;
import com.solroro.util.ToastUtil;
import com.solroro.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own click listener, location listener, marker and info-window handler,
 * info-window adapter, map-loaded listener and location source, so the map calls activate and
 * deactivate on this instance and every callback shares the fields below.
 */
public class MainActivity extends Activity implements View.OnClickListener ,AMapLocationListener,AMap.OnMarkerClickListener,AMap.OnInfoWindowClickListener,
        AMap.InfoWindowAdapter,LocationSource,AMap.OnMapLoadedListener{
    /**
     * Read from the JVM system property oss.endpoint, with the literal default used when that
     * property is unset; public static so any class can read it.
     */
    public  static  String endpoint = System.getProperty("oss.endpoint", "http://oss-cn-hangzhou.aliyuncs.com");
    /**
     * These four credential fields are public and static; getOSSInfo overwrites all four together
     * on each successful response, so their values outlive this activity instance.
     */
    public  static  String accessKeyId ="";
    public  static  String accessKeySecret="";
    public  static  String uploadFilePath="";
    public  static  String bucket=""; //这里是bucket的名字
    /**
     * Filled by the periodSettle lookup; stays null until that response arrives, and its length
     * equals the number of items returned.
     */
    public  static String[]  payDays;
    /**
     * Each static list is filled by one lookup type in getProductType: types from
     * transportProducts, productType from transportProductsType, carTypes from carType, carBodys
     * from carCondition, enterpriseNature from enterpriseProperty. Each is null until its response
     * lands, and a later response assigns a new list rather than appending.
     */
    public  static  ArrayList<String> types;
    public  static  ArrayList<String> productType;
    public  static  ArrayList<String> carTypes;
    public  static  ArrayList<String> carBodys;
    public  static  ArrayList<String> enterpriseNature;

    private DrawerLayout mDrawerLayout;
    private ImageView mSlidView;
    private LinearLayout mPersonal;
    /**
     * Drawer rows found inside mPersonal; onClick routes each by view id, and the role branches
     * show or hide the wait-pay, get-goods and wallet rows.
     */
    private LinearLayout mLayoutSend,mLayoutGet,mLayoutTuijian,mLayoutMeaages,mLayoutSet,
            mLayoutWaitPay,mLayoutWallet;
    private TextView mTvSendGoods;
    private RatingBar mRating;
    private CircleImageView mHeadImg;
    private TextView mTvUsername;
    private Button mBtnSendGoods;
    private RelativeLayout mLayoutUserInfo;
    private TextView mTvChangeUser;
    private TextView mTvTitle;
    /**
     * Divider views paired with rows; they are shown or hidden together with the row they separate
     * so no stray line is left when a row is gone.
     */
    private View mSendGoodsLine,mWaitPayLine,mWalletLine;

    /**
     * In this class these objects serve only as Volley request tags, one per startup request, so
     * onDestroy can cancel each pending request with RequestManager.cancelAll.
     */
    private final Object mLoadSOSLock = new Object();
    private final Object mLoadUserInfoLock = new Object();
    private final Object mTrsProductsLock = new Object();
    private final Object mProductTypesLock = new Object();
    private final Object mPayDaysLock = new Object();
    private final Object mCarTypeLock = new Object();
    private final Object mCarConditionLock = new Object();
    private final Object mEnterpriseProLock = new Object();

    /**
     * Created lazily in activate and stopped, destroyed and set to null in deactivate; a null
     * value means no location requests are running.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private MapView mMapView;
    /**
     * Null until init runs; init only builds the map setup when this is null, so setUpMap runs
     * once per instance.
     */
    private AMap aMap;
    private UiSettings mUiSettings;//定义一个UiSettings对象
    /**
     * The map's callback handed to activate; onLocationChanged ignores every update while it is
     * null, which is the case after deactivate.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private MarkerOptions markerOption ;
    /**
     * Assigned only in addMarkersToMap, so it stays null until the first nearby-positions
     * response; marker and info-window clicks compare against it to decide whether to start
     * jumpPoint.
     */
    private Marker myLocationMarker;// 标记自己位置的marker对象
    /**
     * Every marker this class added, the own-position marker included; addMarkersToMap removes
     * them all from the map and clears the list before drawing the next set.
     */
    private List<Marker> markers = new ArrayList<>();// 上次定位画的marker
    /**
     * Shared so each jumpPoint call can cancel the loop the previous call posted, and so onDestroy
     * can stop it with one removeCallbacksAndMessages call.
     */
    private Handler jumpHandler = new Handler();// jumpPoint的循环，只跑一个，退出时停
    /**
     * Stored as strings from the latest location update and parsed back with Double.valueOf in
     * addMarkersToMap and jumpPoint, so those methods depend on an update having been stored
     * first.
     */
    private String longitude,latitude,address;//定位获得经纬度地址

    /**
     * Nearby positions from the last successful getAroundPosition response; only latitude and
     * longitude are copied in, and addMarkersToMap turns each into a car marker.
     */
    List<LocationInfo> location = new ArrayList<>();

    /**
     * create this activity intent
     */
    public static Intent newIntent(Context context){
        return new Intent(context, MainActivity.class);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK starts this screen as the only activity
     * of a new task, so Back will not return to screens that were open before.
     */
    public static Intent newIntentCleanUp(Context context){
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initEvents because initEvents uses mDrawerLayout, which
        // initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home);
        initView();
        initEvents();

        mMapView = (MapView) findViewById(R.id.my_map);
        // The MapView must receive onCreate with the saved state before init calls getMap on it.
        mMapView.onCreate(savedInstanceState);// 此方法必须调用
        init();

    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // Guarded so a second call leaves the existing map and its listeners untouched.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();//实例化UiSettings类
            setUpMap();
        }
    }
    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Registers this activity for each map callback; without these the marker, info-window and
        // map-loaded methods below are never called.
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        // The same my-location button setting is set again to true further down through
        // aMap.getUiSettings(), and that later call is the one in effect.
        mUiSettings.setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
        mUiSettings.setScaleControlsEnabled(true);//设置默认比例尺控件是否显示
        mUiSettings.setZoomControlsEnabled(false);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        // Enabling the my-location layer makes the map call activate on this location source,
        // which starts the location client.
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        aMap.setMapType(1);// 地图类型
        // Zoom level 17 is applied here and again in onMapLoaded once the tiles are ready.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
    }


    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("好运回程");
        // The span range 0 to 2 colours the first two characters of the title red, so the title
        // text must be at least two characters long or setSpan throws.
        SpannableStringBuilder ssb = new SpannableStringBuilder(mTvTitle.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
        ssb.setSpan(redSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTitle.setText(ssb);
        mTvChangeUser= (TextView) findViewById(R.id.tv_change);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);
        mSlidView = (ImageView) findViewById(R.id.image_slid);
        mPersonal = (LinearLayout) findViewById(R.id.personal);//滑动布局
        // Drawer rows are looked up inside mPersonal rather than the whole layout, so their ids
        // only need to be unique within that drawer view.
        mLayoutSend= (LinearLayout) mPersonal.findViewById(R.id.ly_send_goods);
        mTvSendGoods= (TextView) mPersonal.findViewById(R.id.tv_one);
        mLayoutGet= (LinearLayout) mPersonal.findViewById(R.id.ly_get_goods);
        mSendGoodsLine =  mPersonal.findViewById(R.id.send_goods_line);
        mWaitPayLine = mPersonal.findViewById(R.id.line_wait_pay);
        mLayoutUserInfo= (RelativeLayout) mPersonal.findViewById(R.id.ly_user_info);
        mLayoutWallet= (LinearLayout) mPersonal.findViewById(R.id.ly_my_wallet);
        mWalletLine= mPersonal.findViewById(R.id.line_wallet);
        mLayoutMeaages= (LinearLayout) mPersonal.findViewById(R.id.ly_messages);
        mLayoutTuijian= (LinearLayout) mPersonal.findViewById(R.id.ly_tuijian);
        mLayoutWaitPay= (LinearLayout) mPersonal.findViewById(R.id.ly_wait_pay);
        mLayoutSet= (LinearLayout) mPersonal.findViewById(R.id.ly_set);
        mHeadImg= (CircleImageView) mPersonal.findViewById(R.id.img_head);//头像
        mTvUsername = (TextView) mPersonal.findViewById(R.id.tv_username);
        mRating = (RatingBar) mPersonal.findViewById(R.id.rate);//负责人的星级
        mBtnSendGoods= (Button) findViewById(R.id.btn_send_goods);
        mBtnSendGoods.setOnClickListener(this);
        mLayoutSend.setOnClickListener(this);
        mLayoutGet.setOnClickListener(this);
        mLayoutUserInfo.setOnClickListener(this);
        mLayoutWallet.setOnClickListener(this);
        mLayoutMeaages.setOnClickListener(this);
        mLayoutTuijian.setOnClickListener(this);
        mLayoutSet.setOnClickListener(this);
        mLayoutWaitPay.setOnClickListener(this);
        // Tapping the slide image opens the drawer from the left edge.
        mSlidView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        // Sets names, rating and role-specific rows from the stored user before any network data
        // arrives.
        changeUSerType();

        //获取阿里云地址和key
        if(Constants.hashLogin()){
            getOSSInfo();
            mTvChangeUser.setOnClickListener(this);
            // Six independent lookups, each with its own tag; responses can arrive in any order
            // because getProductType picks the target field by the type string, not by arrival
            // order.
            getProductType(mProductTypesLock,"transportProductsType");
            getProductType(mPayDaysLock,"periodSettle");
            getProductType(mTrsProductsLock,"transportProducts");
            getProductType(mCarTypeLock,"carType");
            getProductType(mCarConditionLock,"carCondition");
            getProductType(mEnterpriseProLock,"enterpriseProperty");
            // getUserInfo replaces the stored profile, including the temporary role, with the
            // server copy.
            getUserInfo(Constants.getUserInfo().getUserid()); //获取用户信息，将默认账号类型一并保存
        }

    }
    /**
     * 抽屉监听
     */
    private void initEvents() {
        // setDrawerListener keeps a single listener, so this one is replaced by the
        // SimpleDrawerListener set just after it.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {


            @Override
            public void onDrawerStateChanged(int newState)
            {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset)
            {

            }

            @Override
            public void onDrawerOpened(View drawerView)
            {

            }

            @Override
            public void onDrawerClosed(View drawerView)
            {

            }
        });

        // This is the listener actually in effect; both overrides only call super, so opening or
        // closing the drawer triggers no work here.
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener(){
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

        });


    }

    @Override
    public void onClick(View v) {

        // Every case falls through to closeDrawers after the switch, so any click, including an
        // unmatched id, closes the drawer.
        switch (v.getId()) {
            // Toggles the temporary role between CAR_OWNER and CONSIGNOR_OWNER by writing it onto
            // the stored user; a DRIVER_OWNER matches neither branch and nothing changes. The
            // permanent usertype is never altered here.
            case R.id.tv_change:
                if(Constants.hashLogin()){
                    if(Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())){
                        Constants.getUserInfo().setmTmpUserType(Status.UserType.CONSIGNOR_OWNER);
                        // Each branch relabels the toggle, restyles the main button and shows or
                        // hides the consignor-only rows to match the role just switched to.
                        mTvChangeUser.setText("切换车主");
                        mBtnSendGoods.setText("我要发货");
                        mBtnSendGoods.setBackgroundResource(R.mipmap.ic_home_send_goods);
                        mLayoutWaitPay.setVisibility(View.VISIBLE);
                        mLayoutGet.setVisibility(View.VISIBLE);
                        mSendGoodsLine.setVisibility(View.VISIBLE);
                        mWaitPayLine.setVisibility(View.VISIBLE);
                        mTvSendGoods.setText("发货货单");
                    }else if(Status.UserType.CONSIGNOR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())){
                        Constants.getUserInfo().setmTmpUserType(Status.UserType.CAR_OWNER);
                        mTvChangeUser.setText("切换货主");
                        mBtnSendGoods.setText("我要抢单");
                        mBtnSendGoods.setBackgroundResource(R.mipmap.ic_home_qiang_goods);
                        mLayoutWaitPay.setVisibility(View.GONE);
                        mLayoutGet.setVisibility(View.GONE);
                        mSendGoodsLine.setVisibility(View.GONE);
                        mWaitPayLine.setVisibility(View.GONE);
                        mTvSendGoods.setText("我的货单");
                    }
                }else {
                    ToastUtil.showShort("当前未登录,请登录");
                    startActivity(ActLogin.newIntentCleanUp(this));
                }
                break;
            case R.id.btn_send_goods:
                // This refresh is asynchronous; the checks below read the profile already stored,
                // so a new audit status from this request only affects later clicks.
                getUserWithoutType(Constants.getUserInfo().getUserid());
                // Car owners and consignors follow the same audit rules: status "0" offers
                // ActChangeType, "1" shows the audit_in message, "3" offers resubmission, and any
                // other value, null included, opens the role's main screen.
                if(Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())){
                    if("0".equals(Constants.getUserInfo().getAuditStatus())){
                        new AlertDialog.Builder(this).setMessage(R.string.no_audit)
                                .setPositiveButton("提交审核",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(ActChangeType.newIntent(MainActivity.this,"isFirst"));
                                    }
                                }).setNegativeButton("取消",null).create().show();
                    }else if("1".equals(Constants.getUserInfo().getAuditStatus())){
                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setMessage(R.string.audit_in)
                                .setPositiveButton("确定",null).create().show();
                    }else if("3".equals(Constants.getUserInfo().getAuditStatus())) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setMessage(R.string.audit_no_pass)
                                .setPositiveButton("提交审核",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Resubmission picks the form by identity type: "1" opens
                                        // AuthenticationGetiAct with "1", anything else opens
                                        // AuthenticationQiyeAct with "3".
                                        if("1".equals(Constants.getUserInfo().getIdentityType())){
                                            startActivity(AuthenticationGetiAct.newIntent(MainActivity.this,"isFirst","1"));
                                        }else {
                                            startActivity(AuthenticationQiyeAct.newIntent(MainActivity.this,"isFirst","3"));
                                        }
                                    }
                                })
                                .setNegativeButton("取消",null).create().show();
                    }else{
                        startActivity(WantQiangOrdersAct.newIntent(this));
                    }
                }else if(Status.UserType.CONSIGNOR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())){
                    if("0".equals(Constants.getUserInfo().getAuditStatus())){
                        new AlertDialog.Builder(this).setMessage(R.string.no_audit)
                                .setPositiveButton("提交审核",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(ActChangeType.newIntent(MainActivity.this,"isFirst"));
                                    }
                                }).setNegativeButton("取消",null).create().show();
                    }else if("1".equals(Constants.getUserInfo().getAuditStatus())){
                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setMessage(R.string.audit_in)
                                .setPositiveButton("确定",null).create().show();
                    }else if("3".equals(Constants.getUserInfo().getAuditStatus())) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setMessage(R.string.audit_no_pass)
                                .setPositiveButton("提交审核",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if("1".equals(Constants.getUserInfo().getIdentityType())){
                                            startActivity(AuthenticationGetiAct.newIntent(MainActivity.this,"isFirst","1"));
                                        }else {
                                            startActivity(AuthenticationQiyeAct.newIntent(MainActivity.this,"isFirst","3"));
                                        }
                                    }
                                })
                                .setNegativeButton("取消",null).create().show();
                    }else{
                        startActivity(WantSendGoodsAct.newIntent(this,null));
                    }

                }else if(Status.UserType.DRIVER_OWNER.equals(Constants.getUserInfo().getmTmpUserType())){
                    getUserWithoutType(Constants.getUserInfo().getUserid());
                    startActivity(WantQiangOrdersAct.newIntent(this));
                }
                break;
            case R.id.ly_user_info:
                // Drivers always get the normal info screen; other roles see PersonalInfoAct only
                // when their audit status is "2".
                if(Status.UserType.DRIVER_OWNER.equals(Constants.getUserInfo().getmTmpUserType())){
                    startActivity(PersonalInfoNormalAct.newIntent(this));
                }else{
                    if("2".equals(Constants.getUserInfo().getAuditStatus())){
                        startActivity(PersonalInfoAct.newIntent(this));
                    }else{
                        startActivity(PersonalInfoNormalAct.newIntent(this));
                    }
                }
                break;
            case R.id.ly_send_goods:
                // The order list follows the temporary role; car owners and drivers share
                // MyOrdersAct, and an unmatched role opens nothing.
                if(Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())){
                    startActivity(MyOrdersAct.newIntent(this));
                }else if(Status.UserType.CONSIGNOR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())){
                    startActivity(SendGoodsOrderAct.newIntent(this));
                }else if(Status.UserType.DRIVER_OWNER.equals(Constants.getUserInfo().getmTmpUserType())){
                    startActivity(MyOrdersAct.newIntent(this));
                }
                break;
            case R.id.ly_get_goods:
                startActivity(GetGoodsOrderAct.newIntent(this));
                break;
            case R.id.ly_my_wallet:
                startActivity(MyWalletAct.newIntent(this));
                break;
            case R.id.ly_messages:
                startActivity(MessageCenterAct.newIntent(this));
                break;
            case R.id.ly_tuijian:
                startActivity(ActTuijian.newIntent(this));
                break;
            case R.id.ly_wait_pay:
                startActivity(WaittingPayAct.newIntent(this));
                break;
            case R.id.ly_set:
                startActivity(ActSet.newIntent(this));
                break;
            default:
                break;
        }

        mDrawerLayout.closeDrawers();
    }

    /**
     * Builds the drawer and button from the permanent usertype, not the temporary one, so a role
     * toggled earlier is not reflected when this runs.
     */
    private void changeUSerType() {
        if(Constants.hashLogin()){
            mTvUsername.setText(Constants.getUserInfo().getAccount());
            ImageLoader.getInstance().displayImage(Constants.getUserInfo().getPhotoUrl(),
                    mHeadImg);
            if(!TextUtils.isEmpty(Constants.getUserInfo().getStartsRank())){
                // Float.valueOf throws NumberFormatException if the stored rank is not numeric;
                // the isEmpty check only covers null and empty text.
                mRating.setRating(Float.valueOf(Constants.getUserInfo().getStartsRank()));
            }
                // Car owners lose the wait-pay and get-goods rows but keep the wallet; drivers
                // also lose the wallet and get a blank toggle label; an unknown type leaves the
                // layout's defaults.
                if(Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getUsertype())){
                    mTvChangeUser.setText("切换货主");
                    mBtnSendGoods.setText("我要抢单");
                    mBtnSendGoods.setBackgroundResource(R.mipmap.ic_home_qiang_goods);
                    mLayoutWaitPay.setVisibility(View.GONE);
                    mLayoutGet.setVisibility(View.GONE);
                    mSendGoodsLine.setVisibility(View.GONE);
                    mWaitPayLine.setVisibility(View.GONE);
                    mLayoutWallet.setVisibility(View.VISIBLE);
                    mWalletLine.setVisibility(View.VISIBLE);
                    mTvSendGoods.setText("我的货单");
                }else if(Status.UserType.CONSIGNOR_OWNER.equals(Constants.getUserInfo().getUsertype())){
                    mTvChangeUser.setText("切换车主");
                    mBtnSendGoods.setText("我要发货");
                    mBtnSendGoods.setBackgroundResource(R.mipmap.ic_home_send_goods);
                    mLayoutWaitPay.setVisibility(View.VISIBLE);
                    mLayoutGet.setVisibility(View.VISIBLE);
                    mSendGoodsLine.setVisibility(View.VISIBLE);
                    mLayoutWallet.setVisibility(View.VISIBLE);
                    mWalletLine.setVisibility(View.VISIBLE);
                    mWaitPayLine.setVisibility(View.VISIBLE);
                    mTvSendGoods.setText("发货货单");
                }else if(Status.UserType.DRIVER_OWNER.equals(Constants.getUserInfo().getUsertype())){
                    mTvChangeUser.setText("");
                    mBtnSendGoods.setText("我要抢单");
                    mBtnSendGoods.setBackgroundResource(R.mipmap.ic_home_qiang_goods);
                    mLayoutWaitPay.setVisibility(View.GONE);
                    mLayoutGet.setVisibility(View.GONE);
                    mSendGoodsLine.setVisibility(View.GONE);
                    mLayoutWallet.setVisibility(View.GONE);
                    mWalletLine.setVisibility(View.GONE);
                    mWaitPayLine.setVisibility(View.GONE);
                    mTvSendGoods.setText("我的货单");
                }
        }else{
            mTvUsername.setText("");
            mTvChangeUser.setText("");
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must see each lifecycle call of the activity, here and in onPause,
        // onSaveInstanceState and onDestroy.
        mMapView.onResume();
        BaseActivity.pushFollowsLogin();
        // Reloads the head image on every resume so a photo changed on another screen shows up,
        // falling back to the app logo when no URL is stored.
        if(TextUtils.isEmpty(Constants.getUserInfo().getPhotoUrl())){
            mHeadImg.setImageResource(R.mipmap.ic_logo);
        }else{
            ImageLoader.getInstance().displayImage(Constants.getUserInfo().getPhotoUrl(),
                    mHeadImg,DisplayImageOptionsUtil.Options);
        }
        // An empty rank resets the bar to zero stars; otherwise the same Float.valueOf parse as
        // changeUSerType applies.
        if(TextUtils.isEmpty(Constants.getUserInfo().getStartsRank())){
            mRating.setRating(0);
        }else{
            mRating.setRating(Float.valueOf(Constants.getUserInfo().getStartsRank()));
        }

        // Refreshes the profile while keeping both stored role values, unlike getUserInfo, so a
        // toggled role survives returning to this screen.
        getUserWithoutType(Constants.getUserInfo().getUserid()); //刷新用户信息，保留当前账号类型
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Stops and destroys the location client and clears mListener, so no updates are processed
        // while the screen is paused.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Stops the three-second jumpPoint loop, whose runnable touches the marker and map after
        // they are gone otherwise.
        jumpHandler.removeCallbacksAndMessages(null);
        // The activity itself tags the profile refresh, position upload and nearby-position
        // requests; each startup request is cancelled by its own lock tag below.
        RequestManager.cancelAll(this);
        RequestManager.cancelAll(mLoadSOSLock);
        RequestManager.cancelAll(mLoadUserInfoLock);
        RequestManager.cancelAll(mTrsProductsLock);
        RequestManager.cancelAll(mProductTypesLock);
        RequestManager.cancelAll(mPayDaysLock);
        RequestManager.cancelAll(mCarTypeLock);
        RequestManager.cancelAll(mCarConditionLock);
        RequestManager.cancelAll(mEnterpriseProLock);
    }


    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Updates are dropped once deactivate has cleared mListener; a zero error code is the
        // success path, and any other code is only logged under the tag AmapErr.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                amapLocation.getLocationType();
                amapLocation.getLatitude();
                amapLocation.getLongitude();
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                amapLocation.getAddress();//地址
                amapLocation.getRoad();//街道名称
                // Recentres the camera on each successful update without changing zoom.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude())));
                CameraUpdateFactory.zoomTo(17);
                 // Coordinates are kept as strings because the upload and nearby requests take
                 // strings; addMarkersToMap and jumpPoint parse them back.
                 longitude = String.valueOf(amapLocation.getLongitude());
                 latitude  = String.valueOf(amapLocation.getLatitude());
                 address = amapLocation.getAddress();//定位获得的详细地址
                // Passes the update on to the map so its own location layer moves.
                mListener.onLocationChanged(amapLocation);
                // Both requests use the same coordinates; only the nearby-position response
                // redraws markers, while the upload reports only failures.
                if(Constants.hashLogin()){
                    submitPosition(Constants.getUserInfo().getUserid(),longitude,latitude);
                    getAroundPosition(Constants.getUserInfo().getUserid(),longitude,latitude);

                }


            } else {
                String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr",errText);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener is stored on every call, but the client is built only when none exists, so
        // repeated activation does not start a second client.
        mListener = listener;
        // Continuous, high-accuracy mode with addresses and mock locations refused; the 600000 ms
        // interval is 600000 / 60000 = 10 minutes between updates.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置返回地址信息
            mLocationOption.setNeedAddress(true);
            //设置持续定位
            mLocationOption.setOnceLocation(false);
            //设置强制刷新WIFI
            mLocationOption.setWifiActiveScan(true);
            //不允许模拟位置
            mLocationOption.setMockEnable(false);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(600000);
            //给定位客户端对象设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Can be called more than once: the null check skips stopping when no client exists, and
        // nulling it lets the next activate build a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    private void getOSSInfo() {
        // Tagged with mLoadSOSLock so onDestroy can cancel it on its own.
        Api.getOSS(mLoadSOSLock,new Response.Listener<OSSInfoResponse>() {
            @Override
            public void onResponse(OSSInfoResponse pResponse) {
                // A null response is ignored without any message.
                if(pResponse == null||"".equals(pResponse)){
                    return;
                }

                // On success the four credential fields are copied into the static fields; on a
                // failed result the server's message is shown as a toast.
                if(pResponse.isSucess()){
                    OSSInfo ossInfo = pResponse.getData();
                    ossInfo.setAccess_key_id(pResponse.getData().getAccess_key_id());
                    ossInfo.setAccess_key_secret(pResponse.getData().getAccess_key_secret());
                    ossInfo.setBucket(pResponse.getData().getBucket());
                    ossInfo.setUrl(pResponse.getData().getUrl());

                    // All four static values are replaced together from the same response, so
                    // readers never see a mix of old and new fields from one response.
                    accessKeyId =  pResponse.getData().getAccess_key_id();
                    accessKeySecret = pResponse.getData().getAccess_key_secret();
                    uploadFilePath = pResponse.getData().getUrl();
                    bucket = pResponse.getData().getBucket();

                }else{
                    ToastUtil.showShort(pResponse.getMsg());
                }
            }
        }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError pVolleyError) {
                        LogUtil.w(pVolleyError);
                        ToastUtil.showShort(R.string.load_service_error);
                    }
                });
    }

    private void getProductType(Object tag, final String type) {
            // The type string is captured by the callback and selects which static field receives
            // the values; a success for an unlisted type changes nothing.
            Api.getInfo(tag,type, new Response.Listener<TransportProductResponse>() {
                        @Override
                        public void onResponse(TransportProductResponse pResponse) {
                            if(pResponse == null||"".equals(pResponse)){
                                return;
                            }

                            if(pResponse.isSucess()){
                                if("transportProductsType".equals(type)){
                                    // A new list is assigned each time, so code still holding the
                                    // previous list keeps its old contents.
                                    productType = new ArrayList<>();
                                    // Values are taken from each item's getValue in response
                                    // order; for example three periodSettle items produce a
                                    // payDays array of length 3 with indexes 0 to 2.
                                    for(int i=0;i<pResponse.getData().size();i++){
                                        productType.add(pResponse.getData().get(i).getValue());
                                    }

                                }else if("periodSettle".equals(type)){
                                    payDays = new String[pResponse.getData().size()];
                                    for(int i=0;i<pResponse.getData().size();i++){
                                        payDays[i] =pResponse.getData().get(i).getValue();
                                    }

                                }else if("transportProducts".equals(type)){
                                    types = new ArrayList<>();
                                    for(int i=0;i<pResponse.getData().size();i++){
                                        types.add(pResponse.getData().get(i).getValue());
                                    }

                                }else if("carType".equals(type)){
                                    carTypes = new ArrayList<>();
                                    for(int i=0;i<pResponse.getData().size();i++){
                                        carTypes.add(pResponse.getData().get(i).getValue());
                                    }

                                }else if("carCondition".equals(type)){
                                    carBodys = new ArrayList<>();
                                    for(int i=0;i<pResponse.getData().size();i++){
                                        carBodys.add(pResponse.getData().get(i).getValue());
                                    }

                                }else if("enterpriseProperty".equals(type)){
                                    enterpriseNature = new ArrayList<>();
                                    for(int i=0;i<pResponse.getData().size();i++){
                                        enterpriseNature.add(pResponse.getData().get(i).getValue());
                                    }

                                }
                            }else{
                                // A failed result shows the server message and leaves the previous
                                // list in place.
                                ToastUtil.showShort(pResponse.getMsg());
                            }
                        }
                    }
                    , new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError pVolleyError) {
                            LogUtil.w(pVolleyError);
                            ToastUtil.showShort(R.string.load_service_error);
                        }
                    });
        }

    //获取用户信息，将默认账号类型一并保存
    private void getUserInfo(String userid) {
        // Tagged with mLoadUserInfoLock; on success the whole server object becomes the stored
        // profile.
        Api.getUserInfo(mLoadUserInfoLock,userid, new Response.Listener<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse pResponse) {
                        if (pResponse == null || "".equals(pResponse)) {
                            return;
                        }

                        if (pResponse.isSucess()) {
                            UserInfo userInfo = pResponse.getData();
                            if (userInfo != null) {
                                // A non-empty driver id replaces the user id, so later calls that
                                // pass getUserid send the driver id instead.
                                if (!TextUtils.isEmpty(pResponse.getData().getDriverId())) {
                                    userInfo.setUserid(pResponse.getData().getDriverId());
                                }

                                // Every branch ends with the temporary role equal to the server's
                                // usertype: if the stored temporary role already matches it is
                                // kept, otherwise it is set to usertype, so a role toggled earlier
                                // is reset here.
                                if(!TextUtils.isEmpty(Constants.getUserInfo().getmTmpUserType())){
                                    if(Constants.getUserInfo().getmTmpUserType().equals(pResponse.getData().getUsertype())){
                                        userInfo.setmTmpUserType(Constants.getUserInfo().getmTmpUserType());
                                    }else{
                                        userInfo.setmTmpUserType(userInfo.getUsertype());
                                    }
                                }else{
                                    userInfo.setmTmpUserType(userInfo.getUsertype());
                                }
                                // The complaint number comes from the response root, not from the
                                // user data, and is copied onto the user before saving.
                                userInfo.setComplaint_mobile(pResponse.getComplaint_mobile());
                                Constants.saveUserInfo(userInfo);
                            }
                        } else {
                            ToastUtil.showShort(pResponse.getMsg());
                        }
                    }
                }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError pVolleyError) {
                        LogUtil.w(pVolleyError);
                        ToastUtil.showShort(R.string.load_service_error);
                    }
                });
    }


    /**
     * Tagged with the activity, so onDestroy's cancelAll(this) cancels it; several calls may be in
     * flight at once and the last response saved wins.
     */
    private void getUserWithoutType(String userid) {
        Api.getUserInfo(this,userid, new Response.Listener<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse pResponse) {
                        if (pResponse == null || "".equals(pResponse)) {
                            return;
                        }

                        if (pResponse.isSucess()) {
                            // A new UserInfo is filled field by field from the response, so any
                            // field not copied below is absent from the saved profile.
                            UserInfo userInfo = new UserInfo();
                            if (userInfo != null) {
                                userInfo.setUserid(pResponse.getData().getUserid());
                                // Same rule as getUserInfo: a non-empty driver id overrides the
                                // user id just set.
                                if (!TextUtils.isEmpty(pResponse.getData().getDriverId())) {
                                    userInfo.setUserid(pResponse.getData().getDriverId());
                                }
                                userInfo.setAccount(pResponse.getData().getAccount());
                                userInfo.setPassword(pResponse.getData().getPassword());
                                userInfo.setPayPassword(pResponse.getData().getPayPassword());
                                userInfo.setIdentityType(pResponse.getData().getIdentityType());
                                userInfo.setName(pResponse.getData().getName());
                                userInfo.setIdentityNum(pResponse.getData().getIdentityNum());
                                userInfo.setContactPhone(pResponse.getData().getContactPhone());
                                userInfo.setEmail(pResponse.getData().getEmail());
                                userInfo.setWeixinNum(pResponse.getData().getWeixinNum());
                                userInfo.setCompanyName(pResponse.getData().getCompanyName());
                                userInfo.setBizScope(pResponse.getData().getBizScope());
                                userInfo.setEnterpriseProperty(pResponse.getData().getEnterpriseProperty());
                                userInfo.setLocation(pResponse.getData().getLocation());
                                userInfo.setAddress(pResponse.getData().getAddress());
                                userInfo.setPhotoUrl(pResponse.getData().getPhotoUrl());
                                userInfo.setBizLicense(pResponse.getData().getBizLicense());
                                userInfo.setTaxpayerCertificate(pResponse.getData().getTaxpayerCertificate());
                                userInfo.setOrganizationCode(pResponse.getData().getOrganizationCode());
                                userInfo.setTaxCertificate(pResponse.getData().getTaxCertificate());
                                userInfo.setLocaltaxCertificate(pResponse.getData().getLocaltaxCertificate());
                                userInfo.setEmergencyName(pResponse.getData().getEmergencyName());
                                userInfo.setEmergencyPhone(pResponse.getData().getEmergencyPhone());
                                userInfo.setBalance(pResponse.getData().getBalance());
                                userInfo.setInvoiceTitle(pResponse.getData().getInvoiceTitle());
                                userInfo.setMailAddress(pResponse.getData().getMailAddress());
                                userInfo.setRegistLocation(pResponse.getData().getRegistLocation());
                                userInfo.setRegistAddress(pResponse.getData().getRegistAddress());
                                userInfo.setTaxpayerId(pResponse.getData().getTaxpayerId());
                                userInfo.setBankName(pResponse.getData().getBankName());
                                userInfo.setBaseAccount(pResponse.getData().getBaseAccount());
                                userInfo.setReceiverName(pResponse.getData().getReceiverName());
                                userInfo.setReceiverMobile(pResponse.getData().getReceiverMobile());
                                userInfo.setInvitationCode(pResponse.getData().getInvitationCode());
                                userInfo.setLongitude(pResponse.getData().getLongitude());
                                userInfo.setLatitude(pResponse.getData().getLatitude());
                                userInfo.setAuditStatus(pResponse.getData().getAuditStatus());
                                userInfo.setRemark(pResponse.getData().getRemark());
                                userInfo.setClientId(pResponse.getData().getClientId());
                                userInfo.setTs(pResponse.getData().getTs());
                                userInfo.setStartsRank(pResponse.getData().getStartsRank());
                                userInfo.setDriverId(pResponse.getData().getDriverId());
                                // The permanent and temporary role are taken from the stored
                                // profile, not the server, which is what keeps a toggled role
                                // across refreshes.
                                userInfo.setUsertype(Constants.getUserInfo().getUsertype());
                                userInfo.setmTmpUserType(Constants.getUserInfo().getmTmpUserType());
                                userInfo.setComplaint_mobile(pResponse.getComplaint_mobile());
                                Constants.saveUserInfo(userInfo);
                            }
                        } else {
                            ToastUtil.showShort(pResponse.getMsg());
                        }
                    }
                }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError pVolleyError) {
                        LogUtil.w(pVolleyError);
                        ToastUtil.showShort(R.string.load_service_error);
                    }
                });
    }

    //提交位置
    private  void  submitPosition(String userId,String longitude,String latitude){
        // Tagged with the activity; success is silent and a failed result shows the server
        // message.
        Api.submitPosition(this, userId, longitude, latitude, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // The response is read without a null check, unlike the profile and lookup
                // callbacks.
                if(!response.isSucess()){
                    ToastUtil.showShort(response.getMsg());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError pVolleyError) {
                LogUtil.w(pVolleyError);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only the own-position marker starts jumpPoint; returning false leaves the map's default
        // click handling in place for every marker.
        if (marker.equals(myLocationMarker)) {
            if (aMap != null) {
                jumpPoint(marker);
            }
        }
        return false;
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Both adapter methods inflate the same layout and let render fill it, so the window looks
        // the same either way.
        View infoWindow = getLayoutInflater().inflate(
                R.layout.layout_mark_content, null);

        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        View infoContent = getLayoutInflater().inflate(
                R.layout.layout_mark_content, null);
        render(marker, infoContent);
        return infoContent;
    }

    /**
     * 监听点击infowindow窗口事件回调
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Clicking the own-position info window restarts the same loop as clicking its marker.
        if (marker.equals(myLocationMarker)) {
            if (aMap != null) {
                jumpPoint(marker);
            }
        }
    }

    /**
     * 往地图上添加marker
     */
    private void addMarkersToMap() {
        // Removes every marker drawn last time, own marker included, before clearing the list, so
        // the map never keeps stale markers.
        for(Marker marker:markers){
            marker.remove();
        }
        markers.clear();
        // A car marker is added for each nearby position; Double.valueOf throws if a stored
        // latitude or longitude is null or not numeric.
        if(!ListUtil.isEmpty(location) &&location.size()>0){
            for(LocationInfo info:location){
                markers.add(aMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(info.getLatitude()), Double.valueOf(info.getLongitude()))) .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car))));
            }

        }
        // The own marker uses the last stored coordinates and address; this runs from the
        // nearby-position response, which is only requested after those fields were set.
        myLocationMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude))).title("我的位置").snippet(address).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_pin)) .draggable(true));
        // Adding the own marker to the list lets the next rebuild remove it, while
        // myLocationMarker now points at this new marker.
        markers.add(myLocationMarker);
    }

    /**
     * 每3秒把myLocationMarker放回当前定位位置并刷新地图
     */
    public void jumpPoint(final Marker marker) {

        // Clearing the shared handler first means only one loop runs, however many times the
        // marker is clicked.
        final Handler handler = jumpHandler;
        handler.removeCallbacksAndMessages(null);
        final long start = SystemClock.uptimeMillis();

        final Interpolator interpolator = new BounceInterpolator();
        // The runnable reads myLocationMarker and the coordinate fields on each run, so after a
        // marker rebuild or a new location update it moves the newest marker to the newest
        // position.
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                interpolator.getInterpolation(elapsed / 1000f);
                myLocationMarker.setPosition(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)));
                aMap.invalidate();// 刷新地图
                // Reposts itself every 3000 ms until the next jumpPoint call or onDestroy clears
                // the handler.
                handler.postDelayed(this, 3000);
            }
        });
    }


    /**
     * 监听amap地图加载成功事件回调
     */
    @Override
    public void onMapLoaded() {
        // 缩放到17级
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
    }

    /**
     * 自定义infowinfow窗口
     */
    public void render(Marker marker, View view) {

        // Title and snippet are each shown in black at size 15, or as blank text when null.
        String title = marker.getTitle();

        TextView titleUi = ((TextView) view.findViewById(R.id.info));
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
                    titleText.length(), 0);
            titleUi.setTextSize(15);
            titleUi.setText(titleText);

        } else {
            titleUi.setText("");
        }
        String snippet = marker.getSnippet();
        TextView content = ((TextView) view.findViewById(R.id.content));
        if (snippet != null) {
            SpannableString snippetText = new SpannableString(snippet);
            snippetText.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
                    snippetText.length(), 0);
            content.setTextSize(15);
            content.setText(snippetText);

        } else {
            content.setText("");
        }

        // This is a new Handler, not jumpHandler, so onDestroy does not cancel it; after 2000 ms
        // it hides the own-position info window whichever marker was rendered.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                myLocationMarker.hideInfoWindow();
            }
        }, 2000);

    }

    //获取周围位置
    private  void  getAroundPosition(String userId,String longitude,String latitude){
        // Tagged with the activity; the string 1000 is passed as a further query argument along
        // with user id and coordinates.
        Api.getLocationPosition(this, userId, longitude, latitude,"1000", new Response.Listener<LocationResponse>() {
            @Override
            public void onResponse(LocationResponse response) {
                // Success always clears the list and redraws, so null or empty data leaves only
                // the own-position marker; a failed result shows the server message and keeps the
                // current markers.
                if(response.isSucess()){
                    location.clear();
                    if(response.getData() !=null &&response.getData().size()>0){
                        for(int i=0;i<response.getData().size();i++){
                            // Only latitude and longitude are copied from each item into a new
                            // LocationInfo.
                            LocationInfo locationInfo = new LocationInfo();
                            locationInfo.setLatitude(response.getData().get(i).getLatitude());
                            locationInfo.setLongitude(response.getData().get(i).getLongitude());
                            location.add(locationInfo);
                        }

                    }
                    addMarkersToMap();
                }else{
                    ToastUtil.showShort(response.getMsg());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError pVolleyError) {
                LogUtil.w(pVolleyError);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

}
