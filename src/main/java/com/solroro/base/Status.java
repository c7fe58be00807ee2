package com.solroro.base;

public class Status {
	/**
	 * Order status codes as strings, compared by exact text, so "1" and "1.1" are distinct.
	 */
	public class Order {
        public static final String TO_BE_CONFIRMED="0" ;//货主 待确认
        public static final String CONFIRM_GOODS_WAIT_RECEIVING="2";//货主 待收款
        public static final String CONSIGNOR_CONFIRM_GOODS="3";//货主 已确认
        public static final String CONSIGNOR_CONFIRM_MONEY="4";//货主 已收款
        public static final String WAIT_COMMENTS="5";//货主 待评价
        public static final String FINISH_WAIT_COMMENTS="6";//货主 已完成
        public static final String HAVE_COMMENTS="7";//货主 已评价
        public static final String HAD_CNACLE_ORDER="8";//货主 已取消
        public static final String WAIT_PAY="1";//司机 待支付
        public static final String HAD_PAY_WAIT_GET_GOODS="1.1";//司机 已支付
    }
	
	/**
	 * User role codes as strings; car owner, shipper and driver are "1", "2" and "3".
	 */
	public class UserType{
		public static final String CAR_OWNER="1";//车主
		public static final String CONSIGNOR_OWNER="2";//货主
        public static final String DRIVER_OWNER="3";//司机
	}
}
