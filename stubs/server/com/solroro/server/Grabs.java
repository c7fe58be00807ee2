// Stand-in for the freight API server (test-only): the carrier's side of grabs (the grab hall
// bizdeliver/grabDeliverList.do, the cars that can grab, order/*.do for re-bids, the carrier's and
// driver's lists and details, cancelling, loading, settlement and delays, driver/queryByOrderid.do).
package com.solroro.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Works on the tables of {@link Orders}: grabs ("graborders") and their per-car orders ("orders").
 * A grab row on the screens carries orderId = graborder_id; an id the app sends names a per-car
 * order, else a grab. Order status: 0/1/1.1 waiting for loading, 2 loaded, 3 unloaded, 4 settlement
 * to confirm, 5 settled, 8 cancelled; once all its cars are loaded a grab is "2", and "5" once all
 * are settled, states the app's waybill lists ask for. Delay requests are table "delays" (delayId, orderId, graborder_id, deliverId,
 * userid = the asker, consignor = the shipper, arrivedts, reason, status "0" pending).
 */
public class Grabs {
	private static final List<String> WAITING = Arrays.asList("0", "1", "1.1");
	private static final List<String> ON_ROAD = Arrays.asList("0", "1", "1.1", "2", "3");
	private static final String[] FILTERS = {"productType", "startLocation", "endLocation", "deliver_time"};

	private final Store store;

	public Grabs(Store store) {
		this.store = store;
	}

	public void register(Map<String, FreightServer.Handler> routes) {
		routes.put("bizdeliver/grabDeliverList.do", this::grabDeliverList);
		routes.put("car/querycarCanOrder.do", req -> cars(req, false));
		routes.put("car/querycarbydriverid.do", req -> cars(req, true));
		routes.put("order/reOffer.do", this::reOffer);
		routes.put("order/queryUserOrderOne.do", req -> Goods.list(req.page(rows(req, false, "totalstatus"))));
		routes.put("order/queryUserOrder.do", req -> Goods.list(req.page(rows(req, true, "status"))));
		routes.put("order/queryHistoryOrder.do", req -> Goods.list(req.page(rows(req, "3".equals(req.get("usertype")), "totalstatus"))));
		routes.put("order/getDeliverInfoByOrderId.do", this::details);
		routes.put("order/invalidOrder.do", this::invalidOrder);
		routes.put("order/queryCarsByOrderId.do", this::carsOfGrab);
		routes.put("order/confirmFee1.do", this::confirmFee);
		routes.put("driver/queryByOrderid.do", this::transport);
		routes.put("order/driverConfirmGoods.do", this::confirmGoods);
		routes.put("order/updateActualTransTons.do", this::updateTons);
		routes.put("order/orderDetail.do", this::orderDetail);
		routes.put("order/orderDelay.do", this::orderDelay);
	}

	private static double num(Object v) {
		return v == null || v.toString().isEmpty() ? 0 : Double.parseDouble(v.toString());
	}

	private static boolean drives(Map<String, String> o, String user) {
		return user != null && (user.equals(o.get("driverId")) || user.equals(o.get("driverid_second")));
	}

	private Map<String, String> deliver(Map<String, String> g) {
		return store.find("delivers", "deliverId", g.get("deliverId"));
	}

	/** The grab an id names, itself or through one of its orders. */
	private Map<String, String> grab(String id) {
		Map<String, String> o = store.find("orders", "orderId", id);
		return store.find("graborders", "graborder_id", o != null ? o.get("graborder_id") : id);
	}

	/** The orders an id names: that order, else the grab's orders the caller drives (all for others). */
	private List<Map<String, String>> orders(String id, String caller) {
		List<Map<String, String>> all = new ArrayList<>(), driven = new ArrayList<>();
		for (Map<String, String> o : store.table("orders")) {
			if (id.equals(o.get("orderId"))) {
				return Collections.singletonList(o);
			}
			if (id.equals(o.get("graborder_id"))) {
				all.add(o);
				if (drives(o, caller)) {
					driven.add(o);
				}
			}
		}
		return driven.isEmpty() ? all : driven;
	}

	/**
	 * A grab as a row, or one of its orders with the grab's fields under it (its load as the tons
	 * until loading is confirmed), with is_myorder "1" when the caller made the grab and the deliver.
	 */
	private Map<String, Object> row(Map<String, String> g, Map<String, String> o, String caller) {
		Map<String, Object> r = new LinkedHashMap<>(g);
		r.put("orderId", g.get("graborder_id"));
		if (o != null) {
			r.putAll(o);
			r.put("grabTons", o.get("actual_load"));
			r.put("actualTransTons", o.containsKey("actualTransTons") ? o.get("actualTransTons") : o.get("actual_load"));
		}
		r.put("is_myorder", g.get("userid").equals(caller) ? "1" : "0");
		r.put("deliver", deliver(g));
		return r;
	}

