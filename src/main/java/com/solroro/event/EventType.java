/*
 * Declares event kinds as bare enum constants with no fields or methods; their declaration order
 * fixes each ordinal().
 */
package com.solroro.event;

public enum EventType 
{
	PERSON,
	
	XIE_PERSON,
	
	/**
	 * 取消货源订单
	 */
	CANCLE_GOODS_ORDER,
	
	/**
	 * 车主取消订单
	 */
	CAR_CANCLE_ORDER,
	
	/**
	 * 司机取消订单
	 */
	DRIVER_CANCLE_ORDER,
	
	ISOK_TO_MAIN,
	
	/**
	 * 关闭用户
	 */
	CLOSE_USER_TYPE
}
