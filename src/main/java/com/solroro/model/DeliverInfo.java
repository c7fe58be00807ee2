/*
 * Carries one delivery order as String properties with plain accessors, covering route, cargo,
 * contacts, pricing, settlement terms and status, and performs no calculation or validation.
 * Several values appear twice in different forms, such as a location code beside its Chinese name
 * and period days beside a display name. The class never keeps these pairs in sync, so whoever
 * fills one must fill the other. Five further properties are declared after the accessors at the
 * end of the class; Java permits this, and their accessors work like the rest.
 */
package com.solroro.model;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, any change to the field list changes the computed one, so
 * previously serialized instances stop deserializing.
 */
public class DeliverInfo implements Serializable{

	private String deliverId;	//订单表id
	/**
	 * startLocation and the later start_location are distinct bean properties with separate
	 * storage; a setter on one never updates the other, and the same holds for endLocation and
	 * end_location.
	 */
	private String startLocation;	//发货地行政码
	private String startAddress;	//挂单详细起始地
	private String endLocation;	//目的地行政码
	private String endAddress;	//挂单详细目的地
	private String transportProduct;	//运输产品
	private String productName;		//货物名称
	private String productType;		//货物类型
	private String weight;	//货物重量
	/**
	 * remainWeight is never derived from weight here; any caller that lowers it must write the new
	 * value through setRemainWeight.
	 */
	private String remainWeight;	//剩余重量
	private String loadContactName;	//装车联系人
	private String loadContactMobile;	//装车联系人手机号
	private String dischargeContactName;	//卸车联系人
	private String dischargeContactMobile;	//卸车联系人手机号
	private String dischargeTime;	//卸车时间
	private String transportPrice;	//运费单价
	/**
	 * The money fields down to settleAmount are independent strings. settleAmount is not computed
	 * from actualFee, serviceFee or discountCoupons, so a caller that changes one must recompute
	 * and set the others itself.
	 */
	private String goodsPrice;	//货物总价	
	private String actualFee;	//实收总额
	private String serviceFee;	//服务费
	private String discountCoupons;	//优惠券
	private String settleAmount;	//结算金额
	private String settleWay;	//结算方式(账期/现金)
	/**
	 * periodDays and periodDaysName are stored separately, so changing the day count leaves the
	 * display text stale until it is set too.
	 */
	private String periodDays;	//账期天数
	private String issueInvoice;	//发行发票
	private String status;	//状态
	private String remark;	//备注
	private String ts;	//创建时间
	private String deliver_time;	//送货时间
	private String start_location; //发货地（中文）
	private String end_location; //目的地（中文）
	private String periodDaysName; //账期天数中文
	
