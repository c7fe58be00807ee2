/*
 * Holds one vehicle record as plain String properties, each with a getter and a setter and no
 * other logic, so it only carries data between whatever fills it and whatever reads it. No setter
 * checks or converts its argument, so null, empty or badly formed text is stored as given and read
 * back unchanged. The implicit no-argument constructor followed by setters is the only way to fill
 * an instance, which suits reflective mappers that build beans by property name.
 */
package com.solroro.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so serialization uses one computed from the class shape;
 * adding, removing or retyping a field makes instances serialized before the change fail to
 * deserialize.
 */
public class CarInfo implements Serializable{
	
	private String carId;	//车辆id
	private String licenseNum;	//车牌号
	private String listingNum;	//挂牌号
	private String carType;	//车辆类型(平板，高栏)
	private String bodyCondition;	//车厢情况
	private String location;	//地点
	/**
	 * Both load figures are text, so any numeric comparison or unit handling happens outside this
	 * class; nothing here keeps actualLoad within approvedLoad.
	 */
	private String approvedLoad;	//核定载重
	private String actualLoad;	//核载吨位
	private String driveLicenseNum;		//驾驶证件号
	private String driveLicenseUrl;		//驾驶证件url
	private String registCertificateUrl;	//行驶证
	private String insuranceUrl;	//保险url（挂牌车)
	private String cargoInsuranceUrl;	//货运险url
	private String chemicalTransUrl;//危险化学品运输证url
	private String emergencyName;	//紧急联系人
	private String emergencyMobile;		//紧急联系电话
	private String auditStatus;	//审核状态
	/**
	 * The creation time is kept as a string in whatever format the caller supplies; sorting by it
	 * gives time order only if that format sorts lexically.
	 */
	private String ts;	//创建时间
	/**
	 * Each driver's id and name are separate fields. Setting an id does not fill or clear the
	 * matching name, so callers must keep each pair in step.
	 */
	private String driverid_first;	//司机1 id
	private String driverid_second;	//副司机id
	private String driver_first_name;	//司机1 姓名
	private String driver_second_name;	//副司机姓名

	/**
	 * These five fields sit beside the URL fields above and are never derived from them; updating
	 * driveLicenseUrl, for instance, leaves locdriveLicenseUrl as it was.
	 */
	private String locdriveLicenseUrl;	//本地驾驶证图片
	private String locregistCertificateUrl;	//本地行驶证图片
	private String locinsuranceUrl;	//本地保险图片
	private String loccargoInsuranceUrl;	//本地货运保险图片
	private String locchemicalTransUrl;	//本地危险品运输图片


	/**
	 * Getters return the stored reference itself; a String is immutable, so callers cannot change
	 * the record through the returned value.
	 */
	public String getCarId() {
		return carId;
	}
	public void setCarId(String carId) {
		this.carId = carId;
	}
	public String getLicenseNum() {
		return licenseNum;
	}
	public void setLicenseNum(String licenseNum) {
		this.licenseNum = licenseNum;
	}
	public String getListingNum() {
		return listingNum;
	}
	public void setListingNum(String listingNum) {
		this.listingNum = listingNum;
	}
	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	public String getBodyCondition() {
		return bodyCondition;
	}
	public void setBodyCondition(String bodyCondition) {
		this.bodyCondition = bodyCondition;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getApprovedLoad() {
		return approvedLoad;
	}
	public void setApprovedLoad(String approvedLoad) {
		this.approvedLoad = approvedLoad;
	}
	public String getActualLoad() {
		return actualLoad;
	}
	public void setActualLoad(String actualLoad) {
		this.actualLoad = actualLoad;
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
	public String getRegistCertificateUrl() {
		return registCertificateUrl;
	}
	public void setRegistCertificateUrl(String registCertificateUrl) {
		this.registCertificateUrl = registCertificateUrl;
	}
	public String getInsuranceUrl() {
		return insuranceUrl;
	}
	public void setInsuranceUrl(String insuranceUrl) {
		this.insuranceUrl = insuranceUrl;
	}
	public String getCargoInsuranceUrl() {
		return cargoInsuranceUrl;
	}
	public void setCargoInsuranceUrl(String cargoInsuranceUrl) {
		this.cargoInsuranceUrl = cargoInsuranceUrl;
	}
	public String getChemicalTransUrl() {
		return chemicalTransUrl;
	}
	public void setChemicalTransUrl(String chemicalTransUrl) {
		this.chemicalTransUrl = chemicalTransUrl;
	}
	public String getEmergencyName() {
		return emergencyName;
	}
	public void setEmergencyName(String emergencyName) {
		this.emergencyName = emergencyName;
	}
	public String getEmergencyMobile() {
		return emergencyMobile;
	}
	public void setEmergencyMobile(String emergencyMobile) {
		this.emergencyMobile = emergencyMobile;
	}
	public String getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}
	public String getTs() {
		return ts;
	}
	public void setTs(String ts) {
		this.ts = ts;
	}
	/**
	 * JavaBeans introspection takes property names from these accessor names, giving
	 * driverid_first rather than a camel-case name; renaming an accessor changes the name that
	 * reflective mappers look up.
	 */
	public String getDriverid_first() {
		return driverid_first;
	}
	public void setDriverid_first(String driverid_first) {
		this.driverid_first = driverid_first;
	}
	public String getDriverid_second() {
		return driverid_second;
	}
	public void setDriverid_second(String driverid_second) {
		this.driverid_second = driverid_second;
	}
	public String getDriver_first_name() {
		return driver_first_name;
	}
	public void setDriver_first_name(String driver_first_name) {
		this.driver_first_name = driver_first_name;
	}
	public String getDriver_second_name() {
		return driver_second_name;
	}
	public void setDriver_second_name(String driver_second_name) {
		this.driver_second_name = driver_second_name;
	}
	public String getLocdriveLicenseUrl() {
		return locdriveLicenseUrl;
	}

	public void setLocdriveLicenseUrl(String locdriveLicenseUrl) {
		this.locdriveLicenseUrl = locdriveLicenseUrl;
	}

	public String getLocregistCertificateUrl() {
		return locregistCertificateUrl;
	}

	public void setLocregistCertificateUrl(String locregistCertificateUrl) {
		this.locregistCertificateUrl = locregistCertificateUrl;
	}

	public String getLocinsuranceUrl() {
		return locinsuranceUrl;
	}

	public void setLocinsuranceUrl(String locinsuranceUrl) {
		this.locinsuranceUrl = locinsuranceUrl;
	}

	public String getLoccargoInsuranceUrl() {
		return loccargoInsuranceUrl;
	}

	public void setLoccargoInsuranceUrl(String loccargoInsuranceUrl) {
		this.loccargoInsuranceUrl = loccargoInsuranceUrl;
	}

	public String getLocchemicalTransUrl() {
		return locchemicalTransUrl;
	}

	public void setLocchemicalTransUrl(String locchemicalTransUrl) {
		this.locchemicalTransUrl = locchemicalTransUrl;
	}
}
