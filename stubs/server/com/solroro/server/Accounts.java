// Stand-in for the freight API server (test-only): accounts, sessions, codes, positions and the
// platform settings (bizuser/*.do account calls, code/queryMsg.do).
package com.solroro.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Accounts {
	/** The platform's complaint line, a setting of the operator. */
	static final String COMPLAINT_MOBILE = "400-820-5566";
	static final String BUCKET = "freight";
	private static final Map<String, String[]> CODE_LISTS = new LinkedHashMap<>();

	static {
		CODE_LISTS.put("transportProductsType", new String[] {"煤炭", "钢材", "粮食", "建材", "化工品"});
		CODE_LISTS.put("periodSettle", new String[] {"7天", "15天", "30天", "60天"});
		CODE_LISTS.put("transportProducts", new String[] {"整车运输", "零担运输", "冷链运输"});
		CODE_LISTS.put("carType", new String[] {"厢式货车", "平板车", "高栏车", "罐式车", "自卸车"});
		CODE_LISTS.put("carCondition", new String[] {"全封闭", "半封闭", "敞开式"});
		CODE_LISTS.put("enterpriseProperty", new String[] {"国有企业", "民营企业", "外资企业", "个体工商户"});
	}

	private final Store store;
	private final Random random = new Random();

	public Accounts(Store store) {
		this.store = store;
	}

	public void register(Map<String, FreightServer.Handler> routes) {
		routes.put("bizuser/getVercode.do", this::getVercode);
		routes.put("bizuser/save.do", this::save);
		routes.put("bizuser/login.do", this::login);
		routes.put("bizuser/logout.do", this::logout);
		routes.put("bizuser/getPhotoUrl.do", this::getPhotoUrl);
		routes.put("bizuser/resetPassword.do", this::resetPassword);
		routes.put("bizuser/getOssInfo.do", this::getOssInfo);
		routes.put("code/queryMsg.do", this::queryMsg);
		routes.put("bizuser/getPersonalInfo.do", this::getPersonalInfo);
		routes.put("bizuser/updatePosition.do", this::updatePosition);
		routes.put("bizuser/getPosition.do", this::getPosition);
		routes.put("bizuser/userApprove.do", this::userApprove);
	}

	private Object getVercode(Req req) {
		String account = req.get("account");
		if (account.isEmpty()) {
			return Req.fail("请输入手机号");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		store.codes.put(account, code);
		System.out.println("[freight stand-in] verification code for " + account + ": " + code + " (no SMS gateway)");
		return Req.ok("验证码已发送");
	}

	private Object save(Req req) {
		String account = req.get("account");
		String password = req.get("password");
		if (account.isEmpty() || password.isEmpty()) {
			return Req.fail("请输入手机号和密码");
		}
		if (store.find("users", "account", account) != null) {
			return Req.fail("该手机号已注册");
		}
		if (!password.equals(req.get("password_"))) {
			return Req.fail("两次输入的密码不一致");
		}
		if (!req.takeCode(account)) {
			return Req.fail("验证码错误");
		}
		Map<String, String> u = store.add("users", "userid");
		u.put("account", account);
		u.put("password", password);
		u.put("usertype", req.get("usertype"));
		u.put("auditStatus", "0");
		u.put("identityType", "0");
		u.put("startsRank", "5");
		u.put("balance", "0.00");
		u.put("ts", Store.now());
		return signedIn(req, u, "注册成功");
	}

	private Object login(Req req) {
		Map<String, String> u = store.find("users", "account", req.get("account"));
		if (u == null || !req.get("password").equals(u.get("password"))) {
			return Req.fail("账号或密码错误");
		}
		return signedIn(req, u, "登录成功");
	}

	/** The user as the server hands it out: a set password only as its digest, as a server keeps it. */
	private static Map<String, String> answered(Map<String, String> u) {
		Map<String, String> copy = new LinkedHashMap<>(u);
		for (String key : new String[] {"password", "payPassword"}) {
			if (u.get(key) != null && !u.get(key).isEmpty()) {
				copy.put(key, FreightServer.md5(u.get(key).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
			}
		}
		return copy;
	}

	private Map<String, Object> signedIn(Req req, Map<String, String> u, String msg) {
		Map<String, Object> a = Req.ok(msg);
		a.put("data", answered(u));
		a.put("complaint_mobile", COMPLAINT_MOBILE);
		a.put("cookie", req.login(u.get("userid")));
		return a;
	}

	private Object logout(Req req) {
		req.logout();
		return Req.ok("已退出登录");
	}

	private Object getPhotoUrl(Req req) {
		Map<String, String> u = store.find("users", "account", req.get("account"));
		if (u == null) {
			return Req.fail("账号不存在");
		}
		Map<String, String> data = new LinkedHashMap<>();
		data.put("photoUrl", u.get("photoUrl"));
		Map<String, Object> a = Req.ok("");
		a.put("data", data);
		return a;
	}

	private Object resetPassword(Req req) {
		Map<String, String> u = store.find("users", "account", req.get("account"));
		if (u == null) {
			return Req.fail("账号不存在");
		}
		if (req.get("password").isEmpty()) {
			return Req.fail("请输入新密码");
		}
		if (!req.takeCode(req.get("account"))) {
			return Req.fail("验证码错误");
		}
		u.put("password", req.get("password"));
		return Req.ok("密码已重置");
	}

	private Object getOssInfo(Req req) {
		Map<String, String> data = new LinkedHashMap<>();
		data.put("access_key_id", "stand-in-key");
		data.put("access_key_secret", "stand-in-secret");
		data.put("bucket", BUCKET);
		data.put("url", store.base + BUCKET + "/");
		Map<String, Object> a = Req.ok("");
		a.put("data", data);
		return a;
	}

	private Object queryMsg(Req req) {
		String[] values = CODE_LISTS.get(req.get("type"));
		if (values == null) {
			return Req.fail("未知的类型: " + req.get("type"));
		}
		List<Map<String, String>> list = new ArrayList<>();
		for (int i = 0; i < values.length; i++) {
			Map<String, String> item = new LinkedHashMap<>();
			item.put("code", "periodSettle".equals(req.get("type")) ? values[i].replace("天", "") : String.valueOf(i + 1));
			item.put("value", values[i]);
			list.add(item);
		}
		Map<String, Object> a = Req.ok("");
		a.put("data", list);
		return a;
	}

	private Object getPersonalInfo(Req req) {
		Map<String, String> u = req.user();
		if (u == null) {
			return Req.fail("用户不存在");
		}
		Map<String, Object> a = Req.ok("");
		a.put("data", answered(u));
		a.put("complaint_mobile", COMPLAINT_MOBILE);
		a.put("carcount", String.valueOf(store.count("cars", "userid", u.get("userid"))));
		a.put("drivercount", String.valueOf(store.count("users", "owner", u.get("userid"))));
		return a;
	}

	private Object updatePosition(Req req) {
		Map<String, String> u = req.user();
		if (u == null) {
			return Req.fail("用户不存在");
		}
		Double.parseDouble(req.get("longitude"));
		Double.parseDouble(req.get("latitude"));
		u.put("longitude", req.get("longitude"));
		u.put("latitude", req.get("latitude"));
		return Req.ok("");
	}

	/**
	 * Identity verification, personal or enterprise: the sent fields are kept on the user. The
	 * platform's staff are not rebuilt, so the verification passes at once.
	 */
	private Object userApprove(Req req) {
		Map<String, String> u = req.user();
		if (u == null) {
			return Req.fail("用户不存在");
		}
		for (Map.Entry<String, String> e : req.p.entrySet()) {
			if (!"userid".equals(e.getKey()) && !"isAuditPass".equals(e.getKey())) {
				u.put(e.getKey(), e.getValue());
			}
		}
		// The user keeps each certificate's full address, as with photoUrl.
		store.address(u, "bizLicense", "taxpayerCertificate", "organizationCode", "taxCertificate", "localtaxCertificate");
		u.put("auditStatus", "2");
		return Req.ok("提交成功");
	}

	/** Carriers (car owners, drivers) other than the caller whose last position is within distance metres. */
	private Object getPosition(Req req) {
		Map<String, String> me = req.user();
		double lng = Double.parseDouble(req.get("longitude"));
		double lat = Double.parseDouble(req.get("latitude"));
		double within = Double.parseDouble(req.get("distance"));
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> u : store.table("users")) {
			if (u == me || u.get("latitude") == null || !("1".equals(u.get("usertype")) || "3".equals(u.get("usertype")))) {
				continue;
			}
			if (metres(lat, lng, Double.parseDouble(u.get("latitude")), Double.parseDouble(u.get("longitude"))) <= within) {
				Map<String, String> item = new LinkedHashMap<>();
				item.put("latitude", u.get("latitude"));
				item.put("longitude", u.get("longitude"));
				list.add(item);
			}
		}
		Map<String, Object> a = Req.ok("");
		a.put("data", list);
		return a;
	}

	/** Great-circle distance (haversine). */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
