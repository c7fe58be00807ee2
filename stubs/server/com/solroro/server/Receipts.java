// Stand-in for the freight API server (test-only): the receiving side and the wallet's lists — the
// shipments a user receives (bizdeliver/receiveOrderList.do), confirming receipt of a car's goods
// (order/confirmGoods.do), the shipper confirming its settlement (order/confirmFee.do), paying a
// period-billed order (order/periodOrderPay.do), coupons (coupons/queryCoupons.do, couponuse/query.do)
// and clearing the usual contacts (usualperson/delete.do).
package com.solroro.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A user receives the shipments ("delivers") whose unloading contact mobile is the user's account.
 * Coupons are issued by the platform, not through the app: table "coupons" {couponsId, userid,
 * price, endDate "yyyy-MM-dd", totalTons, usedTons, remainTons}, their uses table "couponuse"
 * {couponsId, userid, orderid, reductFee, usedTons, ts}. The payment of a period order is not
 * rebuilt: it stays unpaid until a test marks the order paid (paid = "1").
 */
public class Receipts {
	private final Store store;

	public Receipts(Store store) {
		this.store = store;
	}

	public void register(Map<String, FreightServer.Handler> routes) {
		routes.put("bizdeliver/receiveOrderList.do", this::receiveOrderList);
		routes.put("order/confirmGoods.do", this::confirmGoods);
		routes.put("order/confirmFee.do", this::confirmFee);
		routes.put("order/periodOrderPay.do", this::periodOrderPay);
		routes.put("coupons/queryCoupons.do", this::queryCoupons);
		routes.put("couponuse/query.do", this::couponUses);
		routes.put("usualperson/delete.do", this::deletePersons);
	}

	/** The records of the table whose key is the value, newest first. */
	private List<Map<String, String>> where(String table, String key, String value) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> r : store.table(table)) {
			if (r.get(key) != null && r.get(key).equals(value)) {
				list.add(0, r);
			}
		}
		return list;
	}

	/** The shipments sent to the user whose status is in the comma list. */
	private Object receiveOrderList(Req req) {
		Map<String, String> u = req.user();
		if (u == null) {
			return Req.fail("用户不存在");
		}
		List<String> states = Arrays.asList(req.get("status").split(","));
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> d : where("delivers", "dischargeContactMobile", u.get("account"))) {
			if (states.contains(d.get("status"))) {
				list.add(d);
			}
		}
		return Goods.list(req.page(list));
	}

	/**
	 * The consignee confirms the goods of a loaded car, with the compensation and the unloaded tons
	 * (sent as productLoss); the loss kept is the loaded tons less those, not below 0.
	 */
	private Object confirmGoods(Req req) {
		Map<String, String> o = store.find("orders", "orderId", req.get("orderId"));
		if (o == null || !"2".equals(o.get("status"))) {
			return Req.fail("该运单不在待收货状态");
		}
		Double.parseDouble(req.get("qualityCompensation"));
		Double.parseDouble(req.get("productLoss"));
		BigDecimal loaded = new BigDecimal(o.containsKey("actualTransTons") ? o.get("actualTransTons") : o.get("actual_load"));
		o.put("qualityCompensation", req.get("qualityCompensation"));
		o.put("productLoss", loaded.subtract(new BigDecimal(req.get("productLoss"))).max(BigDecimal.ZERO).stripTrailingZeros().toPlainString());
		o.put("status", "3");
		follow(store, o.get("deliverId"));
		return Req.ok("确认收货成功");
	}

	/**
	 * A fully taken shipment moves on with the slowest of its cars (cancelled ones aside): done, "8",
	 * once all are unloaded, its ts then the time it finished; "9" once all are settled; "10" once
	 * all are rated.
	 */
	static void follow(Store store, String deliverId) {
		Map<String, String> d = store.find("delivers", "deliverId", deliverId);
		if (d == null || !Arrays.asList("3", "8", "9").contains(d.get("status"))) {
			return;
		}
		double slowest = 7;
		for (Map<String, String> o : store.table("orders")) {
			if (deliverId.equals(o.get("deliverId")) && !"8".equals(o.get("status"))) {
				slowest = Math.min(slowest, Double.parseDouble(o.get("status")));
			}
		}
		if (slowest < 3) {
			return;
		}
		if ("3".equals(d.get("status"))) {
			d.put("ts", Store.now());
		}
		d.put("status", slowest < 5 ? "8" : slowest < 7 ? "9" : "10");
	}

	/** The shipper confirms the settlement of an unloaded car; the carrier then confirms the money (confirmFee1.do). */
	private Object confirmFee(Req req) {
		Map<String, String> o = store.find("orders", "orderId", req.get("orderId"));
		if (o == null || !"3".equals(o.get("status"))) {
			return Req.fail("该运单不在待确认结算状态");
		}
		if (!store.find("delivers", "deliverId", o.get("deliverId")).get("userid").equals(req.userid())) {
			return Req.fail("只有货主可以确认结算");
		}
		o.put("status", "4");
		o.put("feeTs", Store.now());
		return Req.ok("确认结算成功");
	}

	/** Pays a settled period order: it is finished once paid; until then it stays as it is. */
	private Object periodOrderPay(Req req) {
		Map<String, String> o = store.find("orders", "orderId", req.get("orderId"));
		if (o == null || !"5".equals(o.get("status"))) {
			return Req.fail("该运单当前无需支付");
		}
		Map<String, Object> a;
		if ("1".equals(o.get("paid"))) {
			o.put("status", "6");
			follow(store, o.get("deliverId"));
			a = Req.ok("支付成功");
		} else {
			a = Req.ok("尚未收到付款，请完成付款后再试");
		}
		a.put("orderstatus", "5".equals(o.get("status")) ? "0" : o.get("status"));
		return a;
	}

	/** The user's coupons, status "1" those still usable, "0" those expired or used up. */
	private Object queryCoupons(Req req) {
		String today = Store.now().substring(0, 10);
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> c : where("coupons", "userid", req.userid())) {
			boolean usable = c.get("endDate").compareTo(today) >= 0 && Double.parseDouble(c.get("remainTons")) > 0;
			if (usable == "1".equals(req.get("status"))) {
				list.add(c);
			}
		}
		return Goods.list(req.page(list));
	}

	private Object couponUses(Req req) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> r : where("couponuse", "couponsId", req.get("couponId"))) {
			if (r.get("userid").equals(req.userid())) {
				list.add(r);
			}
		}
		return Goods.list(list);
	}

	/** Clears the user's contact history. */
	private Object deletePersons(Req req) {
		if (req.user() == null) {
			return Req.fail("用户不存在");
		}
		store.table("persons").removeAll(where("persons", "userid", req.userid()));
		return Req.ok("清空成功");
	}
}
