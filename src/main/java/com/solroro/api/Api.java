/*
 * Each backend call is wrapped as a static method. The method builds a String-to-String HashMap of
 * form fields, appends an endpoint path to BASE_URL, and wraps the map, URL, a response class and
 * the caller's Volley listeners in a GsonRequest. It then hands that request to
 * RequestManager.addRequest under the caller's tag. Every method returns void, so results reach
 * the caller only through the success or error listener, and the only shared state is the static
 * URL fields. Optional fields are left out when TextUtils.isEmpty is true, which covers both null
 * and empty strings; all other fields are put even when null.
 */
package com.solroro.api;

import android.text.TextUtils;

import com.android.volley.Response;
import com.solroro.base.GsonRequest;
import com.solroro.response.BankInfoResponse;
import com.solroro.response.BaseResponse;
import com.solroro.response.CarInfoResponse;
import com.solroro.response.CarsInfoResponse;
import com.solroro.response.CommentInfoResponse;
import com.solroro.response.CouponsListResponse;
import com.solroro.response.DriverDetailsResponse;
import com.solroro.response.DriverInfoResponse;
import com.solroro.response.GetCommentAddressResponse;
import com.solroro.response.GetGoodsResponse;
import com.solroro.response.GoodsDetailsResponse;
import com.solroro.response.HighestIssueResponse;
import com.solroro.response.InvoiceIssueResponse;
import com.solroro.response.LocationResponse;
import com.solroro.response.LoginResponse;
import com.solroro.response.MessageInfoResponse;
import com.solroro.response.MoneyCardListResponse;
import com.solroro.response.MyOrdersResponse;
import com.solroro.response.OSSInfoResponse;
import com.solroro.response.OrderInfoDetailsResponse;
import com.solroro.response.RegisterResponse;
import com.solroro.response.SaveAddressResponse;
import com.solroro.response.ScoreListResponse;
import com.solroro.response.SettlementInfoResponse;
import com.solroro.response.ShareInfoResponse;
import com.solroro.response.TransportProductResponse;
import com.solroro.response.TransportResponse;
import com.solroro.response.UsualPersonResponse;
import com.solroro.response.VersionResponse;
import com.solroro.util.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so callers use the methods on the class directly and nothing is kept
 * between calls. BASE_URL is read once from the freight.api system property and falls back to the
 * built-in host when the property is unset. Each method appends a path with no leading slash, such
 * as "bizuser/login.do", so an override value must itself end in a slash or the host and path run
 * together.
 */
public class Api {

    /**
     * Base URL.
     */
    public static final String BASE_URL = System.getProperty("freight.api", "https://freight-api.example/");

    /**
     * These page addresses are written out in full instead of being built from BASE_URL, so
     * setting the freight.api property does not move them. They are also non-final, so any code
     * can reassign them at runtime and every later reader sees the new value.
     */
    public static String URL_YU_CUN = "https://freight-api.example/pages/show/prestore.html";
    public static String URL_CHU_FA = "https://freight-api.example/pages/show/punishesCases.html";
    public static String URL_integration_rule = "https://freight-api.example/pages/show/integrationRule.html";
    public static String url_userTerms = "https://freight-api.example/pages/show/userTerms.html";
    public static String url_withdrawals = "https://freight-api.example/pages/show/withdraw.html";
    public static String url_userGuide = "https://freight-api.example/pages/show/userGuide.html";
    public static String url_couponUserRule = "https://freight-api.example/pages/show/couponUserRule.html";
    public static String url_disclaimer = "https://freight-api.example/pages/show/disclaimer.html";
    public static String url_serviceRule = "https://freight-api.example/pages/show/serviceRule.html";
    /**
     * 注销.
     */
    public static void loginOut(Object tag, Response.Listener<BaseResponse> responseListener,
                                Response.ErrorListener errorListener) {
        // The map stays empty, so nothing in the form fields identifies the user being logged out.
        // An empty map is still passed rather than null, in the same way as getOSS and
        // versionUpdate.
        Map<String, String> params = new HashMap<String, String>();

        // In every call in this class, the type argument of GsonRequest, the class token and the
        // listener's type parameter are kept the same. Here all three are BaseResponse, so a
        // caller must supply a Response.Listener<BaseResponse>.
        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(BASE_URL + "bizuser/logout.do", params, BaseResponse.class,
                responseListener, errorListener);

        // The caller's tag is the handle under which requests are grouped. getDriver relies on it
        // by calling RequestManager.cancelAll with the same tag before queuing, so a tag shared
        // between screens also shares that cancellation.
        RequestManager.addRequest(request, tag);
    }

    /**
     * 登录.
     */
    public static void login(Object tag, String mobile, String passWord, Response.Listener<LoginResponse> responseListener,
                               Response.ErrorListener errorListener) {
        // The credentials are forwarded exactly as given: mobile goes under account and passWord
        // under password. There is no trimming or emptiness check here, so any validation must
        // happen before the call. The reply is parsed as LoginResponse, the same type used by
        // getUsreHead, getUserInfo, updateUserInfo and updateHeadImage.
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", mobile);
        params.put("password", passWord);
        GsonRequest<LoginResponse> request = new GsonRequest<LoginResponse>(BASE_URL + "bizuser/login.do", params, LoginResponse.class,
                responseListener, errorListener);

        RequestManager.addRequest(request, tag);
    }
    /**
     * 获取用户头像.
     */
    public static void getUsreHead(Object tag, String mobile, Response.Listener<LoginResponse> responseListener,
                               Response.ErrorListener errorListener) {
        // Only the account is sent, under the same key login uses. The listener is typed to
        // LoginResponse, so a caller can share one handler between this call and login as long as
        // it copes with whatever fields this endpoint fills.
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", mobile);
        GsonRequest<LoginResponse> request = new GsonRequest<LoginResponse>(BASE_URL + "bizuser/getPhotoUrl.do", params, LoginResponse.class,
                responseListener, errorListener);

        RequestManager.addRequest(request, tag);
    }
    /**
     * 获取阿里OSS.
     */
    public static void getOSS(Object tag, Response.Listener<OSSInfoResponse> responseListener,
                              Response.ErrorListener errorListener) {
        // No input is taken apart from the tag and the two listeners, and the parameter map is
        // sent empty. The reply type is OSSInfoResponse, which no other method in this class uses.
        Map<String, String> params = new HashMap<String, String>();
         GsonRequest<OSSInfoResponse> request = new GsonRequest<OSSInfoResponse>(BASE_URL + "bizuser/getOssInfo.do", params, OSSInfoResponse.class,
                responseListener, errorListener);

        RequestManager.addRequest(request, tag);
    }

    /**
     * 获取验证码.
     */
    public static void getCode(Object tag, String account, Response.Listener<BaseResponse> responseListener,
                               Response.ErrorListener errorListener) {
        // This call requests a verification code for account. The code the user later types is
        // sent under the key vercode by register, findCode, updatePhone, updateAccount,
        // saveMoneyCard and others, so this call comes first in those flows.
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(BASE_URL + "bizuser/getVercode.do", params, BaseResponse.class,
                responseListener, errorListener);

        RequestManager.addRequest(request, tag);
    }

    /**
     * 注册.
     */
    public static void register(Object tag, String mobile, String passWord, String passAgain, String code, String usertype,
                                Response.Listener<RegisterResponse> responseListener, Response.ErrorListener errorListener) {
        // Both passwords are forwarded, under password and password_, and nothing here compares
        // them. code goes out as vercode and is expected to be the value delivered after getCode
        // for the same mobile. usertype is passed through as a raw string with no check of its
        // value.
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", mobile);
        params.put("password", passWord);
        params.put("password_", passAgain);
        params.put("vercode", code);
        params.put("usertype", usertype);
        GsonRequest<RegisterResponse> request = new GsonRequest<RegisterResponse>(BASE_URL + "bizuser/save.do", params, RegisterResponse.class,
                responseListener, errorListener);

        RequestManager.addRequest(request, tag);
    }

