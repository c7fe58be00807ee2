package com.solroro.ui.carowner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solroro.StandIn;
import com.solroro.server.FreightServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shipments, cars and grabs made through the stand-in's API, and a carrier's steps on the screens. */
public final class Carrier {
    public static FreightServer server;
    public static Map<String, String> shipper;
    private static final List<ActivityController<?>> shown = new ArrayList<>();

    /** An emptied stand-in with a verified shipper, and the device signed in as a verified car owner. */
    public static Map<String, String> owner() throws Exception {
        server = StandIn.reset();
        shipper = StandIn.account("13900000009", "2", "2");
        Map<String, String> owner = StandIn.account("13800000001", "1", "2");
        StandIn.signIn(owner);
        return owner;
    }

    public static Map<String, String> driver(Map<String, String> owner, String name, String phone) {
        Map<String, String> d = StandIn.account(owner.get("account") + "-" + phone, "3", "2");
        d.put("driverId", d.get("userid"));
        d.put("owner", owner.get("userid"));
        d.put("name", name);
        d.put("mobile", phone);
        return d;
    }

    /** A verified car of the owner with its driver. */
    public static Map<String, String> car(Map<String, String> owner, String plate, String load, Map<String, String> driver) {
        Map<String, String> c = server.store.add("cars", "carId");
        c.put("userid", owner.get("userid"));
        c.put("licenseNum", plate);
        c.put("actualLoad", load);
        c.put("auditStatus", "2");
        c.put("driverid_first", driver.get("userid"));
        return c;
    }

    /** Posts a form to the stand-in in the user's session. */
    public static void call(Map<String, String> user, String path, String... form) throws Exception {
        server.store.sessions.put("s" + user.get("userid"), user.get("userid"));
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "JSESSIONID=s" + user.get("userid"));
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private static Map<String, String> last(String table) {
        List<Map<String, String>> t = server.store.table(table);
        return t.get(t.size() - 1);
    }

    /** The shipper's prepaid shipment of 30 t of the product type at 120 元/吨, goods at 3000 元/吨. */
    public static Map<String, String> shipment(String from, String to, String type) throws Exception {
        call(shipper, "bizdeliver/save.do", "deliver_time", "2030年01月02日 8时", "startLocation", from, "startAddress", "1号",
                "endLocation", to, "endAddress", "2号", "transportProduct", "整车运输", "productName", "货" + type,
                "productType", type, "weight", "30", "loadContactName", "王装", "loadContactMobile", "13900000002",
                "dischargeContactName", "李收", "dischargeContactMobile", "13900000003", "transportPrice", "120",
                "goodsPrice", "3000", "settleWay", "预付");
        return last("delivers");
    }

    /** A carrier's grab of the shipment at the price with the cars (ids comma-joined). */
    public static Map<String, String> grab(Map<String, String> carrier, Map<String, String> deliver, String price, String carIds) throws Exception {
        call(carrier, "order/confirmOrder.do", "userid", carrier.get("userid"), "deliverid", deliver.get("deliverId"), "price", price,
                "carid", carIds);
        return last("graborders");
    }

    /** The shipper takes the grab. */
    public static void accept(Map<String, String> grab) throws Exception {
        call(shipper, "order/confirmDriver.do", "deliverId", grab.get("deliverId"), "graborder_id", grab.get("graborder_id"));
    }

    /** The shipper's prepayment, which the stand-in does not take: the grab and its cars are paid, "1.1". */
    public static void paid(Map<String, String> grab) {
        grab.put("totalstatus", "1.1");
        for (Map<String, String> o : orders(grab)) {
            o.put("status", "1.1");
        }
    }

    /** The per-car orders of a grab. */
    public static List<Map<String, String>> orders(Map<String, String> grab) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> o : server.store.table("orders")) {
            if (o.get("graborder_id").equals(grab.get("graborder_id"))) {
                list.add(o);
            }
        }
        return list;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        shown.add(screen);
        return screen.get();
    }

    /** Closes the screens a test opened: their answers still on the way are dropped and none reaches a later test. */
    public static void leave() {
        for (int i = shown.size() - 1; i >= 0; i--) {
            shown.get(i).pause().stop().destroy();
        }
        shown.clear();
    }

    /** Comes back to a screen the test opened, as when the screen over it closes. */
    public static void back(Activity to) {
        for (ActivityController<?> screen : shown) {
            if (screen.get() == to) {
                screen.pause().resume();
            }
        }
    }

    /** The screen the last tap opened (also for a result), started from its intent. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    public static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }






    /** A view of the popup shown last. */

    /** The list, once it holds that many data rows. */
    public static ListView rows(Activity a, int id, int n) throws Exception {
        ListView list = (ListView) a.findViewById(id);
        StandIn.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n);
        return list;
    }

    /** The view of row i as laid out. */
    public static View child(ListView list, int i) throws Exception {
        StandIn.waitFor(() -> list.getChildCount() > list.getHeaderViewsCount() + i);
        return list.getChildAt(list.getHeaderViewsCount() + i);
    }



    /** Taps the list's "加载更多" footer. */
    public static void loadMore(ListView list) {
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
    }
}
