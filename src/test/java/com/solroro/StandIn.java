package com.solroro;

import android.os.Looper;

import com.google.gson.Gson;
import com.solroro.base.Constants;
import com.solroro.model.UserInfo;
import com.solroro.server.FreightServer;
import com.solroro.ui.App;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server once, points the app's two settings at it before the app reads them,
 * and waits for answers that Volley delivers through the main looper.
 */
public class StandIn {
    private static FreightServer server;

    /** The running stand-in, emptied. Call first in each test's setup. */
    public static synchronized FreightServer reset() throws Exception {
        // Started once per JVM and reused by later tests; the properties are set before any app
        // code runs.
        if (server == null) {
            server = new FreightServer().start();
            System.setProperty("freight.api", server.url());
            // Request paths are appended straight to url(), so it ends in '/'; the endpoint is the
            // same address without that slash.
            System.setProperty("oss.endpoint", server.url().substring(0, server.url().length() - 1));
        }
        server.reset();
        // The preferences object outlives a test's application: start each test as a first run.
        App.getPreferenceManager().setGuideFirstIn(false);
        // Drops any saved user and cookie left by an earlier test.
        Constants.logout();
        return server;
    }

    /** A registered account in the stand-in: usertype "1" car owner, "2" shipper; auditStatus "2" verified. */
    public static Map<String, String> account(String mobile, String usertype, String auditStatus) {
        Map<String, String> user = server.store.add("users", "userid");
        user.put("account", mobile);
        user.put("password", "secret1");
        user.put("usertype", usertype);
        user.put("auditStatus", auditStatus);
        // Verified accounts get identityType "1", all others "0".
        user.put("identityType", "2".equals(auditStatus) ? "1" : "0");
        user.put("startsRank", "5");
        return user;
    }

    /** The device as after logging in as that account: the saved user and the session cookie. */
    public static UserInfo signIn(Map<String, String> account) {
        String session = "s" + account.get("userid");
        server.store.sessions.put(session, account.get("userid"));
        Constants.saveCookie("JSESSIONID=" + session);
        // Going through JSON fills a UserInfo from the map's matching field names.
        UserInfo user = new Gson().fromJson(new Gson().toJson(account), UserInfo.class);
        user.setmTmpUserType(account.get("usertype"));
        Constants.saveUserInfo(user);
        return user;
    }

    /** Runs the main looper, a frame at a time so that layouts happen, until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Steps of 16ms, about one frame each, so posted layouts and callbacks run in order.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.call()) {
                return;
            }
            // Real time must pass for Volley's network threads to answer.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for the app; last toast: " + ShadowToast.getTextOfLatestToast());
    }
}
