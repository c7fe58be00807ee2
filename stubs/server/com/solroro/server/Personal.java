// Stand-in for the freight API server (test-only): the personal centre — profile updates, email
// codes, saved addresses, bank cards, the pay password and withdrawals (bizuser/update*.do,
// usualaddress/*.do, card/*.do, bizuser/cards.do).
package com.solroro.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Addresses are table "addresses" {addressId, userid, location, address}; cards are table "bankcards"
 * {cardId, userid, name, identity_num, bankname, cardnum, mobile, usertype}. A withdrawal lowers
 * the user's balance and is recorded as applied in table "balanceDetails" {userid, type,
 * inoutcolor "2" (outgoing), fee, ts, balance, remark}; no bank is rebuilt.
 */
public class Personal {
	private final Store store;
	private final Random random = new Random();

	public Personal(Store store) {
		this.store = store;
	}

	public void register(Map<String, FreightServer.Handler> routes) {
		routes.put("bizuser/updatePhotoUrl.do", this::updatePhotoUrl);
		routes.put("bizuser/updatePersonalInfo.do", this::updatePersonalInfo);
		routes.put("bizuser/updateAccount.do", this::updateAccount);
		routes.put("bizuser/getVercodeForEmail.do", req -> sendCode(req.get("email")));
		routes.put("bizuser/updateEmail.do", this::updateEmail);
		routes.put("bizuser/update.do", this::updateEmergency);
		routes.put("usualaddress/query.do", this::queryAddresses);
		routes.put("usualaddress/save.do", this::saveAddress);
		routes.put("usualaddress/update.do", this::updateAddress);
		routes.put("usualaddress/delete.do", req -> delete(req, "addresses", "addressId"));
		routes.put("bizuser/cards.do", this::cards);
		routes.put("card/getVercode.do", this::cardCode);
		routes.put("card/save.do", this::saveCard);
		routes.put("card/delete.do", req -> delete(req, "bankcards", "cardId"));
		routes.put("bizuser/updatePayPassword.do", this::setPayPassword);
		routes.put("bizuser/modifyPayPassword.do", this::modifyPayPassword);
		routes.put("card/withdrawl.do", req -> withdraw(req, req.get("cardnum"), req.get("bankname")));
		routes.put("card/withdraw.do", this::withdrawToCard);
		routes.put("bizuser/balanceDetails.do", this::balanceDetails);
	}

