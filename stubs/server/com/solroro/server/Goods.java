// Stand-in for the freight API server (test-only): the shipper's shipments (bizdeliver/*.do), the
// lookup of saved addresses (usualaddress/queryAddress.do) and the usual contacts (usualperson/*.do).
package com.solroro.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shipments are table "delivers" (DeliverInfo field names, "userid" = the shipper); saved addresses
 * "addresses" (CommonAddress names + "userid"); usual contacts "persons" (UsualPerson names +
 * "userid").
 */
public class Goods {
	/** How long a new shipment stays open for grabs; its ts is that deadline. */
	static final long GRAB_HOURS = 24;
	private static final String[] SENT = {"deliver_time", "startLocation", "startAddress", "endLocation", "endAddress",
			"transportProduct", "productName", "productType", "weight", "loadContactName", "loadContactMobile",
			"dischargeContactName", "dischargeContactMobile", "transportPrice", "goodsPrice", "settleWay"};

	private final Store store;

	public Goods(Store store) {
		this.store = store;
	}

	public void register(Map<String, FreightServer.Handler> routes) {
		routes.put("bizdeliver/save.do", this::save);
		routes.put("bizdeliver/query.do", this::query);
		routes.put("bizdeliver/getDeliverInfo.do", this::getDeliverInfo);
		routes.put("bizdeliver/updateDeliverStatus.do", this::updateDeliverStatus);
		routes.put("bizdeliver/update.do", this::update);
		routes.put("usualaddress/queryAddress.do", this::queryAddress);
		routes.put("usualperson/save.do", this::savePerson);
		routes.put("usualperson/query.do", this::queryPersons);
	}

	/** "yyyy-MM-dd HH:mm:ss" the given minutes from now. */
	static String later(long minutes) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60000));
	}

	static Map<String, Object> list(List<?> data) {
		Map<String, Object> a = Req.ok("");
		a.put("data", data);
		return a;
	}

	/** The records of the table for the user, newest first. */
	private List<Map<String, String>> mine(String table, String userid) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> r : store.table(table)) {
			if (r.get("userid").equals(userid)) {
				list.add(0, r);
			}
		}
		return list;
	}

	/** A new shipment of the session's user, open for grabs. */
	private Object save(Req req) {
		if (req.user() == null) {
			return Req.fail("请先登录");
		}
		for (String key : SENT) {
			if (req.get(key).isEmpty()) {
				return Req.fail("缺少 " + key);
			}
		}
		Double.parseDouble(req.get("weight"));
		Map<String, String> d = store.add("delivers", "deliverId");
		d.put("userid", req.userid());
		for (String key : SENT) {
			d.put(key, req.get(key));
		}
		d.put("remainWeight", req.get("weight"));
		// The app sends the period as its label ("30天"); it is kept and shown as such.
		d.put("periodDays", req.get("periodDays"));
		d.put("periodDaysName", req.get("periodDays"));
		d.put("issueInvoice", "1".equals(req.get("issueInvoice")) ? "是" : "否");
		d.put("status", "1");
		d.put("hasOrder", "0");
		d.put("hasWaitpay", "0");
		d.put("hasPay", "0");
		d.put("ts", later(GRAB_HOURS * 60));
		return Req.ok("发货成功");
	}

	/** The user's shipments whose status is in the comma list, newest first, paged. */
	private Object query(Req req) {
		List<String> states = Arrays.asList(req.get("status").split(","));
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> d : mine("delivers", req.userid())) {
			if (states.contains(d.get("status"))) {
				list.add(d);
			}
		}
		return list(req.page(list));
	}

	private Object getDeliverInfo(Req req) {
		Map<String, String> d = store.find("delivers", "deliverId", req.get("deliverId"));
		if (d == null) {
			return Req.fail("货单不存在");
		}
		Map<String, Object> a = Req.ok("");
		a.put("data", d);
		return a;
	}

	private Object updateDeliverStatus(Req req) {
		Map<String, String> d = store.find("delivers", "deliverId", req.get("deliverId"));
		if (d == null) {
			return Req.fail("货单不存在");
		}
		d.put("status", req.get("status"));
		return Req.ok("7".equals(req.get("status")) ? "货单已取消" : "状态已更新");
	}

	/** A new transport price. */
	private Object update(Req req) {
		Map<String, String> d = store.find("delivers", "deliverId", req.get("deliverId"));
		if (d == null) {
			return Req.fail("货单不存在");
		}
		Double.parseDouble(req.get("transportPrice"));
		d.put("transportPrice", req.get("transportPrice"));
		return Req.ok("调价成功");
	}

	/** The session user's saved addresses whose detailed address contains the fragment. */
	private Object queryAddress(Req req) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> a : mine("addresses", req.userid())) {
			if (a.get("address").contains(req.get("address"))) {
				list.add(a);
			}
		}
		return list(list);
	}

	/** Keeps a contact in the user's history, once. */
	private Object savePerson(Req req) {
		if (req.get("name").isEmpty() || req.get("mobile").isEmpty()) {
			return Req.fail("请填写姓名和手机号");
		}
		for (Map<String, String> p : mine("persons", req.userid())) {
			if (p.get("name").equals(req.get("name")) && p.get("mobile").equals(req.get("mobile"))) {
				return Req.ok("保存成功");
			}
		}
		Map<String, String> p = new LinkedHashMap<>();
		store.table("persons").add(p);
		p.put("userid", req.userid());
		p.put("name", req.get("name"));
		p.put("mobile", req.get("mobile"));
		return Req.ok("保存成功");
	}

	private Object queryPersons(Req req) {
		return list(req.page(mine("persons", req.userid())));
	}
}
