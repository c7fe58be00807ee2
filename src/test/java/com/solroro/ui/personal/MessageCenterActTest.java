/*
 * Checks the message centre against messages and rows added straight to the server's store for a
 * signed-in shipper. The first test fills both tabs and follows each row to the screen it starts,
 * reading its extras and the invoice details screen built from one of them. The second test
 * answers two delay requests from one driver, accepting one and refusing the other, and checks the
 * statuses and driver messages written back. Each list shows its rows newest-added first, so index
 * 0 is the last message added for that tab.
 */
package com.solroro.ui.personal;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.server.FreightServer;
import com.solroro.server.Settings;
import com.solroro.ui.goodsowner.userinfo.getgoods.TransportDetailsAct;
import com.solroro.ui.personal.setting.InvoiceIssueAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static com.solroro.ui.personal.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** P21 the message centre and where its rows lead, P22 answering a delay request, P23 invoice details. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActTest {
    private FreightServer server;
    private String me;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        Map<String, String> shipper = StandIn.account("13800000001", "2", "2");
        // The taxpayer id and bank name are read back on the invoice details screen.
        shipper.put("taxpayerId", "91330100MA2B");
        shipper.put("bankName", "工商银行");
        StandIn.signIn(shipper);
        me = shipper.get("userid");
    }

    /**
     * Joins a row's title and text with "|" so one assertion checks both.
     */
    private static String texts(View row) {
        return ((TextView) row.findViewById(R.id.msg_tv_title)).getText() + "|" + ((TextView) row.findViewById(R.id.msg_tv_info)).getText();
    }

    /** Taps row i of a list and returns the screen it opens. */
    private static Intent tapRow(MessageCenterAct a, int listId, int i) {
        ListView list = (ListView) a.findViewById(listId);
        // Positions given to the list count its header views, so row i sits at i plus the headers.
        // getAdapter() on a list with headers counts them too.
        int p = i + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void messagesOfBothTabsOpenTheirScreens() throws Exception {
        Map<String, String> invoice = server.store.add("invoices", "invoiceId");
        invoice.put("userid", me);
        invoice.put("fee", "800.00");
        invoice.put("invoiceTitle", "杭州货运有限公司");
        invoice.put("mailAddress", "杭州文三路1号");
        String id = invoice.get("invoiceId");
        // Four messages of different types. The left list is expected to show two of them and the
        // right tab the other two.
        Settings.message(server.store, me, "11", "", id, "您申请的800.00元发票已开具");
        // The driver id set on the stored message comes back as the driverId extra.
        Settings.message(server.store, me, "3", "5001", "4001", "您的货物已送达").put("driverid", "3001");
        Settings.message(server.store, me, "14", "", id, "您的发票已寄出");
        Settings.message(server.store, me, "12", "", "", "新版本上线");

        MessageCenterAct center = Robolectric.buildActivity(MessageCenterAct.class).setup().get();
        StandIn.waitFor(() -> rows(center, R.id.msg_list) == 2);
        assertEquals("物流通知|您的货物已送达", texts(row(center, R.id.msg_list, 0)));
        Intent transport = tapRow(center, R.id.msg_list, 0);
        assertEquals(TransportDetailsAct.class.getName(), transport.getComponent().getClassName());
        assertEquals("5001|3001", transport.getStringExtra("orderId") + "|" + transport.getStringExtra("driverId"));
        assertEquals("发票开具|您申请的800.00元发票已开具", texts(row(center, R.id.msg_list, 1)));
        // Builds the details screen from the intent the invoice row started, so it gets the same
        // extras.
        InvoiceIssueAct details = Robolectric.buildActivity(InvoiceIssueAct.class, tapRow(center, R.id.msg_list, 1)).setup().get();
        // The details are read only once ly_main is shown.
        StandIn.waitFor(() -> details.findViewById(R.id.ly_main).getVisibility() == View.VISIBLE);
        assertEquals("杭州货运有限公司|800.00|91330100MA2B|工商银行|杭州文三路1号", text(details, R.id.tv_title) + "|"
                + text(details, R.id.tv_money) + "|" + text(details, R.id.tv_nashuinum) + "|" + text(details, R.id.tv_bankname)
                + "|" + text(details, R.id.tv_email_address));

        tap(center, R.id.tv_msg_right);
        StandIn.waitFor(() -> rows(center, R.id.msg_right_list) == 2);
        // Switching to the right tab hides the left list.
        assertEquals(View.GONE, center.findViewById(R.id.msg_list).getVisibility());
        assertEquals("发票邮寄|您的发票已寄出", texts(row(center, R.id.msg_right_list, 1)));
        assertEquals(id, tapRow(center, R.id.msg_right_list, 1).getStringExtra("invoiceId"));
        assertEquals("版本更新|新版本上线", texts(row(center, R.id.msg_right_list, 0)));
        tapRow(center, R.id.msg_right_list, 0);
        // Tapping the version row shows the app's latest-version string.
        toast(center.getString(R.string.this_is_the_latest_version));
    }

    /** A driver's delay request for an order of the shipper, with its message. */
    private Map<String, String> delay(String driver, String arrivedts) {
        Map<String, String> order = server.store.add("orders", "orderId");
        // Each request gets its own order with status "3" and a message to the shipper that quotes
        // the requested time.
        order.put("status", "3");
        Map<String, String> d = server.store.add("delays", "delayId");
        d.put("orderId", order.get("orderId"));
        d.put("userid", driver);
        d.put("consignor", me);
        d.put("arrivedts", arrivedts);
        d.put("status", "0");
        // The message text repeats arrivedts, and that text is what the answer dialog shows.
        Settings.message(server.store, me, "6", order.get("orderId"), "4001", "司机申请延时至" + arrivedts + "到达");
        return d;
    }

    /**
     * The delay flag of row i reads 处理 until the request is answered and 已处理 after.
     */
    private static TextView flag(MessageCenterAct a, int i) {
        return (TextView) row(a, R.id.msg_list, i).findViewById(R.id.tv_delaytime_flag);
    }

    @Test
    public void delayRequestsAreAcceptedOrTheOrderCancelled() throws Exception {
        String driver = StandIn.account("13700000001", "3", "2").get("userid");
        // This request is added first, so it ends at row 1 and is accepted. The later one is at
        // row 0 and refused.
        Map<String, String> waited = delay(driver, "2030-01-03 12:00");
        Map<String, String> cancelled = delay(driver, "2030-01-05 12:00");

        MessageCenterAct center = Robolectric.buildActivity(MessageCenterAct.class).setup().get();
        StandIn.waitFor(() -> rows(center, R.id.msg_list) == 2);
        assertEquals("处理", flag(center, 1).getText().toString());
        flag(center, 1).performClick();
        assertEquals("司机申请延时至2030-01-03 12:00到达", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The positive button accepts the delay.
        confirm();
        toast("已同意延时");
        StandIn.waitFor(() -> "已处理".equals(flag(center, 1).getText().toString()));
        assertEquals("处理", flag(center, 0).getText().toString());
        flag(center, 0).performClick();
        // The negative button refuses the delay, which cancels the order.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        toast("订单已取消");
        StandIn.waitFor(() -> "已处理".equals(flag(center, 0).getText().toString()));

        // Accepting sets the request to "1". Refusing sets it to "2" and its order to "8".
        assertEquals("1|2|8", waited.get("status") + "|" + cancelled.get("status") + "|"
                + server.store.find("orders", "orderId", cancelled.get("orderId")).get("status"));
        // Each answer sends the driver one message, so two in all.
        assertEquals(2, server.store.count("messages", "userId", driver));
    }
}
