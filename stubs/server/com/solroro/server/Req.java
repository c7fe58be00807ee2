// Stand-in for the freight API server (test-only): one API call as an area's handler sees it.
package com.solroro.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Req {
	public final Store store;
	/** Form and query parameters. */
	public final Map<String, String> p;
	/** The session id the request's Cookie carries, or null. */
	final String session;
	/** "JSESSIONID=..." to send back in Set-Cookie, set by {@link #login}. */
	String setCookie;

	Req(Store store, Map<String, String> p, String cookie) {
		this.store = store;
		this.p = p;
		String s = null;
		if (cookie != null) {
			for (String c : cookie.split(";")) {
				if (c.trim().startsWith("JSESSIONID=")) {
					s = c.trim().substring("JSESSIONID=".length());
				}
			}
		}
		session = s;
	}

	/** The param, or "" when absent. */
	public String get(String name) {
		String v = p.get(name);
		return v == null ? "" : v;
	}

	/** The userid param, else the session's user. */
	public String userid() {
		String u = get("userid");
		return u.isEmpty() ? store.sessions.get(session) : u;
	}

	/** The user record of {@link #userid()} (a driver's driverId works too), or null. */
	public Map<String, String> user() {
		return store.user(userid());
	}

	/** Opens a session for the user; returns the cookie text "JSESSIONID=<id>". */
	public String login(String userid) {
		String id = UUID.randomUUID().toString().replace("-", "");
		store.sessions.put(id, userid);
		return setCookie = "JSESSIONID=" + id;
	}

	public void logout() {
		store.sessions.remove(session);
	}

	/** Whether the vercode param is the code last sent to the account; a right code is used up. */
	public boolean takeCode(String account) {
		String sent = store.codes.get(account);
		if (sent == null || !sent.equals(get("vercode"))) {
			return false;
		}
		store.codes.remove(account);
		return true;
	}

	/** The page of the list that the params page (from 1) and rows ask for; all of it without them. */
	public <T> List<T> page(List<T> all) {
		if (get("page").isEmpty() || get("rows").isEmpty()) {
			return all;
		}
		int rows = Integer.parseInt(get("rows"));
		int from = Math.max(0, (Integer.parseInt(get("page")) - 1) * rows);
		return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + Math.max(rows, 0), all.size())));
	}

	public static Map<String, Object> ok(String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("success", true);
		m.put("msg", msg);
		return m;
	}

	public static Map<String, Object> fail(String msg) {
		Map<String, Object> m = ok(msg);
		m.put("success", false);
		return m;
	}
}
