// Stand-in for the freight API server (test-only): grabs of shipments and their payment (order/*.do):
// a carrier's grab, the shipper's review and confirmation of bids, the cars of a grab, the
// accounts waiting for payment and the pre-confirmation of an amount.
package com.solroro.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A deliver (table "delivers", see {@link Goods}) gets grabs, table "graborders" (UserOrderInfo
 * names: graborder_id, deliverId, userid = the carrier, price, grabTons, totalstatus, the carrier's
 * name/company_name/identity_type/starts_rank); each grab has one order per car, table "orders"
 * (orderId, graborder_id, deliverId, userid, carId, its drivers driverId and driverid_second, and
 * the car and driver fields). A confirmed grab is also its pay account: accountid = graborder_id,
 * with the fee fields, payState and payts.
 */
public class Orders {
	/** How long the shipper has to pay once the amount is confirmed. */
	static final long PAY_MINUTES = 30;

	private final Store store;

	public Orders(Store store) {
		this.store = store;
	}

	public void register(Map<String, FreightServer.Handler> routes) {
		routes.put("order/confirmOrder.do", this::confirmOrder);
		routes.put("order/DeliverConfirmCarList.do", this::deliverConfirmCarList);
		routes.put("order/confirmDriver.do", this::confirmDriver);
		routes.put("order/queryOrder.do", this::queryOrder);
		routes.put("order/queryOrderOne.do", this::queryOrderOne);
		routes.put("order/queryPayOrder.do", this::queryPayOrder);
		routes.put("order/preConfirmFee.do", this::preConfirmFee);
	}

