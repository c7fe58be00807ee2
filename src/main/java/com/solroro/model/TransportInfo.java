/*
 * Combines a driver's profile, the vehicle type and body, the owner's id and name, and one order's
 * price, fees and loads in a single flat bean of String properties with plain accessors. It
 * repeats several properties found on the driver and vehicle records but holds its own copies, so
 * filling it means setting each field; no value is computed from another.
 */
package com.solroro.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields alters the computed one and breaks
 * reading of instances serialized earlier.
 */
public class TransportInfo implements Serializable{

	private String driverId;	// 司机id
	private String idnum;	//身份证号码
	private String mobile;	//手机号码
	private String name;	//姓名
	private String qualificationCertificate;	//从业资格证号
	private String startsRank;	//初始星级
	private String auditStatus;	//审核状态
	private String driveLicenseNum;//驾驶证件号码
	private String driveLicenseUrl;//驾驶证件url
	private String carType;   //车辆类型(平板，高栏)
	private String bodyCondition;	//车厢情况
	private String status;  //状态
	/**
	 * userid and confirmgoodsuserid are separate ids; neither setter fills the other, and nothing
	 * here requires them to match or differ.
	 */
	private String userid;  //车主id
	private String username;    //车主名字
	private String orderid;     //订单id
	private String ts;      //创建时间
	/**
	 * price and trans_fee are independent strings. trans_fee is not computed from price and a
	 * load, so a caller that changes either must set the other.
	 */
	private String price;       //运费单价
	private String trans_fee;   //运费总额
	private String confirmgoodsuserid;  //确认货源的userid
	private String license_num; //车牌号码
	/**
	 * actual_load and actualTransTons are two load figures with no link between them; a mapper
	 * keyed on names sees them as the properties actual_load and actualTransTons.
	 */
	private String actual_load; //实际装车量
	private String actualTransTons; //实际运输的总数
	
	/**
	 * The accessors appear in an order different from the fields, which has no effect on behavior;
	 * JavaBeans introspection matches them to properties by name.
	 */
	public String getActual_load() {
		return actual_load;
	}
	public void setActual_load(String actual_load) {
		this.actual_load = actual_load;
	}
	public String getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}
	public String getBodyCondition() {
		return bodyCondition;
	}
	public void setBodyCondition(String bodyCondition) {
		this.bodyCondition = bodyCondition;
	}
	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	public String getDriveLicenseNum() {
		return driveLicenseNum;
	}
	public void setDriveLicenseNum(String driveLicenseNum) {
		this.driveLicenseNum = driveLicenseNum;
	}
	public String getDriveLicenseUrl() {
		return driveLicenseUrl;
	}
	public void setDriveLicenseUrl(String driveLicenseUrl) {
		this.driveLicenseUrl = driveLicenseUrl;
	}
	public String getDriverId() {
		return driverId;
	}
	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}
	public String getIdnum() {
		return idnum;
	}
	public void setIdnum(String idnum) {
		this.idnum = idnum;
	}
	public String getLicense_num() {
		return license_num;
	}
	public void setLicense_num(String license_num) {
		this.license_num = license_num;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getQualificationCertificate() {
		return qualificationCertificate;
	}
	public void setQualificationCertificate(String qualificationCertificate) {
		this.qualificationCertificate = qualificationCertificate;
	}
	public String getStartsRank() {
		return startsRank;
	}
	public void setStartsRank(String startsRank) {
		this.startsRank = startsRank;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	public String getTs() {
		return ts;
	}
	public void setTs(String ts) {
		this.ts = ts;
	}
	public String getTrans_fee() {
		return trans_fee;
	}
	public void setTrans_fee(String trans_fee) {
		this.trans_fee = trans_fee;
	}
	public String getConfirmgoodsuserid() {
		return confirmgoodsuserid;
	}
	public void setConfirmgoodsuserid(String confirmgoodsuserid) {
		this.confirmgoodsuserid = confirmgoodsuserid;
	}
	public String getActualTransTons() {
		return actualTransTons;
	}
	public void setActualTransTons(String actualTransTons) {
		this.actualTransTons = actualTransTons;
	}
	
}
