// Stand-in for the freight API server (test-only): the in-memory state every area shares.
package com.solroro.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records are maps of text, keyed by the JSON field names of the app's model classes, kept in
 * named tables. Table "users" holds the accounts (UserInfo fields); a driver account is a users
 * row with usertype "3", its driverId and owner = the car owner's userid. Ids come from one
 * counter as numeric text.
 */
public class Store {
	public final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	/** Session id -> userid. */
	public final Map<String, String> sessions = new HashMap<>();
	/** Account -> the verification code last sent to it. */
	public final Map<String, String> codes = new HashMap<>();
	/** OSS objects by "bucket/key", with their content types. */
	public final Map<String, byte[]> objects = new HashMap<>();
	public final Map<String, String> objectTypes = new HashMap<>();
	/** The server's base address, "http://127.0.0.1:PORT/". */
	public String base;
	private long lastId = 1000;

	public synchronized List<Map<String, String>> table(String name) {
		List<Map<String, String>> t = tables.get(name);
		if (t == null) {
			tables.put(name, t = new ArrayList<>());
		}
		return t;
	}

	/** Adds a new record with a fresh id under idKey and returns it. */
	public synchronized Map<String, String> add(String table, String idKey) {
		Map<String, String> r = new LinkedHashMap<>();
		r.put(idKey, String.valueOf(++lastId));
		table(table).add(r);
		return r;
	}

	/** The first record of the table whose key equals value, or null. */
	public synchronized Map<String, String> find(String table, String key, String value) {
		for (Map<String, String> r : table(table)) {
			if (value != null && value.equals(r.get(key))) {
				return r;
			}
		}
		return null;
	}

	public synchronized int count(String table, String key, String value) {
		int n = 0;
		for (Map<String, String> r : table(table)) {
			if (value != null && value.equals(r.get(key))) {
				n++;
			}
		}
		return n;
	}

	/** A user by userid, or a driver by driverId (the app keeps a driver's driverId as its userid). */
	public synchronized Map<String, String> user(String id) {
		Map<String, String> u = find("users", "userid", id);
		return u != null ? u : find("users", "driverId", id);
	}

	/** Turns the object key under each of the keys into the object's address in the OSS stand-in. */
	public void address(Map<String, String> r, String... keys) {
		for (String k : keys) {
			String v = r.get(k);
			if (v != null && !v.isEmpty() && !v.startsWith("http")) {
				r.put(k, base + Accounts.BUCKET + "/" + v);
			}
		}
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public synchronized void reset() {
		tables.clear();
		sessions.clear();
		codes.clear();
		objects.clear();
		objectTypes.clear();
		lastId = 1000;
	}
}