	/** A code for the account (a phone or an email), kept and written to the log: no SMS or mail gateway. */
	private Object sendCode(String account) {
		if (account.isEmpty()) {
			return Req.fail("请输入手机号或邮箱");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		store.codes.put(account, code);
		System.out.println("[freight stand-in] verification code for " + account + ": " + code + " (no SMS gateway)");
		return Req.ok("验证码已发送");
	}

	private static Map<String, Object> with(Map<String, Object> answer, Object data) {
		answer.put("data", data);
		return answer;
	}

	/** The photoUrl param is the OSS object key; the user keeps the object's full address. */
	private Object updatePhotoUrl(Req req) {
		Map<String, String> u = req.user();
		if (u == null || req.get("photoUrl").isEmpty()) {
			return Req.fail("参数错误");
		}
		u.put("photoUrl", store.base + Accounts.BUCKET + "/" + req.get("photoUrl"));
		return with(Req.ok("保存成功"), u);
	}

	/** Basic profile: the emergency contact, and the head image when a new key is sent. */
	private Object updatePersonalInfo(Req req) {
		Map<String, String> u = req.user();
		if (u == null) {
			return Req.fail("用户不存在");
		}
		if (!req.get("photoUrl").isEmpty()) {
			u.put("photoUrl", store.base + Accounts.BUCKET + "/" + req.get("photoUrl"));
		}
		u.put("emergencyName", req.get("emergencyName"));
		u.put("emergencyPhone", req.get("emergencyPhone"));
		return with(Req.ok("保存成功"), u);
	}

	private Object updateAccount(Req req) {
		Map<String, String> u = req.user();
		String account = req.get("account");
		if (u == null || account.isEmpty()) {
			return Req.fail("请输入新手机号");
		}
		Map<String, String> other = store.find("users", "account", account);
		if (other != null && other != u) {
			return Req.fail("该手机号已注册");
		}
		if (!req.takeCode(account)) {
			return Req.fail("验证码错误");
		}
		u.put("account", account);
		return Req.ok("手机号修改成功");
	}

	private Object updateEmail(Req req) {
		Map<String, String> u = req.user();
		if (u == null || req.get("email").isEmpty()) {
			return Req.fail("请输入新邮箱");
		}
		if (!req.takeCode(req.get("email"))) {
			return Req.fail("验证码错误");
		}
		u.put("email", req.get("email"));
		return Req.ok("邮箱修改成功");
	}

	private Object updateEmergency(Req req) {
		Map<String, String> u = req.user();
		if (u == null || req.get("emergencyName").isEmpty() || req.get("emergencyPhone").isEmpty()) {
			return Req.fail("请输入紧急联系人和电话");
		}
		u.put("emergencyName", req.get("emergencyName"));
		u.put("emergencyPhone", req.get("emergencyPhone"));
		return Req.ok("修改成功");
	}

	/** The records of the table whose userid is the caller's, newest first. */
	private List<Map<String, String>> mine(Req req, String table) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> r : store.table(table)) {
			if (r.get("userid").equals(req.userid())) {
				list.add(0, r);
			}
		}
		return list;
	}

	private Object queryAddresses(Req req) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> r : mine(req, "addresses")) {
			if (r.get("address").contains(req.get("address")) || r.get("location").contains(req.get("address"))) {
				list.add(r);
			}
		}
		return with(Req.ok(""), req.page(list));
	}

	private Object saveAddress(Req req) {
		if (req.user() == null || req.get("location").isEmpty() || req.get("address").isEmpty()) {
			return Req.fail("请填写所在地区和详细地址");
		}
		Map<String, String> a = store.add("addresses", "addressId");
		a.put("userid", req.userid());
		a.put("location", req.get("location"));
		a.put("address", req.get("address"));
		return with(Req.ok("保存成功"), a);
	}

	private Object updateAddress(Req req) {
		Map<String, String> a = store.find("addresses", "addressId", req.get("addressId"));
		if (a == null || req.get("location").isEmpty() || req.get("address").isEmpty()) {
			return Req.fail("地址不存在");
		}
		a.put("location", req.get("location"));
		a.put("address", req.get("address"));
		return with(Req.ok("修改成功"), a);
	}

	private Object delete(Req req, String table, String idKey) {
		Map<String, String> r = store.find(table, idKey, req.get(idKey));
		if (r == null) {
			return Req.fail("记录不存在");
		}
		store.table(table).remove(r);
		return Req.ok("删除成功");
	}

	/** The caller's cards, filtered by the mobile, bankname and cardnum params where they are sent. */
	private Object cards(Req req) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> c : mine(req, "bankcards")) {
			if (c.get("mobile").contains(req.get("mobile")) && c.get("bankname").contains(req.get("bankname"))
					&& c.get("cardnum").contains(req.get("cardnum"))) {
				list.add(c);
			}
		}
		return with(Req.ok(""), list);
	}

	/** The code goes to the phone kept with the card. */
	private Object cardCode(Req req) {
		Map<String, String> c = store.find("bankcards", "cardId", req.get("cardId"));
		return c == null ? Req.fail("银行卡不存在") : sendCode(c.get("mobile"));
	}

	private Object saveCard(Req req) {
		if (req.user() == null) {
			return Req.fail("用户不存在");
		}
		for (String k : new String[] {"name", "bankname", "cardnum", "mobile"}) {
			if (req.get(k).isEmpty()) {
				return Req.fail("请填写完整的银行卡信息");
			}
		}
		if (!req.takeCode(req.get("mobile"))) {
			return Req.fail("验证码错误");
		}
		Map<String, String> c = store.add("bankcards", "cardId");
		c.put("userid", req.userid());
		for (String k : new String[] {"name", "identity_num", "bankname", "cardnum", "mobile", "usertype"}) {
			c.put(k, req.get(k));
		}
		return Req.ok("绑定成功");
	}

	private Object setPayPassword(Req req) {
		Map<String, String> u = req.user();
		if (u == null || req.get("affirmPassword").length() < 6) {
			return Req.fail("支付密码不能少于6位");
		}
		if (!req.takeCode(u.get("account"))) {
			return Req.fail("验证码错误");
		}
		u.put("payPassword", req.get("affirmPassword"));
		return Req.ok("支付密码已保存");
	}

	private Object modifyPayPassword(Req req) {
		Map<String, String> u = req.user();
		if (u == null || !req.get("payPassword").equals(u.get("payPassword"))) {
			return Req.fail("原支付密码错误");
		}
		return setPayPassword(req);
	}

	private Object withdrawToCard(Req req) {
		Map<String, String> c = store.find("bankcards", "cardId", req.get("cardId"));
		if (c == null || !c.get("userid").equals(req.userid())) {
			return Req.fail("银行卡不存在");
		}
		if (!req.takeCode(c.get("mobile"))) {
			return Req.fail("验证码错误");
		}
		return withdraw(req, c.get("cardnum"), c.get("bankname"));
	}

	/** The balance and its records, newest first. */
	private Object balanceDetails(Req req) {
		Map<String, String> u = req.user();
		if (u == null) {
			return Req.fail("用户不存在");
		}
		List<Map<String, String>> mine = new ArrayList<>();
		for (Map<String, String> r : store.table("balanceDetails")) {
			if (u.get("userid").equals(r.get("userid"))) {
				mine.add(0, r);
			}
		}
		Map<String, Object> a = Req.ok("");
		a.put("balance", u.get("balance") == null ? "0.00" : u.get("balance"));
		a.put("data", mine);
		return a;
	}

	/** Checks the pay password and the balance, lowers the balance and records the application. */
	private Object withdraw(Req req, String cardnum, String bankname) {
		Map<String, String> u = req.user();
		if (u == null || u.get("payPassword") == null || !u.get("payPassword").equals(req.get("payPassword"))) {
			return Req.fail("支付密码错误");
		}
		if (cardnum.isEmpty() || bankname.isEmpty()) {
			return Req.fail("请填写银行卡信息");
		}
		BigDecimal fee = new BigDecimal(req.get("fee"));
		BigDecimal balance = new BigDecimal(u.get("balance") == null ? "0" : u.get("balance"));
		if (fee.signum() <= 0 || fee.compareTo(balance) > 0) {
			return Req.fail("提现金额不能大于账户余额");
		}
		String left = balance.subtract(fee).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		u.put("balance", left);
		Map<String, String> r = new LinkedHashMap<>();
		r.put("userid", u.get("userid"));
		r.put("type", "提现");
		r.put("inoutcolor", "2");
		r.put("fee", fee.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
		r.put("ts", Store.now());
		r.put("balance", left);
		r.put("remark", "提现已申请: " + bankname + " " + cardnum);
		store.table("balanceDetails").add(r);
		return Req.ok("提现已申请");
	}
}
