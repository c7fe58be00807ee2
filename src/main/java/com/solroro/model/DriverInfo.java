/*
 * Holds a driver's identity, licence, audit and rating fields alongside order-related values such
 * as plate, price, load and order id, all as Strings with plain accessors. Per-driver and
 * per-order data share one object, with room for a single order id per instance, and nothing here
 * checks that these values belong together.
 */
package com.solroro.model;

import java.io.Serializable;

public class DriverInfo implements Serializable{

	private String driverId;	//用户的id
	private String idnum;	//身份证号码
	private String mobile;	//手机号
	private String name;	//姓名
	private String qualificationCertificate;	//从业资格证号
	/**
	 * startsRank is text, so any rating arithmetic or ordering needs parsing by the caller.
	 */
	private String startsRank;	//初始星级
	private String auditStatus;	//审核状态
	private String driveLicenseNum;	//驾驶证号
	private String driveLicenseUrl;	//驾驶证件url
	/**
	 * These four fields keep lower-case names, giving the bean properties license_num, price,
	 * actual_load and orderid rather than camel-case ones; mappers that match by name depend on
	 * that spelling.
	 */
	private String license_num;		//车牌号
	private String price;		//运输价格
	private String actual_load;		//装车量
	private String orderid;		//订单id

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
	public String getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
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

	public String getLicense_num() {
		return license_num;
	}

	public void setLicense_num(String license_num) {
		this.license_num = license_num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getActual_load() {
		return actual_load;
	}

	public void setActual_load(String actual_load) {
		this.actual_load = actual_load;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