	public String getDeliverId() {
		return deliverId;
	}
	public void setDeliverId(String deliverId) {
		this.deliverId = deliverId;
	}
	public String getStartLocation() {
		return startLocation;
	}
	public void setStartLocation(String startLocation) {
		this.startLocation = startLocation;
	}
	public String getStartAddress() {
		return startAddress;
	}
	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}
	public String getEndLocation() {
		return endLocation;
	}
	public void setEndLocation(String endLocation) {
		this.endLocation = endLocation;
	}
	public String getEndAddress() {
		return endAddress;
	}
	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}
	public String getTransportProduct() {
		return transportProduct;
	}
	public void setTransportProduct(String transportProduct) {
		this.transportProduct = transportProduct;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getRemainWeight() {
		return remainWeight;
	}
	public void setRemainWeight(String remainWeight) {
		this.remainWeight = remainWeight;
	}
	public String getLoadContactName() {
		return loadContactName;
	}
	public void setLoadContactName(String loadContactName) {
		this.loadContactName = loadContactName;
	}
	public String getLoadContactMobile() {
		return loadContactMobile;
	}
	public void setLoadContactMobile(String loadContactMobile) {
		this.loadContactMobile = loadContactMobile;
	}
	public String getDischargeContactName() {
		return dischargeContactName;
	}
	public void setDischargeContactName(String dischargeContactName) {
		this.dischargeContactName = dischargeContactName;
	}
	public String getDischargeContactMobile() {
		return dischargeContactMobile;
	}
	public void setDischargeContactMobile(String dischargeContactMobile) {
		this.dischargeContactMobile = dischargeContactMobile;
	}
	public String getDischargeTime() {
		return dischargeTime;
	}
	public void setDischargeTime(String dischargeTime) {
		this.dischargeTime = dischargeTime;
	}
	public String getTransportPrice() {
		return transportPrice;
	}
	public void setTransportPrice(String transportPrice) {
		this.transportPrice = transportPrice;
	}
	public String getGoodsPrice() {
		return goodsPrice;
	}
	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	public String getActualFee() {
		return actualFee;
	}
	public void setActualFee(String actualFee) {
		this.actualFee = actualFee;
	}
	public String getServiceFee() {
		return serviceFee;
	}
	public void setServiceFee(String serviceFee) {
		this.serviceFee = serviceFee;
	}
	public String getDiscountCoupons() {
		return discountCoupons;
	}
	public void setDiscountCoupons(String discountCoupons) {
		this.discountCoupons = discountCoupons;
	}
	public String getSettleAmount() {
		return settleAmount;
	}
	public void setSettleAmount(String settleAmount) {
		this.settleAmount = settleAmount;
	}
	public String getSettleWay() {
		return settleWay;
	}
	public void setSettleWay(String settleWay) {
		this.settleWay = settleWay;
	}
	public String getPeriodDays() {
		return periodDays;
	}
	public void setPeriodDays(String periodDays) {
		this.periodDays = periodDays;
	}
	public String getIssueInvoice() {
		return issueInvoice;
	}
	public void setIssueInvoice(String issueInvoice) {
		this.issueInvoice = issueInvoice;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getTs() {
		return ts;
	}
	public void setTs(String ts) {
		this.ts = ts;
	}
	/**
	 * deliver_time is a separate property from dischargeTime; both are plain strings, and the
	 * class enforces no ordering between them.
	 */
	public String getDeliver_time() {
		return deliver_time;
	}
	public void setDeliver_time(String deliver_time) {
		this.deliver_time = deliver_time;
	}
	public String getPeriodSettle() {
		return periodSettle;
	}
	public void setPeriodSettle(String periodSettle) {
		this.periodSettle = periodSettle;
	}
	/**
	 * The has-prefixed flags are Strings rather than booleans, so their accessors follow the
	 * getHasOrder pattern and accept any value, including null.
	 */
	public String getHasOrder() {
		return hasOrder;
	}
	public void setHasOrder(String hasOrder) {
		this.hasOrder = hasOrder;
	}
	public String getHasWaitpay() {
		return hasWaitpay;
	}
	public void setHasWaitpay(String hasWaitpay) {
		this.hasWaitpay = hasWaitpay;
	}
	public String getHasPay() {
		return hasPay;
	}
	public void setHasPay(String hasPay) {
		this.hasPay = hasPay;
	}
	/**
	 * price is independent of transportPrice declared near the top; the class never copies one
	 * into the other.
	 */
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getStart_location() {
		return start_location;
	}
	public void setStart_location(String start_location) {
		this.start_location = start_location;
	}
	public String getEnd_location() {
		return end_location;
	}
	public void setEnd_location(String end_location) {
		this.end_location = end_location;
	}
	public String getPeriodDaysName() {
		return periodDaysName;
	}

	public void setPeriodDaysName(String periodDaysName) {
		this.periodDaysName = periodDaysName;
	}

	/**
	 * These five fields are declared after the methods that use them; Java resolves fields across
	 * the whole class body, so their position has no effect on behavior.
	 */
	private String periodSettle;
	private String hasOrder;
	private String hasWaitpay;
	private String hasPay;
	private String price;
	
}