	/** The settlement of an order row: freight less compensation and damaged goods. */
	private static Map<String, Object> settle(Map<String, Object> r) {
		double fee = num(r.get("price")) * num(r.get("actualTransTons"));
		double lossGold = num(r.get("productLoss")) * num(((Map<?, ?>) r.get("deliver")).get("goodsPrice"));
		r.put("transFee", Orders.money(fee));
		r.put("qualityCompensation", Orders.money(num(r.get("qualityCompensation"))));
		r.put("productLoss", Orders.tons(num(r.get("productLoss"))));
		r.put("lossGold", Orders.money(lossGold));
		r.put("counterFee", Orders.money(0));
		r.put("service_fee", Orders.money(0));
		r.put("coupons", Orders.money(0));
		r.put("coupons_huozhu", Orders.money(0));
		r.put("sttleFeeDriver", Orders.money(fee - num(r.get("qualityCompensation")) - lossGold));
		// No fees or coupons are charged here, so the shipper settles what the driver is owed.
		r.put("sttleFee", r.get("sttleFeeDriver"));
		return r;
	}

	/** "0" when the caller is the shipper, who confirms, pays and rates; "1" for others (the receiver). */
	private String isReceiver(Map<String, String> g, String caller) {
		return deliver(g).get("userid").equals(caller) ? "0" : "1";
	}

	private String driverRank(Map<String, String> o) {
		Map<String, String> driver = store.user(o.get("driverId"));
		return driver == null ? "" : driver.get("startsRank");
	}

	/** A grab whose cars are all loaded moves on with the slowest of them: in transport, or settled. */
	private void follow(Map<String, String> g) {
		double slowest = 9;
		for (Map<String, String> o : store.table("orders")) {
			if (o.get("graborder_id").equals(g.get("graborder_id"))) {
				slowest = Math.min(slowest, num(o.get("status")));
			}
		}
		if (slowest >= 2) {
			g.put("totalstatus", slowest >= 5 ? "5" : "2");
		}
	}

