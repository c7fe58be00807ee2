/*
 * Holds the account's profile as one String field per value, each with a getter and, for every
 * field but fee, a setter. Nothing is computed or checked, so values pass through unchanged in
 * both directions. Gson fills the fields by matching their names to JSON keys and leaves null any
 * field whose key the answer lacks.
 */
package com.solroro.model;

/**
 * The user record the server sends under data and the app saves as its login; mTmpUserType and
 * complaint_mobile are kept on the device only.
 */
public class UserInfo {
	/**
	 * Field names are the keys Gson reads, with case and underscores exactly as the server sends
	 * them, so renaming a field, even only its case, silently stops that value from being filled
	 * while the rest still parse.
	 */
	private String userid;
	private String account;
	/**
	 * Both passwords are returned exactly as set or parsed; this class neither transforms nor
	 * checks them.
	 */
	private String password;
	private String payPassword;
	private String identityType;
	private String name;
	private String identityNum;
	private String contactPhone;
	private String email;
	private String weixinNum;
	private String companyName;
	private String bizScope;
	private String enterpriseProperty;
	private String location;
	private String address;
	private String photoUrl;
	private String bizLicense;
	private String taxpayerCertificate;
	private String organizationCode;
	private String taxCertificate;
	private String localtaxCertificate;
	private String emergencyName;
	private String emergencyPhone;
	/**
	 * Amounts such as balance and fee arrive as text, not numbers, so callers parse them
	 * themselves and must handle null, empty or non-numeric text, none of which is caught here.
	 */
	private String balance;
	private String invoiceTitle;
	private String mailAddress;
	private String registLocation;
	private String registAddress;
	private String taxpayerId;
	private String bankName;
	private String baseAccount;
	private String receiverName;
	private String receiverMobile;
	private String invitationCode;
	/**
	 * Coordinates are text too; declaring longitude before latitude has no effect, because Gson
	 * matches by name, not position.
	 */
	private String longitude;
	private String latitude;
	private String auditStatus;
	private String remark;
	private String clientId;
	private String ts;
	private String startsRank;
	private String driverId;
	private String usertype;
	private String fee;
	/**
	 * These two local values are still ordinary fields, so writing the object to JSON with Gson
	 * includes them, and reading that JSON back restores them.
	 */
	private String mTmpUserType;
	private String complaint_mobile;

	/**
	 * Each getter returns the stored reference directly, null for a value never set or never sent;
	 * no default such as empty text is put in its place.
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * Each setter stores its argument as given, null and empty included, without trimming or
	 * validation, and a later get returns exactly that value.
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPayPassword() {
		return payPassword;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}

	public String getIdentityType() {
		return identityType;
	}

	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentityNum() {
		return identityNum;
	}

	public void setIdentityNum(String identityNum) {
		this.identityNum = identityNum;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWeixinNum() {
		return weixinNum;
	}

	public void setWeixinNum(String weixinNum) {
		this.weixinNum = weixinNum;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getBizScope() {
		return bizScope;
	}

	public void setBizScope(String bizScope) {
		this.bizScope = bizScope;
	}

	public String getEnterpriseProperty() {
		return enterpriseProperty;
	}

	public void setEnterpriseProperty(String enterpriseProperty) {
		this.enterpriseProperty = enterpriseProperty;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getBizLicense() {
		return bizLicense;
	}

	public void setBizLicense(String bizLicense) {
		this.bizLicense = bizLicense;
	}

	public String getTaxpayerCertificate() {
		return taxpayerCertificate;
	}

	public void setTaxpayerCertificate(String taxpayerCertificate) {
		this.taxpayerCertificate = taxpayerCertificate;
	}

	public String getOrganizationCode() {
		return organizationCode;
	}

	public void setOrganizationCode(String organizationCode) {
		this.organizationCode = organizationCode;
	}

	public String getTaxCertificate() {
		return taxCertificate;
	}

	public void setTaxCertificate(String taxCertificate) {
		this.taxCertificate = taxCertificate;
	}

	public String getLocaltaxCertificate() {
		return localtaxCertificate;
	}

	public void setLocaltaxCertificate(String localtaxCertificate) {
		this.localtaxCertificate = localtaxCertificate;
	}

	public String getEmergencyName() {
		return emergencyName;
	}

	public void setEmergencyName(String emergencyName) {
		this.emergencyName = emergencyName;
	}

	public String getEmergencyPhone() {
		return emergencyPhone;
	}

	public void setEmergencyPhone(String emergencyPhone) {
		this.emergencyPhone = emergencyPhone;
	}

	public String getBalance() {
		return balance;
	}

	/**
	 * setBalance only replaces the text and does no arithmetic, so any change to the amount has to
	 * be worked out by the caller.
	 */
	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public String getMailAddress() {
		return mailAddress;
	}

	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}

	public String getRegistLocation() {
		return registLocation;
	}

	public void setRegistLocation(String registLocation) {
		this.registLocation = registLocation;
	}

	public String getRegistAddress() {
		return registAddress;
	}

	public void setRegistAddress(String registAddress) {
		this.registAddress = registAddress;
	}

	public String getTaxpayerId() {
		return taxpayerId;
	}

	public void setTaxpayerId(String taxpayerId) {
		this.taxpayerId = taxpayerId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBaseAccount() {
		return baseAccount;
	}

	public void setBaseAccount(String baseAccount) {
		this.baseAccount = baseAccount;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public String getLongitude() {
		return longitude;
	}

	/**
	 * Longitude and latitude have separate setters, so a caller changing the position must set
	 * both, or the record pairs a new value with an old one.
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * No codes for auditStatus are defined here; it is returned as stored, and any meaning is
	 * applied where it is read.
	 */
	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * ts is kept as text; no date parsing or formatting happens in this class.
	 */
	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getStartsRank() {
		return startsRank;
	}

	public void setStartsRank(String startsRank) {
		this.startsRank = startsRank;
	}

	public String getDriverId() {
		return driverId;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	/**
	 * usertype, identityType and mTmpUserType are independent: setting any one of them leaves the
	 * other two as they were.
	 */
	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	/**
	 * With no setter, fee only gets a value from the parsed answer and stays null on an object
	 * built in code.
	 */
	public String getFee() {
		return fee;
	}

	/**
	 * Accessor names keep the field's m prefix and underscore exactly as written, so the two local
	 * values are reached as getmTmpUserType and getComplaint_mobile.
	 */
	public String getmTmpUserType() {
		return mTmpUserType;
	}

	/**
	 * On a freshly parsed record this is null unless the answer carries a key with this exact
	 * field name.
	 */
	public void setmTmpUserType(String mTmpUserType) {
		this.mTmpUserType = mTmpUserType;
	}

	public String getComplaint_mobile() {
		return complaint_mobile;
	}

	/**
	 * Setting the complaint number changes only this object; nothing in the class saves or sends
	 * it.
	 */
	public void setComplaint_mobile(String complaint_mobile) {
		this.complaint_mobile = complaint_mobile;
	}
}
