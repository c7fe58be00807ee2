/*
 * Drives the shipper's list, detail, cancel, price and re-post screens under Robolectric and
 * checks them against the rendered views and the server's stored rows. Before each test,
 * Shipper.signIn resets the server and opens a session. Each shipment is then posted over HTTP
 * through Shipper and given a status by writing into the map that Shipper.last returns. Screens
 * are either built directly or built from the intent the previous screen started. Loads are
 * awaited with StandIn.waitFor before any row or text is read, and rows are compared as the
 * "|"-joined visible texts that Shipper.row collects.
 */
package com.solroro.ui.goodsowner.userinfo.sendgoods;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S6–S11: the shipment lists, one shipment, its cancel, its price, and its re-post. */
@RunWith(RobolectricTestRunner.class)
public class ShipmentsTest {

    /**
     * Posting shipments uses Shipper's static server and session, so signIn has to run before any
     * test body.
     */
    @Before
    public void setUp() throws Exception {
        signIn();
    }

    /**
     * This name hides the statically imported Shipper.shipment, so the next line qualifies the
     * call; left unqualified, it would recurse into this method. Every shipment is posted with
     * settle way "预付", and only its status is overwritten afterwards.
     */
    private static Map<String, String> shipment(String status) throws Exception {
        Map<String, String> d = Shipper.shipment("预付");
        // The write holds server.store's monitor, so it cannot interleave with other code that
        // synchronises on the same store.
        synchronized (server.store) {
            d.put("status", status);
        }
        return d;
    }

    /**
     * Opens the detail screen straight from GoodsInfoDetailsAct.newIntent with the shipment's
     * deliverId, skipping the list. It returns only once ly_main is visible, which the tests take
     * as the detail load having finished.
     */
    private static GoodsInfoDetailsAct details(Map<String, String> d) throws Exception {
        GoodsInfoDetailsAct details = Robolectric.buildActivity(GoodsInfoDetailsAct.class,
                GoodsInfoDetailsAct.newIntent(RuntimeEnvironment.getApplication(), d.get("deliverId"))).setup().get();
        StandIn.waitFor(() -> details.findViewById(R.id.ly_main).getVisibility() == View.VISIBLE);
        return details;
    }

    @Test
    public void s6ShipmentsByStateFromHome() throws Exception {
        // Statuses 1, 3 and 7 must each land in exactly one tab: the current, in-order and
        // cancelled lists respectively.
        Map<String, String> open = shipment("1");
        Map<String, String> going = shipment("3");
        Map<String, String> cancelled = shipment("7");
        // The controller is kept so the home screen can be paused, stopped and destroyed at the
        // end.
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = shown.get();
        tap(home, R.id.ly_send_goods);
        // opened asserts that the tap started SendGoodsOrderAct and builds that screen from the
        // started intent.
        SendGoodsOrderAct orders = opened(home, SendGoodsOrderAct.class);
        ListView current = list(orders, R.id.current_listview);
        StandIn.waitFor(() -> rows(current) == 1);
        // The expected row gives every visible text of the first row in view order, each followed
        // by "|", including the remaining weight and the countdown. A hidden field that became
        // visible would break the match.
        assertEquals("货单号: " + open.get("deliverId") + "|抢单中|浙江杭州|→|上海浦东|发货时间: 2030年01月02日 8时|整车运输 : 螺纹钢  30吨|"
                + "剩余30吨|剩余23小时|", row(current, 0));
        tap(orders, R.id.tv_tag_center);
        ListView inOrder = list(orders, R.id.in_order_listview);
        StandIn.waitFor(() -> rows(inOrder) == 1);
        assertTrue(row(inOrder, 0).startsWith("货单号: " + going.get("deliverId")));
        tap(orders, R.id.tv_tag_right);
        // The null check comes first, so while the cancelled list cannot be found the wait keeps
        // trying instead of throwing.
        StandIn.waitFor(() -> orders.findViewById(R.id.had_cancle_listview) != null
                && rows(list(orders, R.id.had_cancle_listview)) == 1);
        assertTrue(row(list(orders, R.id.had_cancle_listview), 0).startsWith("货单号: " + cancelled.get("deliverId")));
        // Switching to the left tab and back to the right checks that each list still holds its
        // one row after being left and shown again.
        tap(orders, R.id.tv_tag_left);
        StandIn.waitFor(() -> rows(list(orders, R.id.current_listview)) == 1);
        tap(orders, R.id.tv_tag_right);
        StandIn.waitFor(() -> rows(list(orders, R.id.had_cancle_listview)) == 1);
        shown.pause().stop().destroy();
    }