	/** Other users' shipments still open for grabs, newest first, by the filters sent. */
	private Object grabDeliverList(Req req) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> d : store.table("delivers")) {
			boolean open = Arrays.asList("1", "2").contains(d.get("status")) && num(d.get("remainWeight")) > 0
					&& d.get("ts").compareTo(Store.now()) > 0 && !d.get("userid").equals(req.userid());
			for (String k : FILTERS) {
				open &= d.get(k).contains(req.get(k));
			}
			if (open) {
				list.add(0, d);
			}
		}
		return Goods.list(req.page(list));
	}

	/** An owner's cars of the audit status sent, or the verified cars a driver drives; idle ones only. */
	private Object cars(Req req, boolean driver) {
		String user = req.userid(), audit = driver ? "2" : req.get("auditStatus");
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> car : store.table("cars")) {
			boolean mine = driver ? user.equals(car.get("driverid_first")) || user.equals(car.get("driverid_second")) : user.equals(car.get("userid"));
			boolean busy = false;
			for (Map<String, String> o : store.table("orders")) {
				busy |= car.get("carId").equals(o.get("carId")) && ON_ROAD.contains(o.get("status"));
			}
			if (mine && !busy && (audit.isEmpty() || audit.equals(car.get("auditStatus")))) {
				list.add(car);
			}
		}
		return Goods.list(req.page(list));
	}

	/** A new price for a grab the shipper is still considering. */
	private Object reOffer(Req req) {
		Map<String, String> g = grab(req.get("orderId"));
		if (g == null || !"0".equals(g.get("totalstatus"))) {
			return Req.fail("该抢单已不能重新出价");
		}
		if (req.get("price").isEmpty()) {
			return Req.fail("请输入报价");
		}
		g.put("price", Orders.tons(Double.parseDouble(req.get("price"))));
		return Req.ok("出价成功");
	}

	/**
	 * The user's grabs, or the orders a driver drives, whose key (the grab's totalstatus or the
	 * order's status) is in the status list and whose shipment matches the filters, newest first.
	 */
	private List<Map<String, Object>> rows(Req req, boolean driver, String key) {
		String user = req.userid();
		List<String> states = Arrays.asList(req.get("status").split(","));
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, String> r : store.table(driver ? "orders" : "graborders")) {
			Map<String, String> g = driver ? grab(r.get("graborder_id")) : r;
			Map<String, Object> row = row(g, driver ? r : null, user);
			boolean in = (driver ? drives(r, user) : g.get("userid").equals(user)) && states.contains(row.get(key));
			for (String k : FILTERS) {
				in &= deliver(g).get(k).contains(req.get(k));
			}
			if (in) {
				list.add(0, row);
			}
		}
		return list;
	}

	/** The shipment of a grab or order with the grab's price, and the grab's and order's states. */
	private Object details(Req req) {
		Map<String, String> g = grab(req.get("orderId"));
		if (g == null) {
			return Req.fail("订单不存在");
		}
		Map<String, String> o = store.find("orders", "orderId", req.get("orderId"));
		Map<String, Object> data = new LinkedHashMap<>(deliver(g));
		data.put("price", g.get("price"));
		Map<String, Object> a = Req.ok("");
		a.put("data", data);
		a.put("graborder_id", g.get("graborder_id"));
		a.put("totalstatus", g.get("totalstatus"));
		a.put("is_myorder", g.get("userid").equals(req.userid()) ? "1" : "0");
		a.put("Status", o != null ? o.get("status") : g.get("totalstatus"));
		a.put("confirmgoodsuserid", o != null ? o.get("confirmgoodsuserid") : null);
		a.put("account_hz", store.user(deliver(g).get("userid")).get("account"));
		return a;
	}

	/** The carrier withdraws its grab before any car is loaded; accepted tons go back to the shipment. */
	private Object invalidOrder(Req req) {
		Map<String, String> g = store.find("graborders", "graborder_id", req.get("graborder_id"));
		if (g == null || !g.get("userid").equals(req.userid())) {
			return Req.fail("只能取消自己的抢单");
		}
		List<Map<String, String>> cars = orders(g.get("graborder_id"), null);
		boolean waiting = WAITING.contains(g.get("totalstatus"));
		for (Map<String, String> o : cars) {
			waiting &= WAITING.contains(o.get("status"));
		}
		if (!waiting) {
			return Req.fail("运单已在运输中，不能取消");
		}
		Map<String, String> d = deliver(g);
		if (!"0".equals(g.get("totalstatus"))) {
			d.put("remainWeight", Orders.tons(num(d.get("remainWeight")) + num(g.get("grabTons"))));
			d.put("status", "2");
		}
		g.put("totalstatus", "8");
		for (Map<String, String> o : cars) {
			o.put("status", "8");
		}
		d.put("hasOrder", "0");
		for (Map<String, String> other : store.table("graborders")) {
			if (other.get("deliverId").equals(d.get("deliverId")) && "0".equals(other.get("totalstatus"))) {
				d.put("hasOrder", "1");
			}
		}
		return Req.ok("取消成功");
	}

	/** The cars of a grab with their drivers' ranks and what each is owed. */
	private Object carsOfGrab(Req req) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, String> o : orders(req.get("graborder_id"), null)) {
			Map<String, Object> r = settle(row(grab(o.get("orderId")), o, req.userid()));
			r.put("starts_rank", driverRank(o));
			list.add(r);
		}
		return Goods.list(req.page(list));
	}

	/** The carrier confirms the settlements of the given orders ("a,b"). */
	private Object confirmFee(Req req) {
		List<Map<String, String>> list = new ArrayList<>();
		for (String id : req.get("orderId").split(",")) {
			Map<String, String> o = store.find("orders", "orderId", id);
			if (o == null || !"4".equals(o.get("status"))) {
				return Req.fail("所选订单不在待确认收款状态");
			}
			list.add(o);
		}
		for (Map<String, String> o : list) {
			o.put("status", "5");
			follow(grab(o.get("orderId")));
			Receipts.follow(store, o.get("deliverId"));
		}
		return Req.ok("确认收款成功");
	}

	/**
	 * The transport of the orders an id names: driver, plate, car, price, tons, state; with a driverid,
	 * that driver's order alone, its settlement total, when its fee was confirmed and the caller's part.
	 */
	private Object transport(Req req) {
		List<Map<String, Object>> list = new ArrayList<>();
		Map<String, Object> a = Goods.list(list);
		a.put("msg", "查询成功");
		for (Map<String, String> o : orders(req.get("orderId"), req.userid())) {
			if (!req.get("driverid").isEmpty() && !drives(o, req.get("driverid"))) {
				continue;
			}
			Map<String, Object> r = row(grab(o.get("orderId")), o, req.userid());
			r.put("orderid", o.get("orderId"));
			r.put("name", o.get("driverName"));
			r.put("license_num", o.get("licenseNum"));
			r.put("startsRank", driverRank(o));
			r.put("bodyCondition", o.get("body_condition"));
			r.put("carType", o.get("car_type"));
			list.add(r);
			if (!req.get("driverid").isEmpty()) {
				a.put("sttleFee", settle(new LinkedHashMap<>(r)).get("sttleFee"));
				a.put("ts", o.get("feeTs"));
				a.put("isReceiver", isReceiver(grab(o.get("orderId")), req.userid()));
			}
		}
		return a;
	}

	/** The loaded tons of accepted orders waiting for loading; the caller is who confirmed them. */
	private Object confirmGoods(Req req) {
		List<Map<String, String>> list = orders(req.get("orderId"), req.userid());
		String tons = Orders.tons(Double.parseDouble(req.get("actualTransTons")));
		for (Map<String, String> o : list) {
			if (!WAITING.contains(o.get("status"))) {
				return Req.fail("已确认装货，请修改装货数量");
			}
			String accepted = grab(o.get("orderId")).get("totalstatus");
			if (!"1.1".equals(accepted)) {
				return Req.fail("1".equals(accepted) ? "货主尚未支付运费" : "货主尚未接受该运单");
			}
		}
		for (Map<String, String> o : list) {
			o.put("status", "2");
			o.put("actualTransTons", tons);
			o.put("confirmgoodsuserid", req.userid());
			follow(grab(o.get("orderId")));
		}
		return list.isEmpty() ? Req.fail("订单不存在") : Req.ok("确认装货成功");
	}

	/** Corrects the loaded tons until the shipper confirms unloading. */
	private Object updateTons(Req req) {
		List<Map<String, String>> list = orders(req.get("orderId"), req.userid());
		String tons = Orders.tons(Double.parseDouble(req.get("actualTransTons")));
		for (Map<String, String> o : list) {
			if (!"2".equals(o.get("status"))) {
				return Req.fail("当前状态不能修改装货数量");
			}
		}
		for (Map<String, String> o : list) {
			o.put("actualTransTons", tons);
		}
		return list.isEmpty() ? Req.fail("订单不存在") : Req.ok("修改成功");
	}

	/** The settlement breakdown of an order. */
	private Object orderDetail(Req req) {
		List<Map<String, String>> list = orders(req.get("orderId"), req.userid());
		if (list.isEmpty()) {
			return Req.fail("订单不存在");
		}
		Map<String, String> o = list.get(0);
		Map<String, Object> r = settle(row(grab(o.get("orderId")), o, req.userid()));
		Map<String, Object> deliver = new LinkedHashMap<>(deliver(grab(o.get("orderId"))));
		deliver.put("serviceFee", r.get("counterFee"));
		r.put("deliver", deliver);
		r.put("name", o.get("driverName"));
		r.put("starts_rank", driverRank(o));
		Map<String, Object> a = Req.ok("");
		a.put("data", r);
		a.put("sttleFeeDriver", r.get("sttleFeeDriver"));
		a.put("sttleFee", r.get("sttleFee"));
		a.put("isReceiver", isReceiver(grab(o.get("orderId")), req.userid()));
		return a;
	}

	/** A request to arrive later, kept pending for the shipper's answer. */
	private Object orderDelay(Req req) {
		List<Map<String, String>> list = orders(req.get("orderid"), req.userid());
		if (list.isEmpty()) {
			return Req.fail("订单不存在");
		}
		if (req.get("arrivedts").isEmpty()) {
			return Req.fail("请填写预计到达时间");
		}
		Map<String, String> o = list.get(0);
		Map<String, String> delay = store.add("delays", "delayId");
		delay.put("orderId", o.get("orderId"));
		delay.put("graborder_id", o.get("graborder_id"));
		delay.put("deliverId", o.get("deliverId"));
		delay.put("userid", req.userid());
		delay.put("consignor", deliver(grab(o.get("orderId"))).get("userid"));
		delay.put("arrivedts", req.get("arrivedts"));
		if (!req.get("reason").isEmpty()) {
			delay.put("reason", req.get("reason"));
		}
		delay.put("status", "0");
		Settings.message(store, delay.get("consignor"), "6", delay.get("orderId"), delay.get("deliverId"), "司机申请延时至" + delay.get("arrivedts") + "到达：" + req.get("reason"));
		return Req.ok("延时申请已提交");
	}
}