    /**
     * The login password is reset through bizuser/resetPassword.do, with phone, code and password
     * sent under account, vercode and password. Unlike register there is no confirmation field.
     * The argument order (phone, code, password) puts the verification code second, so callers
     * must not swap it with the password.
     */
    public static void findCode(Object tag, String phone, String code, String password, Response.Listener<BaseResponse> responseListener,
                                Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", phone);
        params.put("vercode", code);
        params.put("password", password);
        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(BASE_URL + "bizuser/resetPassword.do", params, BaseResponse.class,
                responseListener, errorListener);

        RequestManager.addRequest(request, tag);
    }
    /**
     * The deliveries of one user are paged and filtered by status. page and count are ints turned
     * into strings, with count sent under rows; for example page 2 and count 10 give page=2 and
     * rows=10. status is put with no guard, so a null status is stored as a null map value.
     * getHistoryGoodsList uses this same endpoint with route and date filters added.
     */
    public static void getGoodsList(Object tag, String userid, int page, int count, String status, Response.Listener<GetGoodsResponse> responseListener,
                                       Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        params.put("status", status);
        GsonRequest<GetGoodsResponse> request = new GsonRequest<GetGoodsResponse>(BASE_URL + "bizdeliver/query.do", params, GetGoodsResponse.class,
                responseListener, errorListener);

        RequestManager.addRequest(request, tag);
    }
    /**
     * 获取到的货源详情
     */
    public static void getGoodsOrder(Object tag, String userid, int page, int count, String status, Response.Listener<GetGoodsResponse> responseListener,
                                     Response.ErrorListener errorListener) {
        // The five fields are the same as in getGoodsList, but they go to
        // bizdeliver/receiveOrderList.do. The two lists therefore differ only by endpoint, and
        // both are parsed into GetGoodsResponse.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        params.put("status", status);
        GsonRequest<GetGoodsResponse> request = new GsonRequest<>(BASE_URL + "bizdeliver/receiveOrderList.do", params, GetGoodsResponse.class,
                responseListener, errorListener);

        RequestManager.addRequest(request, tag);
    }
    /**
     * This extends the getGoodsList query on the same bizdeliver/query.do by adding startLocation,
     * endLocation and deliver_time. All seven keys are put with no emptiness check, so a filter
     * the user leaves blank is sent as an empty or null value instead of being dropped.
     */
    public static void getHistoryGoodsList(Object tag, String userid, int page, int count, String status,String location, String endLoc, String time,
                                    Response.Listener<GetGoodsResponse> responseListener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        params.put("status", status);
        params.put("startLocation", location);
        params.put("endLocation", endLoc);
        params.put("deliver_time", time);
        GsonRequest<GetGoodsResponse> request = new GsonRequest<>(BASE_URL + "bizdeliver/query.do", params, GetGoodsResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * This follows getHistoryGoodsList but adds usertype and queries order/queryHistoryOrder.do,
     * and the reply is MyOrdersResponse instead of GetGoodsResponse. time is sent under
     * deliver_time, the key the delivery queries also use for their date filter, so one date
     * string format serves both calls.
     */
    public static void getHistoryOrdersList(Object tag, String userid, String userType, int page, int count, String status
                                            ,String location, String endLoc, String time,Response.Listener<MyOrdersResponse> responseListener,
                                            Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("usertype", userType);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        params.put("status", status);
        params.put("startLocation", location);
        params.put("endLocation", endLoc);
        params.put("deliver_time", time);
        GsonRequest<MyOrdersResponse> request = new GsonRequest<>(BASE_URL + "order/queryHistoryOrder.do", params, MyOrdersResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 抢单大厅
     */
    public static void grabOrderList(Object tag, int page, int count, String productType,String startLoc, String endLoc,
                                     String time, Response.Listener<GetGoodsResponse> responseListener,
                                     Response.ErrorListener errorListener) {
        // Open deliveries are listed without any user id; only paging, productType and the route
        // and date filters are sent. Each filter is put even when null or empty, so the caller
        // decides whether an unset filter is sent as "" or as null.
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        params.put("productType", productType);
        params.put("startLocation", startLoc);
        params.put("endLocation", endLoc);
        params.put("deliver_time", time);
        GsonRequest<GetGoodsResponse> request = new GsonRequest<>(BASE_URL + "bizdeliver/grabDeliverList.do", params, GetGoodsResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 发起订单
     */
    public static void sendOrders(Object tag,String sendTime,String start,String startDetails,String end,String endDetails,String trsName,
                                  String prodName,String prodType,String weight,String oneName,String onePhone,String twoName,String twoPhone,
                                  String trsPrice,String goodsPrice,String payMethod,String payDay,String isInvoice,
                                  Response.Listener<BaseResponse> responseListener,
                                  Response.ErrorListener errorListener) {
        // A new delivery is published through bizdeliver/save.do. Parameter names map to different
        // key names: oneName and onePhone become loadContactName and loadContactMobile, twoName
        // and twoPhone become dischargeContactName and dischargeContactMobile, and payMethod
        // becomes settleWay. The sixteen puts before the two guarded ones always run.
        Map<String, String> params = new HashMap<>();
        params.put("deliver_time", sendTime);
        params.put("startLocation", start);
        params.put("startAddress", startDetails);
        params.put("endLocation", end);
        params.put("endAddress", endDetails);
        params.put("transportProduct", trsName);
        params.put("productName", prodName);
        params.put("productType", prodType);
        params.put("weight", weight);
        params.put("loadContactName", oneName);
        params.put("loadContactMobile", onePhone);
        params.put("dischargeContactName", twoName);
        params.put("dischargeContactMobile", twoPhone);
        params.put("transportPrice", trsPrice);
        params.put("goodsPrice", goodsPrice);
        params.put("settleWay", payMethod);
        // periodDays and issueInvoice are the only optional fields here. Because TextUtils.isEmpty
        // is true for both null and "", either value leaves the key out entirely. A string of
        // spaces such as " " is not empty and would be sent.
        if(!TextUtils.isEmpty(payDay)){
            params.put("periodDays", payDay);
        }
        if(!TextUtils.isEmpty(isInvoice)){
            params.put("issueInvoice", isInvoice);
        }
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "bizdeliver/save.do", params, BaseResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 获取货物详情
     */
    public static void getOrderDetails(Object tag, String orderId,
                                       Response.Listener<GoodsDetailsResponse> responseListener,
                                       Response.ErrorListener errorListener) {
        // The delivery id passed in as orderId is sent under deliverId. orderDetails below returns
        // the same GoodsDetailsResponse type, but it looks up the record by order id under the key
        // orderId on a different endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("deliverId", orderId);
        GsonRequest<GoodsDetailsResponse> request = new GsonRequest<>(BASE_URL + "bizdeliver/getDeliverInfo.do", params, GoodsDetailsResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 获取待收款订单详情
     */
    public static void orderDetails(Object tag, String orderId,
                                       Response.Listener<GoodsDetailsResponse> responseListener,
                                       Response.ErrorListener errorListener) {
        // The same GoodsDetailsResponse is filled here, but the lookup goes through
        // order/getDeliverInfoByOrderId.do, keyed by orderId. A screen can therefore show delivery
        // details whether it holds a delivery id or an order id.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        GsonRequest<GoodsDetailsResponse> request = new GsonRequest<>(BASE_URL + "order/getDeliverInfoByOrderId.do", params, GoodsDetailsResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 修改订单详情
     */
    public static void updateOrderDetails(Object tag, String deliverId,String transportPrice,
                                       Response.Listener<BaseResponse> responseListener,
                                       Response.ErrorListener errorListener) {
        // Only the transport price of a delivery is changed by this call. deliverId and
        // transportPrice make up the whole request, and both are put even when empty.
        Map<String, String> params = new HashMap<>();
        params.put("deliverId", deliverId);
        params.put("transportPrice", transportPrice);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "bizdeliver/update.do", params, BaseResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    //参数说明（1）‘type表示身份类型：1为个人、2为企业；（2）‘nashuino’表示纳税人身份证号码；（3）‘title’表示发票抬头；（4）‘address’表示收票人地址
    public static void saveInfo(Object tag, String userid, String type, String name,String idcard,String email,
                                String wxin,String emeryname,String emeryphone,String title, String address,
                                String location,String detailsAddress, String nashuino, String bankname,String account,
                                String receiver,String receiverphone, String code,String isAuditPass,
                                Response.Listener<BaseResponse> responseListener, Response.ErrorListener errorListener) {
        // The personal verification form is submitted to bizuser/userApprove.do, the same endpoint
        // saveQiyeInfo uses. type is sent as identityType. Apart from the two emergency-contact
        // fields, every value is put with no guard, so empty inputs still reach the map as "" or
        // null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("identityType", type);
        params.put("name", name);
        params.put("identityNum", idcard);
        params.put("email", email);
        params.put("weixinNum", wxin);
        // The emergency contact name and phone are checked separately, so a name can be sent
        // without a phone or the reverse. A null or empty value omits only its own key.
        if(!TextUtils.isEmpty(emeryname)){
        params.put("emergencyName", emeryname);
        }
        if(!TextUtils.isEmpty(emeryphone)){
        params.put("emergencyPhone", emeryphone);
        }
        // From here on the parameter names are renamed on the way out: title becomes invoiceTitle,
        // address becomes mailAddress, location and detailsAddress become registLocation and
        // registAddress, nashuino becomes taxpayerId, account becomes baseAccount, and code
        // becomes invitationCode.
        params.put("invoiceTitle", title);
        params.put("mailAddress", address);
        params.put("registLocation", location);
        params.put("registAddress", detailsAddress);
        params.put("taxpayerId", nashuino);
        params.put("bankName", bankname);
        params.put("baseAccount", account);
        params.put("receiverName", receiver);
        params.put("receiverMobile", receiverphone);
        params.put("invitationCode", code);
        params.put("isAuditPass", isAuditPass);
        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(BASE_URL + "bizuser/userApprove.do", params, BaseResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    //参数说明（1）‘type表示身份类型：1为个人、2为企业；（2）‘nashuino’表示纳税人身份证号码；（3）‘title’表示发票抬头；（4）‘address’表示收票人地址
    public static void saveQiyeInfo(Object tag, String userid, String type, String name,String idcard,String email,
                                String wxin,String companyName,String bizScope,String enterpriseProperty,String location,String address,
                                String emeryname,String emeryphone,String bizLicense,String taxpayerCertificate,String organizationCode,
                                String taxCertificate, String localtaxCertificate, String title, String mailAddress,
                                String registLocation,String registAddress, String taxpayerId, String bankName,String baseAccount,
                                String receiverName,String receiverMobile, String invitationCode, String isAuditPass,
                                Response.Listener<BaseResponse> responseListener, Response.ErrorListener errorListener) {
        // The enterprise version of the form goes to the same bizuser/userApprove.do as saveInfo.
        // userid and identityType are always sent. Each field from name through registLocation is
        // put only when not empty, while registAddress and every field after it are always put.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("identityType", type);
        // Every guarded put below follows one rule: TextUtils.isEmpty is true for null and for a
        // zero-length string, so both cases omit the key. For example, an email of "" sends no
        // email key, while " " sends a single space.
        if(!TextUtils.isEmpty(name)){
            params.put("name", name);
        }
        if(!TextUtils.isEmpty(idcard)){
            params.put("identityNum", idcard);
        }
        if(!TextUtils.isEmpty(email)){
            params.put("email", email);
        }
        if(!TextUtils.isEmpty(wxin)){
            params.put("weixinNum", wxin);
        }
        if(!TextUtils.isEmpty(companyName)){
            params.put("companyName", companyName);
        }
        if(!TextUtils.isEmpty(bizScope)){
            params.put("bizScope", bizScope);
        }
        if(!TextUtils.isEmpty(enterpriseProperty)){
            params.put("enterpriseProperty", enterpriseProperty);
        }
        if(!TextUtils.isEmpty(location)){
            params.put("location", location);
        }
        if(!TextUtils.isEmpty(address)){
            params.put("address", address);
        }
        if(!TextUtils.isEmpty(emeryname)){
            params.put("emergencyName", emeryname);
        }
        if(!TextUtils.isEmpty(emeryphone)){
            params.put("emergencyPhone", emeryphone);
        }
        if(!TextUtils.isEmpty(bizLicense)){
            params.put("bizLicense", bizLicense);
        }
        if(!TextUtils.isEmpty(taxpayerCertificate)){
            params.put("taxpayerCertificate", taxpayerCertificate);
        }
        if(!TextUtils.isEmpty(organizationCode)){
            params.put("organizationCode", organizationCode);
        }
        if(!TextUtils.isEmpty(taxCertificate)){
            params.put("taxCertificate", taxCertificate);
        }
        if(!TextUtils.isEmpty(localtaxCertificate)){
            params.put("localtaxCertificate", localtaxCertificate);
        }
        if(!TextUtils.isEmpty(title)){
            params.put("invoiceTitle", title);
        }
        if(!TextUtils.isEmpty(mailAddress)){
            params.put("mailAddress", mailAddress);
        }
        if(!TextUtils.isEmpty(registLocation)){
            params.put("registLocation", registLocation);
        }
        // No emptiness check applies from here on. These eight keys, isAuditPass included, are put
        // even when their values are null or empty, unlike the guarded fields above.
        params.put("registAddress", registAddress);
        params.put("taxpayerId", taxpayerId);
        params.put("bankName", bankName);
        params.put("baseAccount", baseAccount);
        params.put("receiverName", receiverName);
        params.put("receiverMobile", receiverMobile);
        params.put("invitationCode", invitationCode);
        params.put("isAuditPass", isAuditPass);
        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(BASE_URL + "bizuser/userApprove.do", params, BaseResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 取消订单
     */
    public static void cancleOrder(Object tag, String orderId,String state,
                                  Response.Listener<BaseResponse> responseListener,
                                  Response.ErrorListener errorListener) {
        // The delivery's status is set to whatever state the caller passes. No particular value is
        // fixed here, so the caller is responsible for passing the status code that means
        // cancelled. orderId is sent under deliverId.
        Map<String, String> params = new HashMap<>();
        params.put("deliverId", orderId);
        params.put("status", state);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "bizdeliver/updateDeliverStatus.do", params, BaseResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 获取用户信息
     */

    public static void getUserInfo(Object tag, String userId, Response.Listener<LoginResponse> responseListener,
                                   Response.ErrorListener errorListener) {
        // The profile is fetched for one user id and parsed into LoginResponse, the same type
        // login returns, so one handler can refresh the stored profile from either call.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        GsonRequest<LoginResponse> request = new GsonRequest<>(BASE_URL + "bizuser/getPersonalInfo.do", params, LoginResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 获取开票信息
     */
    public static void getIncoiveInfo(Object tag, String userId,String invoiceId,Response.Listener<InvoiceIssueResponse> responseListener,
                         Response.ErrorListener errorListener) {
        // Both userid and invoiceId are put with no guard, and the reply is InvoiceIssueResponse.
        // If invoiceId is null, it is stored in the map as a null value rather than left out.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("invoiceId", invoiceId);
        GsonRequest<InvoiceIssueResponse> request = new GsonRequest<>(BASE_URL + "bizuser/getInvoice.do", params, InvoiceIssueResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 保存个人信息
     */

    public static void updateUserInfo(Object tag, String userId,String headUrl, String emerName, String emerPhone,
                                      Response.Listener<LoginResponse> responseListener,
                                      Response.ErrorListener errorListener) {
        // The photo URL and the emergency contact are written together through
        // bizuser/updatePersonalInfo.do. All four keys are put even when empty, so passing "" for
        // headUrl sends an empty photoUrl. updateHeadImage and updateEmergencyPerson each send
        // only part of this set, to other endpoints.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("photoUrl", headUrl);
        params.put("emergencyName", emerName);
        params.put("emergencyPhone", emerPhone);
        GsonRequest<LoginResponse> request = new GsonRequest<>(BASE_URL + "bizuser/updatePersonalInfo.do", params, LoginResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 更新头像
     */
    public static void updateHeadImage(Object tag, String userId,String headUrl,Response.Listener<LoginResponse> responseListener,
                                        Response.ErrorListener errorListener) {
        // Only the photo URL is sent, to bizuser/updatePhotoUrl.do. The reply is LoginResponse, so
        // the listener gets the same type as after login.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("photoUrl", headUrl);
        GsonRequest<LoginResponse> request = new GsonRequest<>(BASE_URL + "bizuser/updatePhotoUrl.do", params, LoginResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 更新紧急联系人
     */
    public static void updateEmergencyPerson(Object tag, String userId, String emergency_name, String emergency_phone,
                                             Response.Listener<BaseResponse> responseListener,
                                             Response.ErrorListener errorListener) {
        // The request goes to bizuser/update.do, the same endpoint updatePhone uses. The two calls
        // differ only in the keys they put: emergencyName and emergencyPhone here, account and
        // vercode there.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("emergencyName", emergency_name);
        params.put("emergencyPhone", emergency_phone);

        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "bizuser/update.do", params, BaseResponse.class,
                responseListener, errorListener);

        RequestManager.addRequest(request,tag);
    }
    /**
     * 更新密码
     */
    public static void updatePwd(Object tag, String userId, String password, String affirmPassword,
                                      Response.Listener<BaseResponse> responseListener,
                                      Response.ErrorListener errorListener) {
        // The login password for a user id is changed by sending password and affirmPassword. No
        // comparison between them is made here, and the request carries neither an old password
        // nor a verification code.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("password", password);
        params.put("affirmPassword", affirmPassword);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "bizuser/updatePassword.do", params, BaseResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * @param tag
     * 更新司机密码
     * @param userId
     * @param password
     * @param affirmPassword
     * @param responseListener
     * @param errorListener
     */
    public static void driverUpdatePwd(Object tag, String userId, String password, String affirmPassword,
                                       Response.Listener<BaseResponse> responseListener,
                                       Response.ErrorListener errorListener) {
        // The fields are the same as in updatePwd, but the id goes under driverId and the path is
        // driver/updatePassWord.do. carOwnerUpdateDriverPwd changes a driver password through
        // driver/update.do with only driverId and password.
        Map<String, String> params = new HashMap<>();
        params.put("driverId", userId);
        params.put("password", password);
        params.put("affirmPassword", affirmPassword);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "driver/updatePassWord.do", params, BaseResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 更新手机号
     * @param tag
     * @param userId
     * @param account
     * @param code
     * @param responseListener
     * @param errorListener
     */
    public static void updatePhone(Object tag, String userId, String account,String code,
                                      Response.Listener<BaseResponse> responseListener,
                                      Response.ErrorListener errorListener) {
        // The new account and its vercode are sent to bizuser/update.do, which
        // updateEmergencyPerson also uses with different keys. code should be the value received
        // after getCode for the new account.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("account", account);
        params.put("vercode", code);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "bizuser/update.do", params, BaseResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }
    /**
     * 更换手机号
     * @param tag
     * @param userId
     * @param account
     * @param code
     * @param responseListener
     * @param errorListener
     */
    public static void updateAccount(Object tag, String userId, String account,String code,
                                   Response.Listener<BaseResponse> responseListener,
                                   Response.ErrorListener errorListener) {
        // The key set is the same as in updatePhone (userid, account and vercode), but the
        // endpoint is bizuser/updateAccount.do. Which of the two is called decides which endpoint
        // receives the change.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("account", account);
        params.put("vercode", code);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "bizuser/updateAccount.do", params, BaseResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 添加用户常用地址
     * @param tag
     * @param userid
     * @param address
     * @param location
     * @param responseListener
     * @param errorListener
     */
    public static void addAddress(Object tag,String userid,String location,String address,
                                       Response.Listener<SaveAddressResponse> responseListener,
                                       Response.ErrorListener errorListener){
        // A frequent address is saved for a user. The parameter order is location before address,
        // the same as updateAddress, so callers must not swap the two strings. The reply type is
        // SaveAddressResponse rather than BaseResponse.
        Map<String, String> params = new HashMap<>();
        params.put("userid",userid);
        params.put("location", location);
        params.put("address", address);
        GsonRequest<SaveAddressResponse> request = new GsonRequest<>(BASE_URL + "usualaddress/save.do", params, SaveAddressResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request, tag);
    }

    /**
     * 更新地址
     * @param tag
     * @param addressId
     * @param address
     * @param location
     * @param responseListener
     * @param errorListener
     */

    public static void updateAddress(Object tag,String addressId,String location,String address,
                                  Response.Listener<SaveAddressResponse> responseListener,
                                  Response.ErrorListener errorListener){
        // The address row is identified by addressId instead of userid. location and address are
        // put even when empty, so every field is replaced together.
        Map<String, String> params = new HashMap<>();
        params.put("addressId",addressId);
        params.put("location", location);
        params.put("address", address);
        GsonRequest<SaveAddressResponse> request = new GsonRequest<>(BASE_URL + "usualaddress/update.do", params, SaveAddressResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request, tag);
    }

    /**
     * 删除常用地址
     * @param tag
     * @param addressId
     * @param responseListener
     * @param errorListener
     */
    public static void deleteAddress(Object tag,String addressId,Response.Listener<BaseResponse> responseListener,
                                     Response.ErrorListener errorListener){
        // Only addressId is sent, so removing an address needs the id the address list returned.
        // No user id accompanies it.
        Map<String, String> params = new HashMap<>();
        params.put("addressId",addressId);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "usualaddress/delete.do", params, BaseResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request, tag);
    }

    /**
     * @param tag
     * @param userid
     * @param address
     * @param page
     * @param count
     * @param responseListener
     * @param errorListener
     * 获取常用地址
     */
    public static void getCommentAddressList(Object tag, String userid, String address, int page, int count,
                             Response.Listener<GetCommentAddressResponse> responseListener,
                             Response.ErrorListener errorListener) {
        // Both filters are optional: an empty or null userid or address leaves that key out. With
        // neither given, the request carries only page and rows. Paging is always sent because
        // page and count are ints.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(userid)) {
            params.put("userid", userid);
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        GsonRequest<GetCommentAddressResponse> request = new GsonRequest<>(BASE_URL + "usualaddress/query.do", params, GetCommentAddressResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request, tag);
    }

    /**
     * 通过地址片段查询地址
     * @param tag
     * @param addressFragment 地址片段
     * @param responseListener
     * @param errorListener
     */
    public static void queryAddressByInfo(Object tag,String addressFragment,
                                          Response.Listener<GetCommentAddressResponse> responseListener,
                                          Response.ErrorListener errorListener){
        // The typed fragment is sent under address with no paging and no user id. The reply type
        // is GetCommentAddressResponse, the same one getCommentAddressList uses, so both can share
        // a listener.
        Map<String, String> params = new HashMap<>();
        params.put("address", addressFragment);
        GsonRequest<GetCommentAddressResponse> request = new GsonRequest<>(BASE_URL + "usualaddress/queryAddress.do", params, GetCommentAddressResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request, tag);
    }

    /**
     * 获取我的银行卡列表
     * @param tag
     * @param userId
     * @param phone
     * @param bankName 用户的开户行名称
     * @param cardnum 用户的开户行账号
     * @param responseListener
     * @param errorListener
     */
    public static void getMoneyCardList(Object tag, String userId,String phone,
                                        String bankName,String cardnum,
                                        Response.Listener<MoneyCardListResponse> responseListener,
                                        Response.ErrorListener errorListener){
        // Besides userid, this list query sends mobile, bankname and cardnum, all with no guard.
        // These are the same lowercase bankname and cardnum keys that saveMoneyCard writes.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("mobile", phone);
        params.put("bankname", bankName);
        params.put("cardnum", cardnum);
        GsonRequest<MoneyCardListResponse> request = new GsonRequest<>(BASE_URL + "bizuser/cards.do", params, MoneyCardListResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request, tag);
    }

    /**
     * 保存我的银行卡
     * @param tag
     * @param userId
     * @param name
     * @param idcard 身份证（可空）
     * @param bankName
     * @param cardnum
     * @param phone
     * @param code
     * @param type 用户类型
     * @param responseListener
     * @param errorListener
     */
    public static void saveMoneyCard(Object tag, String userId,String name,String idcard,
                                     String bankName,String cardnum,String phone,
                                     String code,String type,
                                     Response.Listener<BaseResponse> responseListener,
                                     Response.ErrorListener errorListener){
        // A bank card is bound to a user. code is sent as vercode, and type is sent as usertype.
        // idcard is the only optional field: null or empty omits identity_num, which is spelled
        // with an underscore, unlike the identityNum key in saveInfo.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("name", name);
        if(!TextUtils.isEmpty(idcard)) {
            params.put("identity_num", idcard);
        }
        params.put("bankname", bankName);
        params.put("cardnum", cardnum);
        params.put("mobile", phone);
        params.put("vercode", code);
        params.put("usertype", type);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "card/save.do", params, BaseResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 删除我的银行卡
     * @param tag
     * @param cardId
     * @param responseListener
     * @param errorListener
     */
    public static void deleteCard(Object tag, String cardId,Response.Listener<BaseResponse> responseListener,
                                  Response.ErrorListener errorListener){
        // Only cardId is sent. The id comes from the card list returned by getMoneyCardList.
        Map<String, String> params = new HashMap<>();
        params.put("cardId", cardId);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "card/delete.do", params, BaseResponse.class,
                responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 获取优惠券列表
     * @param tag
     * @param userId
     * @param state 优惠券状态
     * @param page
     * @param count
     * @param responseListener
     * @param errorListener
     */
    public static void getCouponsList(Object tag,String userId,int state,int page,int count,
                                      Response.Listener<CouponsListResponse> responseListener,
                                      Response.ErrorListener errorListener){
        // state is an int, so the status key is always present and never null. For example, state
        // 1, page 1 and count 20 send status=1, page=1 and rows=20.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("status",String.valueOf(state));
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        GsonRequest<CouponsListResponse> request = new GsonRequest<>(BASE_URL + "coupons/queryCoupons.do",
                params, CouponsListResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }
    /**
     * 获取优惠券详情列表
     */
    public static void couponsDetails(Object tag,String userId,String couponsId,
                                      Response.Listener<CouponsListResponse> responseListener,
                                      Response.ErrorListener errorListener){
        // The request goes to couponuse/query.do with userid and couponId, and the reply is
        // CouponsListResponse, the same type as getCouponsList. Both lists can therefore be shown
        // by the same adapter code.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("couponId",couponsId);
        GsonRequest<CouponsListResponse> request = new GsonRequest<>(BASE_URL + "couponuse/query.do",
                params, CouponsListResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }
    /**
     * 获取积分列表
     * @param tag
     * @param page
     * @param count
     * @param responseListener
     * @param errorListener
     */
    public static void getScore(Object tag, String userId, int page, int count,
                                Response.Listener<ScoreListResponse> responseListener,
                                Response.ErrorListener errorListener){
        // The points history is paged by user, with count sent under rows. There is no status
        // filter.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        GsonRequest<ScoreListResponse> request = new GsonRequest<>(BASE_URL + "integral/query.do",
                params, ScoreListResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 获取我的订单
     */
    public static void getMyOrder(Object tag, String userId, String orderId,
                                  Response.Listener<MyOrdersResponse> responseListener,
                                  Response.ErrorListener errorListener){
        // The lookup uses both userid and orderId, with no paging. MyOrdersResponse is the reply
        // type shared by many order queries in this class.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("orderId", orderId);
        GsonRequest<MyOrdersResponse> request = new GsonRequest<>(BASE_URL + "order/query.do",
                params, MyOrdersResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 获取待支付订单
     *@param tag
     *@param userId
     *@param page
     *@param count
     *@param responseListener
     *@param errorListener
     */
    public static void waitPayOrder(Object tag, String userId, int page, int count,
                                  Response.Listener<MyOrdersResponse> responseListener,
                                  Response.ErrorListener errorListener){
        // Unpaid orders of a user are paged from order/queryWaitPayOrder_side.do. Only userid and
        // paging are sent, and there is no status key.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        GsonRequest<MyOrdersResponse> request = new GsonRequest<>(BASE_URL + "order/queryWaitPayOrder_side.do",
                params, MyOrdersResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * @param tag
     * @param orderId
     * @param userType
     * @param responseListener
     * @param errorListener
     * 我的运单列表
     */
    public static void getDriver(Object tag, String orderId,String userType,
                           Response.Listener<TransportResponse> responseListener,
                           Response.ErrorListener errorListener){
        // The drivers of an order are queried. usertype is optional and omitted when null or
        // empty, whereas getTrsDetails, which uses the same endpoint, always sends it.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        if(!TextUtils.isEmpty(userType)) {
            params.put("usertype", userType);
        }
        GsonRequest<TransportResponse> request = new GsonRequest<>(BASE_URL + "driver/queryByOrderid.do",
                params, TransportResponse.class,responseListener, errorListener);
        // The cancel runs before addRequest. If the order were reversed, the new request would
        // share the tag with the old ones and would be cancelled along with them. Any other
        // request queued under this tag is cleared as well.
        RequestManager.cancelAll(tag); //取消掉之前的请求
        RequestManager.addRequest(request, tag);
    }

    /**
     * @param tag
     * @param orderId
     * @param driverId
     * @param userType
     * @param responseListener
     * @param errorListener
     * 运输详情
     */
    public static void getTrsDetails(Object tag, String orderId,String driverId,String userType,
                                 Response.Listener<TransportResponse> responseListener,
                                 Response.ErrorListener errorListener){
        // The endpoint is the same as getDriver's, but driverid and usertype are always put. No
        // earlier requests under the tag are cancelled here, so overlapping calls are left to run.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId); //运输订单ID
        params.put("driverid", driverId);//司机ID
        params.put("usertype", userType);//用户身份
        GsonRequest<TransportResponse> request = new GsonRequest<>(BASE_URL + "driver/queryByOrderid.do",
                params, TransportResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request, tag);
    }

    /**
     * @param tag
     * @param orderId
     * @param money
     * @param num
     * @param responseListener
     * @param errorListener
     * 确认收货
     */
    public static void sureGoods(Object tag, String orderId,String money,String num,
                                 Response.Listener<BaseResponse> responseListener,
                                 Response.ErrorListener errorListener){
        // money and num are passed through as strings under qualityCompensation and productLoss.
        // Nothing here parses them or checks their range, so "0" and "" both reach the map
        // unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("orderId",orderId);
        params.put("qualityCompensation",money);//货损赔偿
        params.put("productLoss",num);//承运方商品损坏数量
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "order/confirmGoods.do",
                params,BaseResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 司机确认收货
     * @param tag
     * @param orderId 订单ID
     * @param num 实际运输吨数
     * @param responseListener
     * @param errorListener
     */
    public static void driverConfirmGoods(Object tag, String orderId,String num,
                                          Response.Listener<BaseResponse> responseListener,
                                          Response.ErrorListener errorListener){
        // The tons actually carried are reported under actualTransTons. updateConfirmGoods sends
        // the same two keys to order/updateActualTransTons.do, a separate endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("orderId",orderId);
        params.put("actualTransTons",num);//实际运输吨数
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "order/driverConfirmGoods.do",
                params,BaseResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 司机更新实际运输吨数
     * @param tag
     * @param orderId 订单ID
     * @param num 实际运输吨数
     * @param responseListener
     * @param errorListener
     */
    public static void updateConfirmGoods(Object tag, String orderId,String num,
                                          Response.Listener<BaseResponse> responseListener,
                                          Response.ErrorListener errorListener){
        // The keys are identical to those of driverConfirmGoods, and only the path differs. num is
        // passed through unvalidated, so a malformed figure would reach the request as typed.
        Map<String, String> params = new HashMap<>();
        params.put("orderId",orderId);
        params.put("actualTransTons",num);//实际运输吨数
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "order/updateActualTransTons.do",
                params,BaseResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }
    /**
     * @param tag
     * @param orderId
     * @param responseListener
     * @param errorListener
     * 结算详情
     */
    public static void settlementDetails(Object tag, String orderId,
                                 Response.Listener<OrderInfoDetailsResponse> responseListener,
                                 Response.ErrorListener errorListener){
        // Only orderId is sent, and the reply is OrderInfoDetailsResponse, which no other call
        // here uses.
        Map<String, String> params = new HashMap<>();
        params.put("orderId",orderId);
        GsonRequest<OrderInfoDetailsResponse> request = new GsonRequest<>(BASE_URL + "order/orderDetail.do",
                params,OrderInfoDetailsResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * @param tag
     * @param userId
     * @param responseListener
     * @param errorListener
     * 获取用户余额
     */
    public static void getYuE(Object tag, String userId,
                              Response.Listener<BankInfoResponse> responseListener,
                              Response.ErrorListener errorListener){
        // The balance of one user is fetched by userid. The reply is parsed into BankInfoResponse.
        Map<String, String> params = new HashMap<>();
        params.put("userid",userId);
        GsonRequest<BankInfoResponse> request = new GsonRequest<>(BASE_URL + "bizuser/balanceDetails.do",
                params,BankInfoResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * @param tag
     * @param userId
     * @param pwdAgain
     * @param code
     * @param responseListener
     * @param errorListener
     * 设置支付密码
     */
    public static void setPayPwd(Object tag, String userId,String pwdAgain,String code,
                                 Response.Listener<BaseResponse> responseListener,
                                 Response.ErrorListener errorListener){
        // userid and affirmPassword are always sent, and vercode only when code is non-empty, so
        // this call can be made with or without a verification code. findPayPwd posts to the same
        // bizuser/updatePayPassword.do but always includes payPassword and vercode.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("affirmPassword", pwdAgain);
        // This if has no braces, so it governs only the single put on the next line. Any statement
        // added beneath it would run unconditionally.
        if(!TextUtils.isEmpty(code))
        params.put("vercode",code);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "bizuser/updatePayPassword.do"
                ,params,BaseResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * @param tag
     * @param userId
     * @param pwd
     * @param pwdAgain
     * @param code
     * @param responseListener
     * @param errorListener
     * 修改支付密码
     */
    public static void updatePayPwd(Object tag, String userId,String pwd,String pwdAgain,String code,
                                 Response.Listener<BaseResponse> responseListener,
                                 Response.ErrorListener errorListener){
        // All four fields are put unconditionally, vercode included, and go to
        // bizuser/modifyPayPassword.do. This is a different path from the one setPayPwd and
        // findPayPwd use.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("payPassword", pwd);
        params.put("affirmPassword", pwdAgain);
        params.put("vercode",code);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "bizuser/modifyPayPassword.do"
                ,params,BaseResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }


    /**
     * 找回支付密码
     * @param tag
     * @param userId
     * @param payPwd 支付密码
     * @param pwdAgain
     * @param code
     * @param responseListener
     * @param errorListener
     */
    public static void findPayPwd(Object tag, String userId,String payPwd,String pwdAgain,String code,
                                    Response.Listener<MyOrdersResponse> responseListener,
                                    Response.ErrorListener errorListener){
        // The same endpoint as setPayPwd is used here, but payPassword and vercode are always put.
        // The reply class is MyOrdersResponse, so the listener passed in must be typed
        // Response.Listener<MyOrdersResponse>.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("payPassword", payPwd);
        params.put("affirmPassword", pwdAgain);
        params.put("vercode",code);
        GsonRequest<MyOrdersResponse> request = new GsonRequest<>(BASE_URL + "bizuser/updatePayPassword.do"
                ,params,MyOrdersResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * @param tag
     * @param userId
     * @param cardId
     * @param money
     * @param code
     * @param responseListener
     * @param errorListener
     * 提现
     */
    public static void getMoney(Object tag, String userId,String cardId,
                                String money,String code,String payPassword,
                                Response.Listener<BaseResponse> responseListener,
                                Response.ErrorListener errorListener){
        // Money is withdrawn to a saved card. cardId is optional and omitted when empty, while
        // fee, vercode and payPassword are always sent. handleGetMoney is the call that also
        // carries the holder's identity and card details.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        if(!TextUtils.isEmpty(cardId)) {
            params.put("cardId", cardId);
        }
        params.put("fee", money);
        params.put("vercode", code);
        params.put("payPassword", payPassword);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "card/withdraw.do"
                ,params,BaseResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * @param tag
     * @param userId
     * @param cardId
     * @param type
     * @param name
     * @param idCard
     * @param cardNum
     * @param bankName
     * @param money
     * @param payPassword
     * @param responseListener
     * @param errorListener
     * 首次发起提现
     */
    public static void handleGetMoney(Object tag, String userId,String cardId,
                                      String type,String name,String idCard,String cardNum,String bankName,
                                    String money,String payPassword,
                                    Response.Listener<BaseResponse> responseListener,
                                    Response.ErrorListener errorListener){
        // The path card/withdrawl.do differs by one letter from getMoney's card/withdraw.do, and
        // the two are separate endpoints. No vercode is sent here, while the card number, bank
        // name and identity number are sent with every call.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        if(!TextUtils.isEmpty(cardId)) {
            params.put("cardId", cardId);
        }
        params.put("usertype", type);
        // The comparison is written "1".equals(type), so a null type does not throw. Type "1"
        // sends name under name, and any other value, null included, sends it under companyName.
        // For example, type "2" with name "X" puts usertype=2 and companyName=X.
        if("1".equals(type)){
            params.put("name", name);
        }else{
            params.put("companyName", name);
        }
        params.put("identity_num", idCard);
        params.put("cardnum", cardNum);
        params.put("bankname", bankName);
        params.put("fee", money);
        params.put("payPassword", payPassword);

        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "card/withdrawl.do"
                ,params,BaseResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 保存发票信息
     * @param tag
     * @param userId
     * @param title
     * @param fee
     * @param location
     * @param responseListener
     * @param errorListener
     */
    public static void saveInvoice(Object tag, String userId,String title,String type,String fee,String location,
                         String address,String receivername,String  mobile,Response.Listener<BaseResponse> responseListener,
                         Response.ErrorListener errorListener){
        // The id is sent under userId with a capital I, unlike the lowercase userid used by most
        // calls here; getMessage does the same. All eight fields, including type, address,
        // receivername and mobile, are put with no guard.
        Map<String, String> params = new HashMap<>();
        params.put("userId",userId);
        params.put("title",title);
        params.put("type",type);
        params.put("fee",fee);
        params.put("location", location);
        params.put("address", address);
        params.put("receivername", receivername);
        params.put("mobile", mobile);

        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "invoice/save.do"
                ,params,BaseResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * @param tag
     * @param userid
     * @param name
     * @param phone
     * @param responseListener
     * @param errorListener
     * 保存发件人/收件人
     */
    public static void savePerson(Object tag, String userid,String name,
                                  String phone,Response.Listener<BaseResponse> responseListener,
                                  Response.ErrorListener errorListener){
        // A frequent contact is saved as a name and a mobile under the user. Both values are put
        // even when empty.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("name", name);
        params.put("mobile", phone);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "usualperson/save.do"
                ,params,BaseResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * @param tag
     * @param userid
     * @param page
     * @param count
     * @param responseListener
     * @param errorListener
     * 获取发件人/收件人
     */
    public static void getPersonData(Object tag, String userid,int page,int count,
                                  Response.Listener<UsualPersonResponse> responseListener,
                                  Response.ErrorListener errorListener){
        // The saved contacts of a user are paged, and the reply is UsualPersonResponse.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        GsonRequest<UsualPersonResponse> request = new GsonRequest<>(BASE_URL + "usualperson/query.do"
                ,params,UsualPersonResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * @param tag
     * @param userid
     * @param responseListener
     * @param errorListener
     * 删除发件人/收件人
     */
    public static void deletePersonData(Object tag, String userid,Response.Listener<BaseResponse> responseListener,
                                     Response.ErrorListener errorListener){
        // The only key sent is userid; the request carries no id for a single saved contact.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "usualperson/delete.do"
                ,params,BaseResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /***
     * @param tag
     * @param responseListener
     * @param errorListener
     * 向客服反馈
     */
    public static void suggest(Object tag,String userid,String orderId,String content,String type,
                               Response.Listener<BaseResponse> responseListener,
                               Response.ErrorListener errorListener){
        // orderId is optional and, when present, goes out under order_id with an underscore.
        // content and type are always put, so feedback without an order still sends both.
        Map<String, String> params = new HashMap<>();
        params.put("userid",userid);
        if(!TextUtils.isEmpty(orderId)){
            params.put("order_id",orderId);
        }
        params.put("content",content);
        params.put("type",type);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "suggestcomplaint/save.do"
               ,params,BaseResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 托运订单评论
     */
    public static void commentScore(Object tag,String userId,String userorderid,String driverid,String timelyDeliver,
                               String serviceAttitude,String lossRate,String goodsQuality,String comment,
                               Response.Listener<BaseResponse> responseListener,
                               Response.ErrorListener errorListener){
        // A consignment order is rated, and userorderid is sent under orderid. The four rating
        // values are strings passed through unchanged, so their scale is set by the caller.
        // graborderComment sends the same ratings keyed by graborder_id to a different path,
        // without driverid.
        Map<String, String> params = new HashMap<>();
        params.put("userid",userId);
        params.put("orderid",userorderid);
        params.put("driverid",driverid);
        params.put("timelyDeliver",timelyDeliver);
        params.put("serviceAttitude",serviceAttitude);
        params.put("lossRate",lossRate);//货损率
        params.put("goodsQuality",goodsQuality);
        params.put("comment",comment);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "comment/save.do"
                ,params,BaseResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }
    /**
     * The ratings and comment are the same as in commentScore, but the order is identified by
     * graborder_id and no driverid is sent. The request goes to comment/saveByGraborderId.do.
     */
    public static void graborderComment(Object tag,String userId,String graborder_id,String timelyDeliver,
                                    String serviceAttitude,String lossRate,String goodsQuality,String comment,
                                    Response.Listener<BaseResponse> responseListener,
                                    Response.ErrorListener errorListener){
        Map<String, String> params = new HashMap<>();
        params.put("userid",userId);
        params.put("graborder_id",graborder_id);
        params.put("timelyDeliver",timelyDeliver);
        params.put("serviceAttitude",serviceAttitude);
        params.put("lossRate",lossRate);//货损率
        params.put("goodsQuality",goodsQuality);
        params.put("comment",comment);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "comment/saveByGraborderId.do"
                ,params,BaseResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * The orderid and driverid keys are the ones commentScore writes, and both are put even when
     * empty. The reply is CommentInfoResponse.
     */
    public static void getComment(Object tag,String orderid,String driverid,
                                 Response.Listener<CommentInfoResponse> responseListener,
                                 Response.ErrorListener errorListener){
        Map<String, String> params = new HashMap<>();
        params.put("orderid",orderid);
        params.put("driverid",driverid);

        GsonRequest<CommentInfoResponse> request = new GsonRequest<>(BASE_URL + "comment/querycommentByOrderid.do"
                ,params,CommentInfoResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 添加车辆
     * @param tag
     * @param userid
     * @param licenseNum
     * @param listingNum
     * @param carType
     * @param bodyCondition
     * @param location 车辆归属地
     * @param approvedLoad
     * @param actualLoad
     * @param driveLicenseNum
     * @param driveLicenseUrl
     * @param registCertificateUrl
     * @param insuranceUrl
     * @param cargoInsuranceUrl
     * @param chemicalTransUrl
     * @param emergencyName
     * @param emergencyMobile
     * @param assignDriver
     * @param assignDriverTwo
     * @param responseListener
     * @param errorListener
     */
    public static void addCars(Object tag,String userid,String licenseNum,String listingNum,String carType,
                                 String bodyCondition,String location,String approvedLoad,String actualLoad,
                               String driveLicenseNum,String driveLicenseUrl, String registCertificateUrl,
                               String insuranceUrl,String cargoInsuranceUrl, String chemicalTransUrl, String emergencyName,String emergencyMobile,
                               String assignDriver,String assignDriverTwo,
                               Response.Listener<BaseResponse> responseListener,
                               Response.ErrorListener errorListener){
        // A vehicle is registered. userid, licenseNum, carType, bodyCondition, actualLoad,
        // driveLicenseUrl, chemicalTransUrl and driverid_first are always put, and the remaining
        // fields are left out when empty. updateCars, by contrast, sends every field except
        // driverid_second unconditionally.
        Map<String, String> params = new HashMap<>();
        params.put("userid",userid);
        params.put("licenseNum",licenseNum);
        // Each of the brace-less ifs below governs only the one put on the following line. Adding
        // a second statement under one of them without braces would make that statement run every
        // time.
        if(!TextUtils.isEmpty(listingNum))
        params.put("listingNum",listingNum);
        params.put("carType",carType);
        params.put("bodyCondition",bodyCondition);
        if(!TextUtils.isEmpty(location))
        params.put("location",location);
        if(!TextUtils.isEmpty(approvedLoad))
        params.put("approvedLoad",approvedLoad);
        params.put("actualLoad",actualLoad);
        if(!TextUtils.isEmpty(driveLicenseNum))
        params.put("driveLicenseNum",driveLicenseNum);
        params.put("driveLicenseUrl",driveLicenseUrl);
        if(!TextUtils.isEmpty(registCertificateUrl))
        params.put("registCertificateUrl",registCertificateUrl);
        if(!TextUtils.isEmpty(insuranceUrl))
        params.put("insuranceUrl", insuranceUrl);
        if(!TextUtils.isEmpty(cargoInsuranceUrl))
        params.put("cargoInsuranceUrl",cargoInsuranceUrl);
        params.put("chemicalTransUrl", chemicalTransUrl);
        if(!TextUtils.isEmpty(emergencyName))
            params.put("emergencyName", emergencyName);
        if(!TextUtils.isEmpty(emergencyMobile))
            params.put("emergencyMobile", emergencyMobile);

        // assignDriver goes out as driverid_first even when empty. Only the second driver,
        // driverid_second, is optional, so a car can be saved with a single assigned driver.
        params.put("driverid_first",assignDriver);
        if(!TextUtils.isEmpty(assignDriverTwo))
            params.put("driverid_second",assignDriverTwo);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "car/save.do"
                ,params,BaseResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 获取车辆详情
     * @param tag
     * @param carId
     * @param responseListener
     * @param errorListener
     */
    public static void carDetails(Object tag,String carId,Response.Listener<CarInfoResponse> responseListener,
                                  Response.ErrorListener errorListener){
        // Only carId is sent. The reply is CarInfoResponse, the single-car type, as distinct from
        // CarsInfoResponse, which the list calls use.
        Map<String, String> params = new HashMap<>();
        params.put("carId",carId);
        GsonRequest<CarInfoResponse> request = new GsonRequest<>(BASE_URL + "car/carDetails.do"
                ,params,CarInfoResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }
    /**
     * A car's fields are replaced by carId. Every value is put as given, so an empty argument
     * sends an empty value instead of leaving the field out as addCars would. The only field this
     * method can omit is driverid_second.
     */
    public static void updateCars(Object tag,String carId,String licenseNum,String listingNum,String carType,
                               String bodyCondition,String location,String approvedLoad,String actualLoad,
                               String driveLicenseNum,String driveLicenseUrl, String registCertificateUrl,
                               String insuranceUrl,String cargoInsuranceUrl, String chemicalTransUrl, String emergencyName,String emergencyMobile,
                               String assignDriver,String assignDriverTwo,
                               Response.Listener<BaseResponse> responseListener,
                               Response.ErrorListener errorListener){
        Map<String, String> params = new HashMap<>();
        params.put("carId",carId);
        params.put("licenseNum",licenseNum);
        params.put("listingNum",listingNum);
        params.put("carType",carType);
        params.put("bodyCondition",bodyCondition);
        params.put("location",location);
        params.put("approvedLoad",approvedLoad);
        params.put("actualLoad",actualLoad);
        params.put("driveLicenseNum",driveLicenseNum);
        params.put("driveLicenseUrl",driveLicenseUrl);
        params.put("registCertificateUrl",registCertificateUrl);
        params.put("insuranceUrl", insuranceUrl);
        params.put("cargoInsuranceUrl",cargoInsuranceUrl);
        params.put("chemicalTransUrl", chemicalTransUrl);

        params.put("emergencyName", emergencyName);
        params.put("emergencyMobile", emergencyMobile);
        params.put("driverid_first",assignDriver);
        if(!TextUtils.isEmpty(assignDriverTwo))
        params.put("driverid_second",assignDriverTwo);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "car/update.do"
                ,params,BaseResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * The same car/update.do is hit with only carId, the emergency contact and the drivers, so the
     * assignment changes without resending the document fields that updateCars includes.
     */
    public static void updatePartCars(Object tag,String carId,String emergencyName,String emergencyMobile,
                                  String assignDriver,String assignDriverTwo,
                                  Response.Listener<BaseResponse> responseListener,
                                  Response.ErrorListener errorListener){
        Map<String, String> params = new HashMap<>();
        params.put("carId",carId);
        params.put("emergencyName", emergencyName);
        params.put("emergencyMobile", emergencyMobile);
        params.put("driverid_first",assignDriver);
        if(!TextUtils.isEmpty(assignDriverTwo))
            params.put("driverid_second",assignDriverTwo);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "car/update.do"
                ,params,BaseResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 删除车辆
     * @param tag
     * @param carId
     * @param responseListener
     * @param errorListener
     */
    public static void deleteCar(Object tag,String carId,Response.Listener<BaseResponse> responseListener,
                                 Response.ErrorListener errorListener){
        // Only carId is sent, and the reply is a plain BaseResponse.
        Map<String, String> params = new HashMap<>();
        params.put("carId",carId);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "car/delete.do"
                ,params,BaseResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * A user's cars are paged. auditStatus is optional, so a null or empty value sends no audit
     * filter at all.
     */
    public static void carsList(Object tag, String userid, String auditStatus, int page, int count,
                                  Response.Listener<CarsInfoResponse> responseListener,
                                  Response.ErrorListener errorListener){
        Map<String, String> params = new HashMap<>();
        params.put("userid",userid);
        if(!TextUtils.isEmpty(auditStatus))
            params.put("auditStatus",auditStatus);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        GsonRequest<CarsInfoResponse> request = new GsonRequest<>(BASE_URL + "car/querycarbyuserid.do",
                params, CarsInfoResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 查询未分配司机或者分配一个司机的车辆
     * @param tag
     * @param userid
     * @param auditStatus
     * @param page
     * @param count
     * @param responseListener
     * @param errorListener
     */
    public static void queryCanGrabOrderCars(Object tag, String userid, String auditStatus, int page, int count,
                                Response.Listener<CarsInfoResponse> responseListener,
                                Response.ErrorListener errorListener){
        // The keys are identical to those of carsList, but the endpoint is
        // car/querycarCanOrder.do. The two calls return the same CarsInfoResponse type.
        Map<String, String> params = new HashMap<>();
        params.put("userid",userid);
        if(!TextUtils.isEmpty(auditStatus))
            params.put("auditStatus",auditStatus);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        GsonRequest<CarsInfoResponse> request = new GsonRequest<>(BASE_URL + "car/querycarCanOrder.do",
                params, CarsInfoResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }
    /**
     * 查询司机可分配的车辆
     * @param tag
     * @param userid
     * @param page
     * @param count
     * @param responseListener
     * @param errorListener
     */
    public static void getCarByDriverId(Object tag, String userid,  int page, int count,
                                  Response.Listener<CarsInfoResponse> responseListener,
                                  Response.ErrorListener errorListener){
        // The id is sent under userid along with paging to car/querycarbydriverid.do. This call
        // offers no audit filter.
        Map<String, String> params = new HashMap<>();
        params.put("userid",userid);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        GsonRequest<CarsInfoResponse> request = new GsonRequest<>(BASE_URL + "car/querycarbydriverid.do",
                params, CarsInfoResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * state, when non-empty, is sent under auditStatus, the same filter key carsList uses.
     */
    public static void driverList(Object tag, String userid, String state, int page, int count,
                                   Response.Listener<DriverInfoResponse> responseListener,
                                   Response.ErrorListener errorListener){
        Map<String, String> params = new HashMap<>();
        params.put("userid",userid);
        if(!TextUtils.isEmpty(state))
        params.put("auditStatus",state);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        GsonRequest<DriverInfoResponse> request = new GsonRequest<>(BASE_URL + "driver/query.do",
                params, DriverInfoResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }
    /**
     * A driver account is created under the owner's userid with an initial password. The license
     * image URL and qualification certificate are optional, while name, mobile, idnum,
     * driveLicenseNum and password are always put.
     */
    public static void addDriver(Object tag,String userid,String username,String mobile,String idnum,
                                 String driveLicenseNum,String driveLicenseUrl, String qualificationCertificate,
                                 String password,
                                 Response.Listener<BaseResponse> responseListener,
                                 Response.ErrorListener errorListener){
        Map<String, String> params = new HashMap<>();
        params.put("userid",userid);
        params.put("name",username);
        params.put("mobile",mobile);
        params.put("idnum",idnum);
        params.put("driveLicenseNum",driveLicenseNum);
        if(!TextUtils.isEmpty(driveLicenseUrl))
        params.put("driveLicenseUrl",driveLicenseUrl);
        if(!TextUtils.isEmpty(qualificationCertificate))
        params.put("qualificationCertificate",qualificationCertificate);
        params.put("password",password);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "driver/save.do"
                ,params,BaseResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * @param tag
     * @param driverId
     * @param responseListener
     * @param errorListener
     * 获取司机详情
     */
    public static void getDriverDetails(Object tag,String driverId,
                                 Response.Listener<DriverDetailsResponse> responseListener,
                                 Response.ErrorListener errorListener){
        // Only driverId is sent, and the reply is DriverDetailsResponse.
        Map<String, String> params = new HashMap<>();
        params.put("driverId",driverId);
        GsonRequest<DriverDetailsResponse> request = new GsonRequest<>(BASE_URL + "driver/driverDetail.do"
                ,params,DriverDetailsResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }
    /**
     * 删除司机
     * @param tag
     * @param driverId
     * @param responseListener
     * @param errorListener
     */
    public static void deleteDriver(Object tag,String driverId,Response.Listener<BaseResponse> responseListener,
                                 Response.ErrorListener errorListener){
        // Only driverId is sent; no owner id accompanies it.
        Map<String, String> params = new HashMap<>();
        params.put("driverId",driverId);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "driver/delete.do"
                ,params,BaseResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 获取消息
     * @param tag
     * @param userid
     * @param responseListener
     * @param errorListener
     */
    public static void getMessage(Object tag,String userid,String msgType,int page,int count,
                                    Response.Listener<MessageInfoResponse> responseListener,
                                    Response.ErrorListener errorListener){
        // msgType goes out under type, and the id under userId with a capital I. Paging is always
        // present because page and count are ints.
        Map<String, String> params = new HashMap<>();
        params.put("userId",userid);
        params.put("type",msgType);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        GsonRequest<MessageInfoResponse> request = new GsonRequest<>(BASE_URL + "message/queryMessageByUserId.do",
                params, MessageInfoResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 获取信息
     * @param tag
     * @param type 信息类型
     * @param responseListener
     * @param errorListener
     */
    public static void getInfo(Object tag, String type, Response.Listener<TransportProductResponse> responseListener,
                               Response.ErrorListener errorListener){
        // Reference data is read from code/queryMsg.do, selected by type. The reply class is
        // TransportProductResponse whichever type is requested, so every caller's listener uses
        // that type.
        Map<String, String> params = new HashMap<>();
        params.put("type",type);
        GsonRequest<TransportProductResponse> request = new GsonRequest<>(BASE_URL + "code/queryMsg.do",
                params,TransportProductResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 获取最高开票金额
     * @param tag
     * @param userid
     * @param responseListener
     * @param errorListener
     */
    public static void getHightFee(Object tag, String userid, Response.Listener<HighestIssueResponse> responseListener,
                               Response.ErrorListener errorListener){
        // Only userid is sent, and the reply is HighestIssueResponse.
        Map<String, String> params = new HashMap<>();
        params.put("userid",userid);
        GsonRequest<HighestIssueResponse> request = new GsonRequest<>(BASE_URL + "invoice/highestIssue.do",
                params,HighestIssueResponse.class,responseListener,errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 获取承运方抢单信息
     * @param tag
     * @param graborder_id
     * @param page
     * @param count
     * @param responseListener
     * @param errorListener
     */
    public static void queryMyOrder(Object tag, String graborder_id, int page, int count,
                                    Response.Listener<MyOrdersResponse> responseListener,
                                    Response.ErrorListener errorListener){
        // The results are paged by graborder_id alone, with no user id or status.
        Map<String, String> params = new HashMap<>();
        params.put("graborder_id", graborder_id);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        GsonRequest<MyOrdersResponse> request = new GsonRequest<>(BASE_URL + "order/queryOrder.do",
                params, MyOrdersResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 托运获取抢单人信息
     * @param tag
     * @param goodsId 货源ID
     * @param page
     * @param count
     * @param responseListener
     * @param errorListener
     */
    public static void queryGrabUser(Object tag, String goodsId,String status, int page, int count,
                                    Response.Listener<MyOrdersResponse> responseListener,
                                    Response.ErrorListener errorListener){
        // goodsId is sent as deliverId, and status as totalstatus, a key that no other call in
        // this class uses.
        Map<String, String> params = new HashMap<>();
        params.put("deliverId", goodsId);
        params.put("totalstatus", status);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        GsonRequest<MyOrdersResponse> request = new GsonRequest<>(BASE_URL + "order/queryOrderOne.do",
                params, MyOrdersResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 托运方获取待确认的车辆列表
     * @param tag
     * @param goodsId 货源ID
     * @param page
     * @param count
     * @param responseListener
     * @param errorListener
     */
    public static void getGrabCarList(Object tag, String goodsId, int page, int count,
                                      Response.Listener<MyOrdersResponse> responseListener,
                                      Response.ErrorListener errorListener){
        // Only deliverId and paging are sent to order/DeliverConfirmCarList.do, with no status
        // filter.
        Map<String, String> params = new HashMap<>();
        params.put("deliverId", goodsId);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        GsonRequest<MyOrdersResponse> request = new GsonRequest<>(BASE_URL + "order/DeliverConfirmCarList.do",
                params, MyOrdersResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 托运方确认车辆
     * @param tag
     * @param goodsId 货物ID
     * @param graborderId 抢单ID
     * @param responseListener
     * @param errorListener
     */
    public static void sureCar(Object tag, String goodsId,String graborderId,
                                     Response.Listener<BaseResponse> responseListener,
                                     Response.ErrorListener errorListener){
        // One grab order is confirmed for a delivery by sending both ids, under deliverId and
        // graborder_id.
        Map<String, String> params = new HashMap<>();
        params.put("deliverId", goodsId);
        params.put("graborder_id", graborderId);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "order/confirmDriver.do", params, BaseResponse.class, responseListener, errorListener);
        RequestManager.addRequest(request, tag);
    }

    /**
     * @param tag
     * @param goodsId
     * @param accountId
     * @param responseListener
     * @param errorListener
     * 确认车辆结算详情
     */
    public static void sureSettlementDetails(Object tag, String goodsId,
                                         String accountId,
                                         Response.Listener<SettlementInfoResponse> responseListener,
                                         Response.ErrorListener errorListener){
        // accountId is sent under the lowercase key accountid, the same key preConfirmFee uses.
        // The reply is SettlementInfoResponse.
        Map<String, String> params = new HashMap<>();
        params.put("deliverId", goodsId);
        params.put("accountid",accountId);
        GsonRequest<SettlementInfoResponse> request = new GsonRequest<>(BASE_URL + "order/queryPayOrder.do",
                params, SettlementInfoResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * @param tag
     * @param accountId
     * @param responseListener
     * @param errorListener
     * 非周期订单确认金额
     */
    public static void preConfirmFee(Object tag,String accountId,
                                Response.Listener<BaseResponse> responseListener,
                                Response.ErrorListener errorListener){
        // The only field is accountid; no order or delivery id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("accountid",accountId);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "order/preConfirmFee.do",
                params, BaseResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 承运方计算托运费用
     * @param tag
     * @param userId
     * @param page
     * @param count
     * @param responseListener
     * @param errorListener
     */
    public static void queryUserOrder(Object tag,String userId,int page,int count,String status,
                                     Response.Listener<MyOrdersResponse> responseListener,
                                     Response.ErrorListener errorListener){
        // The four keys are the same as in myOrderList (userid, page, rows and status), but the
        // endpoint is order/queryUserOrder.do.
        Map<String, String> params = new HashMap<>();
        params.put("userid",userId);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        params.put("status", status);
        GsonRequest<MyOrdersResponse> request = new GsonRequest<>(BASE_URL + "order/queryUserOrder.do",
                params, MyOrdersResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 托运方查看我的订单列表
     * @param tag
     * @param userId
     * @param page
     * @param count
     * @param responseListener
     * @param errorListener
     */
    public static void myOrderList(Object tag,String userId,int page,int count,String status,
                                      Response.Listener<MyOrdersResponse> responseListener,
                                      Response.ErrorListener errorListener){
        // The keys match those of queryUserOrder, but the request targets
        // order/queryUserOrderOne.do. status is put even when null.
        Map<String, String> params = new HashMap<>();
        params.put("userid",userId);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        params.put("status", status);
        GsonRequest<MyOrdersResponse> request = new GsonRequest<>(BASE_URL + "order/queryUserOrderOne.do",
                params, MyOrdersResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * @param tag
     * @param orderId
     * @param responseListener
     * @param errorListener
     * 承运方确认金额
     */
    public static void confirmMoney(Object tag,String orderId,
                                    Response.Listener<BaseResponse> responseListener,
                                    Response.ErrorListener errorListener){
        // Only orderId is sent, to order/confirmFee.do. carConfirmMoney sends the same key to
        // order/confirmFee1.do.
        Map<String, String> params = new HashMap<>();
        params.put("orderId",orderId);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "order/confirmFee.do",
                params, BaseResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }
    /**
     * @param tag
     * @param orderId
     * @param responseListener
     * @param errorListener
     * 托运方确认周期订单金额
     */
    public static void periodOrderPay(Object tag,String orderId,
                                    Response.Listener<BaseResponse> responseListener,
                                    Response.ErrorListener errorListener){
        // Only orderId is sent, to order/periodOrderPay.do.
        Map<String, String> params = new HashMap<>();
        params.put("orderId",orderId);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "order/periodOrderPay.do",
                params, BaseResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * @param tag
     * @param goodsId
     * @param carid
     * @param responseListener
     * @param errorListener
     * 确认抢单
     */
    public static void grabOrder(Object tag, String userid,String goodsId,
                                 String price,String carid,
                                 Response.Listener<BaseResponse> responseListener,
                                 Response.ErrorListener errorListener){
        // goodsId becomes deliverid in lowercase, unlike the deliverId used by the delivery
        // queries. price and carid are passed through as strings with no checks.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("deliverid", goodsId);//货源ID
        params.put("price", price);//抢单价格
        params.put("carid", carid);//车辆ID
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "order/confirmOrder.do",
                params, BaseResponse.class, responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * @param tag
     * @param orderId
     * @param price
     * @param responseListener
     * @param errorListener
     * 重新报价
     */
    public static void resetPrice(Object tag, String orderId,String price,
                                 Response.Listener<BaseResponse> responseListener,
                                 Response.ErrorListener errorListener){
        // Only orderId and the new price are sent; price is not parsed here.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("price", price);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "order/reOffer.do",
               params, BaseResponse.class, responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * @param tag
     * @param orderId   抢单ID
     * @param page
     * @param count
     * @param responseListener
     * @param errorListener
     * 通过抢单ID获取车辆信息
     */
    public static void queryCarByOrderId(Object tag, String orderId,int page,int count,
                                        Response.Listener<MyOrdersResponse> responseListener,
                                        Response.ErrorListener errorListener){
        // orderId is sent under graborder_id, with paging, and the reply is MyOrdersResponse.
        Map<String, String> params = new HashMap<>();
        params.put("graborder_id", orderId);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(count));
        GsonRequest<MyOrdersResponse> request = new GsonRequest<>(BASE_URL + "order/queryCarsByOrderId.do",
                params, MyOrdersResponse.class, responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * Both userid and graborder_id are sent to order/invalidOrder.do, each put even when empty.
     */
    public static void invalidOrder(Object tag, String userid,String graborder_id,
                                 Response.Listener<BaseResponse> responseListener,
                                 Response.ErrorListener errorListener){
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("graborder_id", graborder_id);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "order/invalidOrder.do",
                params, BaseResponse.class, responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * @param tag
     * @param orderId 抢单ID
     * @param responseListener
     * @param errorListener
     * 承运方确认结算
     */
    public static void carConfirmMoney(Object tag,String orderId,
                                    Response.Listener<BaseResponse> responseListener,
                                    Response.ErrorListener errorListener){
        // The orderId key matches confirmMoney, but the path is order/confirmFee1.do.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "order/confirmFee1.do",
                params, BaseResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 发送验证码
     */

    public static void sendCodeToEmail(Object tag,String email,
                                    Response.Listener<BaseResponse> responseListener,
                                    Response.ErrorListener errorListener){
        // A code is requested for an email address. updateEmail then sends that code as vercode
        // together with the same email.
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "bizuser/getVercodeForEmail.do",
                params, BaseResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 保存邮箱
     * @param tag
     * @param email 邮箱
     * @param code 验证码
     */
    public static void updateEmail(Object tag,String userid,String email, String code,
                                   Response.Listener<BaseResponse> responseListener,
                                   Response.ErrorListener errorListener){
        // userid, email and vercode are all put. code should be the value sent out by
        // sendCodeToEmail for this email.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("email", email);
        params.put("vercode", code);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "bizuser/updateEmail.do",
                params, BaseResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * @param tag
     * @param orderid 订单ID
     * @param arrivedts 延迟到达时间
     * @param reason 延迟原因
     */
    public static void delayTime(Object tag,String orderid,String arrivedts, String reason,
                                   Response.Listener<BaseResponse> responseListener,
                                   Response.ErrorListener errorListener){
        // The delay is reported with orderid, arrivedts and reason, all in lowercase keys.
        // arrivedts is passed as the caller formats it.
        Map<String, String> params = new HashMap<>();
        params.put("orderid", orderid);
        params.put("arrivedts", arrivedts);
        params.put("reason", reason);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "order/orderDelay.do",
                params, BaseResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 提交位置信息
     * @param tag
     * @param userid
     * @param longitude
     * @param latitude
     */
    public static void submitPosition(Object tag,String userid,String longitude, String latitude,
                                 Response.Listener<BaseResponse> responseListener,
                                 Response.ErrorListener errorListener){
        // The coordinates stay strings with no conversion. longitude comes before latitude in both
        // the parameters and the keys, so swapped arguments would go through unnoticed.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "bizuser/updatePosition.do",
                params, BaseResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 获取最新版本
     * @param tag
     * @param responseListener
     * @param errorListener
     */
    public static void versionUpdate(Object tag,
                                      Response.Listener<VersionResponse> responseListener,
                                      Response.ErrorListener errorListener){
        // The map is sent empty; no client version or user id is included.
        Map<String, String> params = new HashMap<>();
        GsonRequest<VersionResponse> request = new GsonRequest<>(BASE_URL + "version/getVersionUrl.do",
                params, VersionResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 获取附近承运方
     * @param tag
     * @param userid
     * @param longitude
     * @param latitude
     * @param distance 搜索范围
     * @param responseListener
     * @param errorListener
     */
    public static void getLocationPosition(Object tag,String userid,String longitude,String latitude,String distance,
                                           Response.Listener<LocationResponse> responseListener,Response.ErrorListener errorListener){
        // distance is a string passed through; its unit is not set here. The coordinates are sent
        // in the same key form as submitPosition.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("distance", distance);
        GsonRequest<LocationResponse> request = new GsonRequest<>(BASE_URL + "bizuser/getPosition.do",
                params, LocationResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }


    /**
     * @param tag
     * @param orderid 订单ID
     * @param responseListener
     * @param errorListener
     * 延迟到达取消
     */
    public static void delayTimeOrderHandle(Object tag,String orderid,
                                 Response.Listener<BaseResponse> responseListener,
                                 Response.ErrorListener errorListener){
        // Only orderid is sent, to order/orderDelayCancle.do. confirmDelayTimeOrder differs only
        // by endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("orderid", orderid);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "order/orderDelayCancle.do",
                params, BaseResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 延迟到达确认
     * @param tag
     * @param orderid
     * @param responseListener
     * @param errorListener
     */
    public static void confirmDelayTimeOrder(Object tag,String orderid,
                                            Response.Listener<BaseResponse> responseListener,
                                            Response.ErrorListener errorListener){
        // Only orderid is sent, to order/orderDelayConfirm.do, the counterpart of
        // delayTimeOrderHandle.
        Map<String, String> params = new HashMap<>();
        params.put("orderid", orderid);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "order/orderDelayConfirm.do",
                params, BaseResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 获取分享信息
     * @param tag
     * @param userId
     * @param responseListener
     * @param errorListener
     */
    public static void getShareInfo(Object tag,String userId,
                                        Response.Listener<ShareInfoResponse> responseListener,
                                        Response.ErrorListener errorListener){
        // Only userid is sent, to coupons/preShare.do, and the reply is ShareInfoResponse.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        GsonRequest<ShareInfoResponse> request = new GsonRequest<>(BASE_URL + "coupons/preShare.do",
                params, ShareInfoResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

    /**
     * 车主修改司机密码
     * @param tag
     * @param driverId
     * @param pwd
     * @param responseListener
     * @param errorListener
     */
    public static void carOwnerUpdateDriverPwd(Object tag,String driverId,String pwd,
                                 Response.Listener<BaseResponse> responseListener,
                                 Response.ErrorListener errorListener){
        // The driver's password is set with no confirmation field or verification code, through
        // driver/update.do. This is a different path from the one driverUpdatePwd uses.
        Map<String, String> params = new HashMap<>();
        params.put("driverId", driverId);
        params.put("password", pwd);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "driver/update.do",
                params, BaseResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }
    /**
     * 根据银行卡获取验证码
     * @param tag
     * @param cardId
     * @param responseListener
     * @param errorListener
     */
    public static void getCodeByCarId(Object tag,String cardId,
                                   Response.Listener<BaseResponse> responseListener,
                                   Response.ErrorListener errorListener){
        // The cardId key carries a bank card id to card/getVercode.do. The code obtained can then
        // be sent as vercode in getMoney.
        Map<String, String> params = new HashMap<>();
        params.put("cardId", cardId);
        GsonRequest<BaseResponse> request = new GsonRequest<>(BASE_URL + "card/getVercode.do",
                params, BaseResponse.class,responseListener, errorListener);
        RequestManager.addRequest(request,tag);
    }

}
