// Stand-in for the freight API server (test-only): the settings and the personal centre's other
// calls — messages, points, answers to delay requests, invoices, sharing, unpaid accounts, the app
// version, login passwords, complaints and ratings.
package com.solroro.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: "messages" (MessageInfo names + userId and type, "1" trade or "2" system); "delays" {delayId,
 * orderId, graborder_id, deliverId, userid (the asking driver), consignor, arrivedts, reason, status
 * "0" pending, "1" accepted, "2" order cancelled}; "integrals" (ScoreInfo names; type "1" earned,
 * else spent); "invoices" {invoiceId, userid, type, fee, invoiceTitle, receiverName, receiverMobile,
 * mailAddress, ts}; "suggestions"; "comments" {commentId, userid, orderid (or graborder_id), driverid,
 * the four ratings, comment, ts}; "versions" {versioncode, url, content}, the last row being the
 * release the platform offers (none: the installed one is current).
 */
public class Settings {
	private static final List<String> SYSTEM = Arrays.asList("12", "13", "14");
	private static final String[] RATINGS = {"timelyDeliver", "serviceAttitude", "lossRate", "goodsQuality"};
	private static final String[] PROFILE = {"invoiceTitle", "taxpayerId", "bankName", "baseAccount", "receiverName",
			"receiverMobile", "mailAddress"};

	private final Store store;

	public Settings(Store store) {
		this.store = store;
	}

	public void register(Map<String, FreightServer.Handler> routes) {
		routes.put("integral/query.do", this::integrals);
		routes.put("message/queryMessageByUserId.do", this::messages);
		routes.put("order/orderDelayConfirm.do", req -> answerDelay(req, true));
		routes.put("order/orderDelayCancle.do", req -> answerDelay(req, false));
		routes.put("bizuser/getInvoice.do", this::getInvoice);
		routes.put("coupons/preShare.do", this::preShare);
		routes.put("order/queryWaitPayOrder_side.do", this::waitPay);
		routes.put("version/getVersionUrl.do", this::version);
		routes.put("bizuser/updatePassword.do", req -> updatePassword(req, req.user()));
		routes.put("driver/updatePassWord.do", req -> updatePassword(req, store.user(req.get("driverId"))));
		routes.put("suggestcomplaint/save.do", this::suggest);
		routes.put("invoice/highestIssue.do", this::highestIssue);
		routes.put("invoice/save.do", this::saveInvoice);
		routes.put("comment/save.do", req -> comment(req, "orders", "orderId", req.get("orderid"), "status"));
		routes.put("comment/saveByGraborderId.do",
				req -> comment(req, "graborders", "graborder_id", req.get("graborder_id"), "totalstatus"));
		routes.put("comment/querycommentByOrderid.do", this::queryComments);
	}

	/**
	 * Records a message to the user; messageType is MessageInfo's code (12-14 go to the system tab,
	 * the rest to the trade tab; a "6" delay request waits for an answer). The screen a tap opens
	 * reads orderId and bizId by the user's type and the code (see MessageCenterAct). Other areas
	 * call this where their call makes a message; the record is returned for extra fields (driverid).
	 */
	public static Map<String, String> message(Store store, String userid, String messageType, String orderId,
			String bizId, String content) {
		Map<String, String> u = store.user(userid);
		Map<String, String> m = store.add("messages", "messageId");
		m.put("userId", userid);
		m.put("type", SYSTEM.contains(messageType) ? "2" : "1");
		m.put("messageType", messageType);
		m.put("usertype", u == null ? null : u.get("usertype"));
		m.put("orderId", orderId);
		m.put("bizId", bizId);
		m.put("messageContent", content);
		m.put("createTime", Store.now());
		if ("6".equals(messageType)) {
			m.put("delayprocessflag", "0");
		}
		return m;
	}

