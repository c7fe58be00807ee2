// Stand-in for the freight API server (test-only): the car owner's fleet, cars and drivers
// (car/*.do, driver/*.do). A car's verification passes at once; a driver is a users row
// (usertype "3", driverId = its userid, owner = the car owner's userid) that logs in with the
// account the app sends as mobile ("<owner account>-<phone>").
package com.solroro.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Fleet {
	/** Fields holding an OSS key (as uploaded) or a full address (as shown and sent back). */
	private static final String[] PHOTOS = {"driveLicenseUrl", "registCertificateUrl", "insuranceUrl",
			"cargoInsuranceUrl", "chemicalTransUrl", "qualificationCertificate"};
	/** The DriverInfo fields a driver row shows. */
	private static final String[] DRIVER = {"driverId", "name", "mobile", "idnum", "driveLicenseNum",
			"driveLicenseUrl", "qualificationCertificate"};

	private final Store store;

	public Fleet(Store store) {
		this.store = store;
	}

	public void register(Map<String, FreightServer.Handler> routes) {
		routes.put("car/querycarbyuserid.do", this::cars);
		routes.put("car/save.do", this::saveCar);
		routes.put("car/update.do", this::updateCar);
		routes.put("car/carDetails.do", this::carDetails);
		routes.put("car/delete.do", this::deleteCar);
		routes.put("driver/query.do", this::drivers);
		routes.put("driver/save.do", this::saveDriver);
		routes.put("driver/driverDetail.do", this::driverDetail);
		routes.put("driver/update.do", this::updateDriver);
		routes.put("driver/delete.do", this::deleteDriver);
	}

	private Object cars(Req req) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> car : store.table("cars")) {
			if (car.get("userid").equals(req.userid()) && (req.get("auditStatus").isEmpty() || req.get("auditStatus").equals(car.get("auditStatus")))) {
				list.add(car(car));
			}
		}
		return data(req.page(list));
	}

	private Object saveCar(Req req) {
		if (req.user() == null) {
			return Req.fail("用户不存在");
		}
		Map<String, String> car = store.add("cars", "carId");
		car.put("userid", req.userid());
		car.put("ts", Store.now());
		return update(req, car, "提交成功");
	}

	/** A full resubmission or a change of contact and drivers: the sent fields replace the car's. */
	private Object updateCar(Req req) {
		Map<String, String> car = store.find("cars", "carId", req.get("carId"));
		return car == null ? Req.fail("车辆不存在") : update(req, car, "修改成功");
	}

	private Object update(Req req, Map<String, String> car, String msg) {
		for (Map.Entry<String, String> e : req.p.entrySet()) {
			if (!"carId".equals(e.getKey()) && !"userid".equals(e.getKey())) {
				car.put(e.getKey(), e.getValue());
			}
		}
		if (!req.p.containsKey("driverid_second")) {
			car.remove("driverid_second");
		}
		car.put("auditStatus", "2");
		return Req.ok(msg);
	}

	private Object carDetails(Req req) {
		Map<String, String> car = store.find("cars", "carId", req.get("carId"));
		return car == null ? Req.fail("车辆不存在") : data(car(car));
	}

	private Object deleteCar(Req req) {
		return remove("cars", "carId", req.get("carId")) ? Req.ok("删除成功") : Req.fail("车辆不存在");
	}

	private Object drivers(Req req) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> u : store.table("users")) {
			if (req.userid().equals(u.get("owner")) && (req.get("auditStatus").isEmpty() || req.get("auditStatus").equals(u.get("auditStatus")))) {
				list.add(driver(u));
			}
		}
		return data(req.page(list));
	}

	private Object saveDriver(Req req) {
		if (req.user() == null) {
			return Req.fail("用户不存在");
		}
		if (store.find("users", "account", req.get("mobile")) != null) {
			return Req.fail("该手机号已注册");
		}
		Map<String, String> u = store.add("users", "userid");
		u.put("driverId", u.get("userid"));
		u.put("owner", req.userid());
		u.put("account", req.get("mobile"));
		u.put("usertype", "3");
		u.put("auditStatus", "2");
		u.put("identityType", "1");
		u.put("startsRank", "5");
		u.put("ts", Store.now());
		for (Map.Entry<String, String> e : req.p.entrySet()) {
			if (!"userid".equals(e.getKey())) {
				u.put(e.getKey(), e.getValue());
			}
		}
		return Req.ok("添加成功");
	}

	private Object driverDetail(Req req) {
		Map<String, String> u = store.find("users", "driverId", req.get("driverId"));
		return u == null ? Req.fail("司机不存在") : data(driver(u));
	}

	private Object updateDriver(Req req) {
		Map<String, String> u = store.find("users", "driverId", req.get("driverId"));
		if (u == null) {
			return Req.fail("司机不存在");
		}
		u.put("password", req.get("password"));
		return Req.ok("密码已重置");
	}

	private Object deleteDriver(Req req) {
		return remove("users", "driverId", req.get("driverId")) ? Req.ok("删除成功") : Req.fail("司机不存在");
	}

	/** A car as the screens read it: photos as addresses, the drivers' names beside their ids. */
	private Map<String, String> car(Map<String, String> car) {
		Map<String, String> c = photos(car);
		Map<String, String> one = store.user(car.get("driverid_first"));
		Map<String, String> two = store.user(car.get("driverid_second"));
		c.put("driver_first_name", one == null ? "" : one.get("name"));
		c.put("driver_second_name", two == null ? "" : two.get("name"));
		return c;
	}

	/** A driver as the screens read it, with the plate of a car it drives. */
	private Map<String, String> driver(Map<String, String> u) {
		Map<String, String> d = new LinkedHashMap<>();
		for (String k : DRIVER) {
			d.put(k, u.get(k));
		}
		for (Map<String, String> car : store.table("cars")) {
			if (d.get("driverId").equals(car.get("driverid_first")) || d.get("driverId").equals(car.get("driverid_second"))) {
				d.put("license_num", car.get("licenseNum"));
			}
		}
		return photos(d);
	}

	/** A copy with each photo key turned into its address in the OSS stand-in. */
	private Map<String, String> photos(Map<String, String> r) {
		Map<String, String> c = new LinkedHashMap<>(r);
		store.address(c, PHOTOS);
		return c;
	}

	private boolean remove(String table, String key, String id) {
		for (Iterator<Map<String, String>> it = store.table(table).iterator(); it.hasNext(); ) {
			if (id.equals(it.next().get(key))) {
				it.remove();
				return true;
			}
		}
		return false;
	}

	private static Map<String, Object> data(Object data) {
		Map<String, Object> a = Req.ok("");
		a.put("data", data);
		return a;
	}
}