	static String tons(double v) {
		return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	/** The grabs of the deliver whose totalstatus is in the list, newest first. */
	private List<Map<String, String>> grabs(String deliverId, List<String> totalstatus) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> g : store.table("graborders")) {
			if (g.get("deliverId").equals(deliverId) && totalstatus.contains(g.get("totalstatus"))) {
				list.add(0, g);
			}
		}
		return list;
	}

	/** A carrier bids for an open shipment with a price and cars (comma-joined carid). */
	private Object confirmOrder(Req req) {
		Map<String, String> d = store.find("delivers", "deliverId", req.get("deliverid"));
		Map<String, String> u = req.user();
		if (d == null || u == null || !Arrays.asList("1", "2").contains(d.get("status")) || d.get("ts").compareTo(Store.now()) <= 0) {
			return Req.fail("该货源已不能抢单");
		}
		Double.parseDouble(req.get("price"));
		List<Map<String, String>> cars = new ArrayList<>();
		for (String carId : req.get("carid").split(",")) {
			Map<String, String> car = store.find("cars", "carId", carId);
			if (car == null) {
				return Req.fail("车辆不存在");
			}
			cars.add(car);
		}
		Map<String, String> g = store.add("graborders", "graborder_id");
		g.put("deliverId", d.get("deliverId"));
		g.put("userid", u.get("userid"));
		g.put("price", req.get("price"));
		g.put("totalstatus", "0");
		g.put("is_myorder", "1");
		g.put("identity_type", u.get("identityType"));
		g.put("name", u.get("name"));
		g.put("company_name", u.get("companyName"));
		g.put("starts_rank", u.get("startsRank"));
		g.put("ts", Store.now());
		double total = 0;
		for (Map<String, String> car : cars) {
			Map<String, String> driver = store.user(car.get("driverid_first"));
			Map<String, String> o = store.add("orders", "orderId");
			o.put("graborder_id", g.get("graborder_id"));
			o.put("deliverId", d.get("deliverId"));
			o.put("userid", u.get("userid"));
			o.put("carId", car.get("carId"));
			o.put("driverId", car.get("driverid_first"));
			o.put("driverid_second", car.get("driverid_second"));
			o.put("licenseNum", car.get("licenseNum"));
			o.put("car_type", car.get("carType"));
			o.put("actual_load", car.get("actualLoad"));
			o.put("body_condition", car.get("bodyCondition"));
			o.put("driverName", driver != null ? driver.get("name") : car.get("driver_first_name"));
			o.put("mobile", driver != null ? driver.get("mobile") : null);
			o.put("status", "0");
			total += Double.parseDouble(car.get("actualLoad"));
		}
		g.put("grabTons", tons(total));
		d.put("status", "2");
		d.put("hasOrder", "1");
		Settings.message(store, d.get("userid"), "0", g.get("graborder_id"), d.get("deliverId"), "承运方报价" + req.get("price") + "元/吨，请确认");
		return Req.ok("抢单成功");
	}

	/** The bids still to be confirmed, and the settlement as "1" prepay or "2" period. */
	private Object deliverConfirmCarList(Req req) {
		Map<String, String> d = store.find("delivers", "deliverId", req.get("deliverId"));
		if (d == null) {
			return Req.fail("货单不存在");
		}
		Map<String, Object> a = Goods.list(req.page(grabs(d.get("deliverId"), Arrays.asList("0"))));
		a.put("settleWay", "预付".equals(d.get("settleWay")) ? "1" : "2");
		return a;
	}

	/**
	 * The shipper takes the given bids: each becomes a pay account over price x tons (prepay: to
	 * be paid, totalstatus "1"; period: settled later, "1.1"), its cars move with it, and its tons
	 * leave the shipment. The prepayment is not rebuilt: a test marks a paid grab "1.1".
	 */
	private Object confirmDriver(Req req) {
		Map<String, String> d = store.find("delivers", "deliverId", req.get("deliverId"));
		if (d == null) {
			return Req.fail("货单不存在");
		}
		List<Map<String, String>> open = grabs(d.get("deliverId"), Arrays.asList("0"));
		List<Map<String, String>> taken = new ArrayList<>();
		for (String id : req.get("graborder_id").split(",")) {
			Map<String, String> g = store.find("graborders", "graborder_id", id);
			if (!open.contains(g)) {
				return Req.fail("抢单已失效");
			}
			taken.add(g);
		}
		boolean prepay = "预付".equals(d.get("settleWay"));
		double remain = Double.parseDouble(d.get("remainWeight"));
		for (Map<String, String> g : taken) {
			double fee = Double.parseDouble(g.get("price")) * Double.parseDouble(g.get("grabTons"));
			g.put("totalstatus", prepay ? "1" : "1.1");
			for (Map<String, String> o : cars(g.get("graborder_id"))) {
				o.put("status", g.get("totalstatus"));
			}
			g.put("accountid", g.get("graborder_id"));
			g.put("trans_fee", money(fee));
			g.put("counter_fee", money(0));
			g.put("coupons", money(0));
			g.put("account_debit", money(0));
			g.put("lastneedpayFee", money(fee));
			g.put("payState", "0");
			g.put("payts", "");
			Settings.message(store, g.get("userid"), "1", g.get("graborder_id"), d.get("deliverId"), "货主已确认您的抢单，运费" + money(fee) + "元");
			remain -= Double.parseDouble(g.get("grabTons"));
		}
		d.put("remainWeight", tons(Math.max(remain, 0)));
		d.put("hasOrder", open.size() > taken.size() ? "1" : "0");
		if (prepay) {
			d.put("hasWaitpay", "1");
		}
		d.put("status", remain > 0 ? "2" : "3");
		return Req.ok("确认成功");
	}

	/** The cars (per-car orders) of one grab. */
	private Object queryOrder(Req req) {
		return Goods.list(req.page(cars(req.get("graborder_id"))));
	}

	/** The per-car orders of a grab. */
	private List<Map<String, String>> cars(String graborderId) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> o : store.table("orders")) {
			if (o.get("graborder_id").equals(graborderId)) {
				list.add(o);
			}
		}
		return list;
	}

	/** The shipment's pay accounts whose grab totalstatus is in the list, with the carrier and their sum. */
	private Object queryOrderOne(Req req) {
		List<Map<String, String>> list = grabs(req.get("deliverId"), Arrays.asList(req.get("totalstatus").split(",")));
		double sum = 0;
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, String> g : list) {
			sum += Double.parseDouble(g.get("lastneedpayFee"));
			Map<String, Object> r = new LinkedHashMap<>(g);
			Map<String, String> carrier = new LinkedHashMap<>();
			for (String k : new String[] {"account", "name", "companyName", "startsRank"}) {
				carrier.put(k, store.user(g.get("userid")).get(k));
			}
			r.put("orderId", g.get("graborder_id"));
			r.put("user", carrier);
			rows.add(r);
		}
		Map<String, Object> a = Goods.list(req.page(rows));
		a.put("totalPay", money(sum));
		return a;
	}

	/** One account's settlement: the fees, the carrier's bid as the row, and its remark. */
	private Object queryPayOrder(Req req) {
		Map<String, String> g = store.find("graborders", "accountid", req.get("accountid"));
		if (g == null) {
			return Req.fail("支付单不存在");
		}
		Map<String, Object> a = Goods.list(Arrays.asList(g));
		a.put("settle_way", store.find("delivers", "deliverId", g.get("deliverId")).get("settleWay"));
		for (String key : new String[] {"trans_fee", "counter_fee", "coupons", "account_debit", "lastneedpayFee", "remark"}) {
			a.put(key, g.get(key));
		}
		return a;
	}

	/**
	 * The shipper confirms the amount of a prepay account: it now has to be paid before the
	 * deadline (payts). The payment itself is not rebuilt, so the account stays unpaid.
	 */
	private Object preConfirmFee(Req req) {
		Map<String, String> g = store.find("graborders", "accountid", req.get("accountid"));
		if (g == null || !"1".equals(g.get("totalstatus"))) {
			return Req.fail("该订单无需支付");
		}
		if ("1".equals(g.get("payState"))) {
			return Req.fail("金额已确认，请按时支付");
		}
		g.put("payState", "1");
		g.put("payts", Goods.later(PAY_MINUTES));
		g.put("remark", "请于" + g.get("payts") + "前支付¥" + g.get("lastneedpayFee"));
		Map<String, Object> a = Req.ok("确认成功");
		a.put("remark", g.get("remark"));
		a.put("remaintime", String.valueOf(PAY_MINUTES));
		return a;
	}
}
