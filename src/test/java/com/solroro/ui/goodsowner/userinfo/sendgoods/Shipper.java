/*
 * Shared steps for the shipper tests, holding the server and the signed-in account in static
 * fields that signIn sets and that call, shipment, grab and last read, so signIn must run first.
 * Data is created by posting forms over HTTP in the shipper's session and read back as the last
 * row of a store table; tests keep that map and edit it. The remaining methods act on Robolectric
 * screens: they click and type in views, take the screen a tap started, hand back results, and
 * read popups, dialogs, toasts and list rows.
 */
package com.solroro.ui.goodsowner.userinfo.sendgoods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solroro.StandIn;
import com.solroro.server.FreightServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in shipper, shipments and grabs made through the stand-in's API, and a user's steps. */
public final class Shipper {
    /**
     * Null until signIn runs; every helper that posts or reads a table dereferences it.
     */
    public static FreightServer server;
    /**
     * Its userid forms the session cookie that call sends.
     */
    public static Map<String, String> me;

    /** An emptied stand-in and a verified shipper signed in. */
    public static void signIn() throws Exception {
        server = StandIn.reset();
        me = StandIn.account("13900000001", "2", "2");
        StandIn.signIn(me);
    }

    /** Posts a form to the stand-in in the shipper's session. */
    public static void call(String path, String... form) throws Exception {
        // Arguments alternate name and value. Names are appended as given and values are
        // URL-encoded as UTF-8, so ("a", "x y", "b", "1") gives "a=x+y&b=1". An odd count makes
        // form[i + 1] throw.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // Enabling output turns the request into a POST.
        c.setDoOutput(true);
        // The session id is "s" followed by the userid, so a userid of 5 sends JSESSIONID=s5 and
        // the request acts as that user.
        c.setRequestProperty("Cookie", "JSESSIONID=s" + me.get("userid"));
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // Reading the whole body with the "\\A" delimiter makes call return only after the server
        // has answered. The body itself is dropped, and an error status makes getInputStream
        // throw, failing the test.
        new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    public static Map<String, String> last(String table) {
        List<Map<String, String>> t = server.store.table(table);
        // The newest row is taken as the last one; on an empty table get(-1) throws.
        return t.get(t.size() - 1);
    }

    /** A shipment of 30 t steel at 120 元/吨, posted by the shipper. */
    public static Map<String, String> shipment(String settleWay) throws Exception {
        // periodDays is empty for "预付" and "30天" for any other settle way.
        call("bizdeliver/save.do", "deliver_time", "2030年01月02日 8时", "startLocation", "浙江杭州", "startAddress", "文三路1号",
                "endLocation", "上海浦东", "endAddress", "张江路2号", "transportProduct", "整车运输", "productName", "螺纹钢",
                "productType", "钢材", "weight", "30", "loadContactName", "王装", "loadContactMobile", "13900000002",
                "dischargeContactName", "李收", "dischargeContactMobile", "13900000003", "transportPrice", "120",
                "goodsPrice", "3000", "settleWay", settleWay, "periodDays", "预付".equals(settleWay) ? "" : "30天");
        // Relies on save.do appending the new shipment to the end of delivers.
        return last("delivers");
    }

    /** A car owner's bid for the shipment with one car of that load and its driver. */
    public static Map<String, String> grab(Map<String, String> deliver, String mobile, String name, String price, String load) throws Exception {
        // Each bid creates two accounts: one for the car's owner, and one for a driver linked back
        // to that owner.
        Map<String, String> owner = StandIn.account(mobile, "1", "2");
        owner.put("name", name);
        // The driver's number is 137 plus the owner's number after its first three digits, so
        // owner 13900000004 gives 13700000004. The account key joins both numbers with "-137".
        Map<String, String> driver = StandIn.account(mobile + "-137" + mobile.substring(3), "3", "2");
        driver.put("driverId", driver.get("userid"));
        driver.put("mobile", "137" + mobile.substring(3));
        driver.put("owner", owner.get("userid"));
        driver.put("name", name + "的司机");
        // The car goes straight into the store rather than through the API, tied to the owner by
        // userid and to the driver by driverid_first.
        Map<String, String> car = server.store.add("cars", "carId");
        car.put("userid", owner.get("userid"));
        // The plate is "浙A" plus the owner's number from index 7, so 13900000004 gives 浙A0004.
        car.put("licenseNum", "浙A" + mobile.substring(7));
        car.put("carType", "平板车");
        car.put("bodyCondition", "敞开式");
        car.put("actualLoad", load);
        car.put("driverid_first", driver.get("driverId"));
        // The bid is posted under the shipper's session cookie; the owner appears only as the
        // userid field.
        call("order/confirmOrder.do", "userid", owner.get("userid"), "deliverid", deliver.get("deliverId"), "price", price,
                "carid", car.get("carId"));
        return last("graborders");
    }

    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void toast(String text) throws Exception {
        // Compares against the most recent toast only, so an earlier toast with the same text that
        // is still the latest also passes.
        StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen the last tap opened, started from its intent. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken once and the next call sees the following start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the last tap opened for a result. */
    public static <T extends Activity> T openedForResult(Activity from, Class<T> type) {
        // Peeking leaves the start queued so that giveBack can take it later; the two must be
        // called in that order.
        ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    /** Hands the closed screen's result to the screen that opened it. */
    public static void giveBack(Activity to, Activity closed) {
        // Takes the queued for-result start and replays the closed screen's result code and intent
        // against it, which reaches the opener's onActivityResult.
        ShadowActivity.IntentForResult started = shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).receiveResult(started.intent, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }

    /** A view of the popup shown last. */
    public static View popup(int id) {
        // Throws if no popup has been shown, since the latest popup window is then null.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    public static boolean popupShown() {
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return shown != null && shown.isShowing();
    }

    public static void confirmDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    public static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** The number of data rows of a list. */
    public static int rows(ListView list) {
        // A list with headers or footers counts them in its adapter; with one header and three
        // rows the adapter gives 4 and this returns 3.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The texts row i of a list shows, joined by "|". */
    public static String row(ListView list, int i) {
        StringBuilder s = new StringBuilder();
        // A new view is bound for the row, with no convertView, at a position offset past the
        // headers.
        texts(list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list), s);
        return s.toString();
    }

    /**
     * Walks the tree depth first and skips any subtree that is not visible. Buttons and edit
     * fields are TextViews, so their texts are collected too.
     */
    private static void texts(View v, StringBuilder s) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            s.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), s);
            }
        }
    }

    /** Taps row i of a list. */
    public static void tapRow(ListView list, int i) {
        int p = i + list.getHeaderViewsCount();
        // The same value p is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
    }
}