    @Test
    public void s6RecycledRowShowsItsOwnCountdown() throws Exception {
        // Two status-1 shipments are posted. The second gets an empty ts, and the adapter puts it
        // at position first, ahead of the one with a time.
        shipment("1");
        Map<String, String> noTime = shipment("1");
        synchronized (server.store) {
            noTime.put("ts", "");
        }
        SendGoodsOrderAct orders = Robolectric.buildActivity(SendGoodsOrderAct.class).setup().get();
        ListView current = list(orders, R.id.current_listview);
        StandIn.waitFor(() -> rows(current) == 2);
        // Adapter positions include header views, so data row 0 sits at the header count.
        int first = current.getHeaderViewsCount();
        // Row first + 1 is bound fresh and shows the countdown from its own ts.
        View row = current.getAdapter().getView(first + 1, null, current);
        assertEquals("剩余23小时", ((TextView) row.findViewById(R.id.tv_last_time)).getText().toString());
        // The same view is passed back as convertView for the row without a time. The order number
        // must switch to the new row, and the countdown must come out empty rather than keep the
        // previous row's text.
        current.getAdapter().getView(first, row, current);
        assertEquals("货单号: " + noTime.get("deliverId"), ((TextView) row.findViewById(R.id.tv_orders_no)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_last_time)).getText().toString());
    }

    @Test
    public void s7FinishedShipmentsWithStateFilter() throws Exception {
        // Statuses 8 and 9 both appear in history while the status-1 shipment does not; the state
        // filter then leaves only the status-8 shipment.
        Map<String, String> done = shipment("8");
        shipment("9");
        shipment("1");
        SendGoodsOrderAct orders = Robolectric.buildActivity(SendGoodsOrderAct.class).setup().get();
        tap(orders, R.id.nv_right_tv);
        HistoryOrdersAct history = opened(orders, HistoryOrdersAct.class);
        ListView list = list(history, R.id.history_listview);
        StandIn.waitFor(() -> rows(list) == 2);
        assertTrue(row(list, 0).contains("待评论"));
        // Tapping the title's right text shows a popup. Clicking its state_finish entry reloads
        // the list and renames that title text.
        tap(history, R.id.nv_right_tv);
        popup(R.id.state_finish).performClick();
        StandIn.waitFor(() -> rows(list) == 1);
        assertEquals("已完成", text(history, R.id.nv_right_tv));
        assertTrue(row(list, 0).startsWith("货单号: " + done.get("deliverId") + "|已完成|"));
    }

    @Test
    public void s8ViewOneShipment() throws Exception {
        Map<String, String> d = shipment("1");
        SendGoodsOrderAct orders = Robolectric.buildActivity(SendGoodsOrderAct.class).setup().get();
        ListView current = list(orders, R.id.current_listview);
        StandIn.waitFor(() -> rows(current) == 1);
        tapRow(current, 0);
        GoodsInfoDetailsAct details = opened(orders, GoodsInfoDetailsAct.class);
        StandIn.waitFor(() -> details.findViewById(R.id.ly_main).getVisibility() == View.VISIBLE);
        // Each expected piece traces back to Shipper.shipment's form: start location plus address,
        // weight 30 shown as "30吨", transport price 120 shown as "120元/吨", and the settle way
        // passed in.
        assertEquals("抢单中|" + d.get("deliverId") + "|浙江杭州文三路1号|整车运输|30吨|120元/吨|否|收货人 :李收|预付",
                text(details, R.id.tv_state) + "|" + text(details, R.id.tv_order_num) + "|" + text(details, R.id.tv_start_address)
                        + "|" + text(details, R.id.tv_trs_name) + "|" + text(details, R.id.tv_total_widget) + "|"
                        + text(details, R.id.tv_yunshu_price) + "|" + text(details, R.id.tv_had_invoice) + "|"
                        + text(details, R.id.tv_xie_name) + "|" + text(details, R.id.tv_pay_method));
        // Tapping the discharge contact's phone must start an intent whose data is a tel: URI of
        // the mobile posted in the form.
        tap(details, R.id.tv_xie_phone);
        assertEquals("tel:13900000003", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void s9CancelLeavesTheCurrentTab() throws Exception {
        Map<String, String> d = shipment("1");
        SendGoodsOrderAct orders = Robolectric.buildActivity(SendGoodsOrderAct.class).setup().get();
        ListView current = list(orders, R.id.current_listview);
        StandIn.waitFor(() -> rows(current) == 1);
        tapRow(current, 0);
        GoodsInfoDetailsAct details = opened(orders, GoodsInfoDetailsAct.class);
        // The right menu button becomes visible only after the detail load, so the tap waits for
        // it.
        StandIn.waitFor(() -> details.findViewById(R.id.nv_right).getVisibility() == View.VISIBLE);
        tap(details, R.id.nv_right);
        popup(R.id.ly_cancle).performClick();
        // The cancel asks for confirmation in an AlertDialog, and confirmDialog presses its
        // positive button.
        confirmDialog();
        toast("货单已取消");
        assertEquals("取消货单", text(details, R.id.tv_state));
        // d is the row the server holds, so the cancel is checked in stored state as status "7".
        assertEquals("7", d.get("status"));
        // The list behind the detail screen must empty without being rebuilt.
        StandIn.waitFor(() -> rows(current) == 0);
        tap(orders, R.id.tv_tag_right);
        StandIn.waitFor(() -> orders.findViewById(R.id.had_cancle_listview) != null
                && rows(list(orders, R.id.had_cancle_listview)) == 1);
    }

    @Test
    public void s10ChangeTransportPrice() throws Exception {
        Map<String, String> d = shipment("1");
        GoodsInfoDetailsAct details = details(d);
        tap(details, R.id.nv_right);
        popup(R.id.ly_update_price).performClick();
        UpdateGoodsPriceAct price = openedForResult(details, UpdateGoodsPriceAct.class);
        // Submitting with no price typed must be refused, leaving the screen open.
        tap(price, R.id.btn_submit);
        assertFalse(price.isFinishing());
        type(price, R.id.et_update_price, "150");
        tap(price, R.id.btn_submit);
        toast("调价成功");
        // giveBack delivers the price screen's result to the detail screen, which must then show
        // the new price; the stored transportPrice is checked as well.
        giveBack(details, price);
        assertEquals("150元/吨", text(details, R.id.tv_yunshu_price));
        assertEquals("150", d.get("transportPrice"));
    }

    @Test
    public void s11RepostCancelledShipment() throws Exception {
        Map<String, String> d = shipment("7");
        GoodsInfoDetailsAct details = details(d);
        // For a shipment in status 7, the right title text offers re-posting.
        assertEquals("重新发货", text(details, R.id.nv_right_tv));
        tap(details, R.id.nv_right_tv);
        WantSendGoodsAct want = opened(details, WantSendGoodsAct.class);
        // The re-post form opens filled from the old shipment, here with its end address.
        assertEquals("张江路2号", text(want, R.id.tv_end_details));
        tap(want, R.id.btn_next);
        SendGoodsInfoAct form = opened(want, SendGoodsInfoAct.class);
        assertEquals("螺纹钢", text(form, R.id.et_product_name));
        tap(form, R.id.btnfinish);
        toast("发货成功");
        // The new shipment is the last row. Its status starts again at "1", while product, weight,
        // discharge contact and settle way are copied over.
        Map<String, String> again = last("delivers");
        assertEquals("1|螺纹钢|30|李收|预付", again.get("status") + "|" + again.get("productName") + "|"
                + again.get("weight") + "|" + again.get("dischargeContactName") + "|" + again.get("settleWay"));
        // Two rows in delivers show that the re-post added a shipment rather than changing the
        // cancelled one.
        assertEquals(2, server.store.table("delivers").size());
    }
}
