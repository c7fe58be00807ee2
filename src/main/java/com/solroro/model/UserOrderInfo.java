/*
 * Holds one order record as a plain mutable bean: every field is a private String except the
 * nested UserInfo and DeliverInfo, and each has a public getter and setter that read or overwrite
 * it directly. Nothing is computed or checked, so tonnages, prices and fees stay as text that
 * callers must parse, and any of them may be null until set. Implementing Serializable lets the
 * whole record, including the two nested objects, go through Java serialization, which then needs
 * those nested objects to be serializable as well.
 */
package com.solroro.model;

import java.io.Serializable;

public class UserOrderInfo implements Serializable{
	/**
	 * orderId and graborder_id are stored apart; nothing here links them, so each must be set on
	 * its own.
	 */
	private String orderId;
	private String userid;
	private String deliverId;
	/**
	 * grabTons and actualTransTons are independent text values; the bean does not derive one from
	 * the other or compare them.
	 */
	private String grabTons;
	private String actualTransTons;
	private String price;
	private String payState;
	/**
	 * transFee, counterFee, coupons, accountDebit and lastneedpayFee are separate text amounts;
	 * the bean never sums them, so lastneedpayFee holds only what was last set, not a total
	 * computed from the rest.
	 */
	private String transFee;
	private String counterFee;
	private String coupons;
	private String accountDebit;
	private String lastneedpayFee;
	private String qualityCompensation;
	private String lossGold;
	/**
	 * status and totalstatus are free text with no allowed values enforced here, so any comparison
	 * against expected codes happens in calling code.
	 */
	private String status;
	private String ts;
	/**
	 * user and deliver are the only non-String fields and are held by reference, so changing the
	 * object passed to setUser or setDeliver afterwards also changes what the getters return.
	 */
	private UserInfo user;
	private String productLoss;
	private DeliverInfo deliver;
	private String is_myorder;
	private String totalstatus;
	private String starts_rank;
	/**
	 * name and driverName are two distinct fields with their own accessors; setting one leaves the
	 * other untouched.
	 */
	private String name;
	private String licenseNum;
	private String actual_load;
	private String body_condition;
	private String car_type;
	private String graborder_id;
	/**
	 * identityType and identity_type, like companyName and company_name, are separate fields; a
	 * value written through one pair of accessors is not visible through the other.
	 */
	private String identityType;
	private String companyName;
	private String accountid;
	private String confirmgoodsuserid;
	private String identity_type;
	private String company_name;
	private String mobile;
	private String service_fee;
	/**
	 * ts and payts are plain strings with no date format imposed, so any parsing into a time is
	 * left to the caller.
	 */
	private String payts;
	/**
	 * sttleFeeDriver is kept here and also as a separate top-level field of
	 * OrderInfoDetailsResponse; the two are not synchronised.
	 */
	private String sttleFeeDriver;
	private String driverName;
	
	public String getTotalstatus() {
		return totalstatus;
	}
	public void setTotalstatus(String totalstatus) {
		this.totalstatus = totalstatus;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getDeliverId() {
		return deliverId;
	}
	public void setDeliverId(String deliverId) {
		this.deliverId = deliverId;
	}
	public String getGrabTons() {
		return grabTons;
	}
	public void setGrabTons(String grabTons) {
		this.grabTons = grabTons;
	}
	public String getActualTransTons() {
		return actualTransTons;
	}
	public void setActualTransTons(String actualTransTons) {
		this.actualTransTons = actualTransTons;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPayState() {
		return payState;
	}
	public void setPayState(String payState) {
		this.payState = payState;
	}
	public String getTransFee() {
		return transFee;
	}
	public void setTransFee(String transFee) {
		this.transFee = transFee;
	}
	public String getCounterFee() {
		return counterFee;
	}
	public void setCounterFee(String counterFee) {
		this.counterFee = counterFee;
	}
	public String getCoupons() {
		return coupons;
	}
	public void setCoupons(String coupons) {
		this.coupons = coupons;
	}
	public String getAccountDebit() {
		return accountDebit;
	}
	public void setAccountDebit(String accountDebit) {
		this.accountDebit = accountDebit;
	}
	public String getLastneedpayFee() {
		return lastneedpayFee;
	}
	public void setLastneedpayFee(String lastneedpayFee) {
		this.lastneedpayFee = lastneedpayFee;
	}
	public String getQualityCompensation() {
		return qualityCompensation;
	}
	public void setQualityCompensation(String qualityCompensation) {
		this.qualityCompensation = qualityCompensation;
	}
	public String getLossGold() {
		return lossGold;
	}
	public void setLossGold(String lossGold) {
		this.lossGold = lossGold;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTs() {
		return ts;
	}
	public void setTs(String ts) {
		this.ts = ts;
	}
	public UserInfo getUser() {
		return user;
	}
	public void setUser(UserInfo user) {
		this.user = user;
	}
	public String getProductLoss() {
		return productLoss;
	}
	public void setProductLoss(String productLoss) {
		this.productLoss = productLoss;
	}
	public DeliverInfo getDeliver() {
		return deliver;
	}
	public void setDeliver(DeliverInfo deliver) {
		this.deliver = deliver;
	}
	public String getIs_myorder() {
		return is_myorder;
	}
	public void setIs_myorder(String is_myorder) {
		this.is_myorder = is_myorder;
	}
	public String getStarts_rank() {
		return starts_rank;
	}
	public void setStarts_rank(String starts_rank) {
		this.starts_rank = starts_rank;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public String getLicenseNum() {
		return licenseNum;
	}
	public void setLicenseNum(String licenseNum) {
		this.licenseNum = licenseNum;
	}
	public String getActual_load() {
		return actual_load;
	}
	public void setActual_load(String actual_load) {
		this.actual_load = actual_load;
	}
	public String getBody_condition() {
		return body_condition;
	}
	public void setBody_condition(String body_condition) {
		this.body_condition = body_condition;
	}
	public String getCar_type() {
		return car_type;
	}
	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}
	public String getGraborder_id() {
		return graborder_id;
	}
	public void setGraborder_id(String graborder_id) {
		this.graborder_id = graborder_id;
	}
	public String getIdentityType() {
		return identityType;
	}
	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getAccountid() {
		return accountid;
	}
	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}
	public String getConfirmgoodsuserid() {
		return confirmgoodsuserid;
	}
	public void setConfirmgoodsuserid(String confirmgoodsuserid) {
		this.confirmgoodsuserid = confirmgoodsuserid;
	}
	public String getIdentity_type() {
		return identity_type;
	}
	public void setIdentity_type(String identity_type) {
		this.identity_type = identity_type;
	}
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getService_fee() {
		return service_fee;
	}
	public void setService_fee(String service_fee) {
		this.service_fee = service_fee;
	}
	public String getPayts() {
		return payts;
	}
	public void setPayts(String payts) {
		this.payts = payts;
	}
	public String getSttleFeeDriver() {
		return sttleFeeDriver;
	}
	public void setSttleFeeDriver(String sttleFeeDriver) {
		this.sttleFeeDriver = sttleFeeDriver;
	}
	/**
	 * Although declared after the methods, coupons_huozhu is an ordinary instance field like the
	 * others, starts as null and is independent of coupons.
	 */
	private String coupons_huozhu;
	public String getCoupons_huozhu() {
		return coupons_huozhu;
	}
	public void setCoupons_huozhu(String coupons_huozhu) {
		this.coupons_huozhu = coupons_huozhu;
	}
	
	

}