	/** The records of the table whose key is the user's, newest first. */
	private List<Map<String, String>> mine(String table, String key, String userid) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> r : store.table(table)) {
			if (r.get(key).equals(userid)) {
				list.add(0, r);
			}
		}
		return list;
	}

	private Object integrals(Req req) {
		List<Map<String, String>> list = mine("integrals", "userid", req.userid());
		long total = 0;
		for (Map<String, String> r : list) {
			total += ("1".equals(r.get("type")) ? 1 : -1) * Long.parseLong(r.get("integral"));
		}
		Map<String, Object> a = Goods.list(req.page(list));
		a.put("totalIntegral", String.valueOf(total));
		return a;
	}

	/** One tab of the user's messages (the app sends "userId"). */
	private Object messages(Req req) {
		String userid = req.get("userId").isEmpty() ? req.userid() : req.get("userId");
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> m : mine("messages", "userId", userid)) {
			if (m.get("type").equals(req.get("type"))) {
				list.add(m);
			}
		}
		return Goods.list(req.page(list));
	}

	/**
	 * The shipper answers a driver's pending delay request for the order: wait for the new arrival
	 * time, or cancel the order ("8"). The request's messages are marked handled and the driver is told.
	 */
	private Object answerDelay(Req req, boolean wait) {
		Map<String, String> d = null;
		for (Map<String, String> r : store.table("delays")) {
			if (r.get("orderId").equals(req.get("orderid")) && "0".equals(r.get("status"))
					&& r.get("consignor").equals(req.userid())) {
				d = r;
			}
		}
		if (d == null) {
			return Req.fail("没有待处理的延时申请");
		}
		d.put("status", wait ? "1" : "2");
		for (Map<String, String> m : store.table("messages")) {
			if ("6".equals(m.get("messageType")) && d.get("orderId").equals(m.get("orderId"))) {
				m.put("delayprocessflag", "1");
			}
		}
		if (!wait) {
			store.find("orders", "orderId", d.get("orderId")).put("status", "8");
		}
		message(store, d.get("userid"), wait ? "3" : "4", d.get("orderId"), d.get("orderId"),
				wait ? "货主同意您延时至" + d.get("arrivedts") + "到达" : "货主因延时取消了订单");
		return Req.ok(wait ? "已同意延时" : "订单已取消");
	}

	/** The user's invoice profile; for an invoiceId, with that invoice's title, amount and mailing. */
	private Object getInvoice(Req req) {
		Map<String, String> u = req.user();
		if (u == null) {
			return Req.fail("用户不存在");
		}
		Map<String, String> data = new LinkedHashMap<>();
		for (String k : PROFILE) {
			data.put(k, u.get(k));
		}
		if (!req.get("invoiceId").isEmpty()) {
			Map<String, String> inv = store.find("invoices", "invoiceId", req.get("invoiceId"));
			if (inv == null || !inv.get("userid").equals(u.get("userid"))) {
				return Req.fail("发票不存在");
			}
			data.putAll(inv);
		}
		return Goods.list(Arrays.asList(data));
	}

	/** What the user shares: an invitation with the account as the code and a link to register with it. */
	private Object preShare(Req req) {
		Map<String, String> u = req.user();
		if (u == null) {
			return Req.fail("用户不存在");
		}
		Map<String, Object> a = Req.ok("");
		a.put("title", "推荐有奖");
		a.put("content", "注册时填写邀请码" + u.get("account") + "，一起来用货运平台");
		a.put("url", store.base + "share.html?invitationCode=" + u.get("account"));
		return a;
	}

	/** The shipper's prepay accounts waiting for payment (grab totalstatus "1"), newest first. */
	private Object waitPay(Req req) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> g : store.table("graborders")) {
			Map<String, String> d = store.find("delivers", "deliverId", g.get("deliverId"));
			if ("1".equals(g.get("totalstatus")) && d != null && d.get("userid").equals(req.userid())) {
				list.add(0, g);
			}
		}
		return Goods.list(req.page(list));
	}

	private Object version(Req req) {
		List<Map<String, String>> v = store.table("versions");
		Map<String, Object> a = Req.ok("");
		a.put("data", v.isEmpty() ? null : v.get(v.size() - 1));
		return a;
	}

	private Object updatePassword(Req req, Map<String, String> u) {
		if (u == null || !req.get("password").equals(u.get("password"))) {
			return Req.fail("原密码错误");
		}
		if (req.get("affirmPassword").length() < 6) {
			return Req.fail("密码长度不能小于6位");
		}
		u.put("password", req.get("affirmPassword"));
		return Req.ok("密码修改成功");
	}

	/** type "1" a complaint about a waybill (an order that exists), "2" a suggestion. */
	private Object suggest(Req req) {
		if (req.user() == null || req.get("content").isEmpty()) {
			return Req.fail("内容不能为空");
		}
		boolean complaint = "1".equals(req.get("type"));
		if (complaint && store.find("orders", "orderId", req.get("order_id")) == null) {
			return Req.fail("运单号不存在");
		}
		Map<String, String> s = store.add("suggestions", "suggestId");
		for (String k : new String[] {"userid", "type", "order_id", "content"}) {
			s.put(k, req.get(k));
		}
		s.put("ts", Store.now());
		return Req.ok(complaint ? "投诉已提交" : "感谢您的建议");
	}

	/** The transport fees of the shipper's confirmed accounts, less the invoices applied for. */
	private BigDecimal invoiceable(String userid) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Map<String, String> g : store.table("graborders")) {
			Map<String, String> d = store.find("delivers", "deliverId", g.get("deliverId"));
			if (g.get("accountid") != null && d != null && d.get("userid").equals(userid)) {
				sum = sum.add(new BigDecimal(g.get("trans_fee")));
			}
		}
		for (Map<String, String> inv : mine("invoices", "userid", userid)) {
			sum = sum.subtract(new BigDecimal(inv.get("fee")));
		}
		return sum.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	private Object highestIssue(Req req) {
		Map<String, Object> a = Req.ok("");
		a.put("data", invoiceable(req.userid()).toPlainString());
		return a;
	}

	/**
	 * An invoice application (the app sends "userId"). The platform's staff are not rebuilt: it is
	 * issued and mailed at once, and the user gets both messages.
	 */
	private Object saveInvoice(Req req) {
		String userid = req.get("userId");
		if (store.user(userid) == null) {
			return Req.fail("用户不存在");
		}
		for (String k : new String[] {"title", "fee", "location", "address", "receivername", "mobile"}) {
			if (req.get(k).isEmpty()) {
				return Req.fail("请填写完整的开票信息");
			}
		}
		BigDecimal fee = new BigDecimal(req.get("fee")).setScale(2, BigDecimal.ROUND_HALF_UP);
		if (fee.signum() <= 0 || fee.compareTo(invoiceable(userid)) > 0) {
			return Req.fail("开票金额不能超过可开票金额");
		}
		Map<String, String> inv = store.add("invoices", "invoiceId");
		inv.put("userid", userid);
		inv.put("type", req.get("type"));
		inv.put("fee", fee.toPlainString());
		inv.put("invoiceTitle", req.get("title"));
		inv.put("receiverName", req.get("receivername"));
		inv.put("receiverMobile", req.get("mobile"));
		inv.put("mailAddress", req.get("location") + req.get("address"));
		inv.put("ts", Store.now());
		String id = inv.get("invoiceId");
		message(store, userid, "11", "", id, "您申请的" + fee + "元发票已开具");
		message(store, userid, "14", "", id, "您的发票已寄往" + inv.get("mailAddress"));
		return Req.ok("发票申请已提交");
	}

	/** Rates an order (or a grab) once: the four ratings and the comment are kept, the status set to "7". */
	private Object comment(Req req, String table, String idKey, String id, String statusKey) {
		Map<String, String> target = store.find(table, idKey, id);
		if (target == null) {
			return Req.fail("订单不存在");
		}
		if ("7".equals(target.get(statusKey))) {
			return Req.fail("该订单已评价");
		}
		Map<String, String> c = store.add("comments", "commentId");
		c.put("userid", req.userid());
		c.put("orderid", id);
		c.put("driverid", req.get("driverid"));
		for (String k : RATINGS) {
			Float.parseFloat(req.get(k));
			c.put(k, req.get(k));
		}
		c.put("comment", req.get("comment"));
		c.put("ts", Store.now());
		target.put(statusKey, "7");
		Receipts.follow(store, target.get("deliverId"));
		return Req.ok("评价成功");
	}

	/** The ratings of an order and driver, or of a grab (its id as orderid, driverid ""). */
	private Object queryComments(Req req) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> c : store.table("comments")) {
			if (c.get("orderid").equals(req.get("orderid")) && c.get("driverid").equals(req.get("driverid"))) {
				list.add(c);
			}
		}
		return Goods.list(list);
	}
}
