/*
 * Robolectric tests of the consignee's receipt screens and the shipper's settlement screens, run
 * against server.store, whose records the tests hold as maps. setUp has the shipper post a 期结
 * shipment, has one carrier take all 30 t, confirms that bid through the server, and then signs
 * the device in as the consignee. Tests that act as the shipper sign back in as me. Since d and
 * order are the stored records themselves, a test writes a status into them to put the order at
 * that stage, and reads them back to see what a screen sent. Screens load asynchronously, so each
 * check first waits on a row count, a text or ly_main turning visible.
 */
package com.solroro.ui.goodsowner.userinfo.getgoods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.model.UserOrderInfo;
import com.solroro.server.Store;
import com.solroro.ui.personal.setting.ActPingfen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G1–G11: the receiver's shipments, one shipment's carriers and drivers, a driver's transport, confirming
 * receipt; the shipper confirming the settlement, paying a period order and rating the driver.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptsTest {
    /**
     * The shipment record from server.store; tests change its fields in place and read back the
     * status the screens set.
     */
    private Map<String, String> d;
    /**
     * The order record created when setUp confirms the bid; its status field selects which screens
     * and actions the transport screen offers.
     */
    private Map<String, String> order;

    /** The shipper's 30 t shipment to 李收 (13900000003), all of it taken by 陈一's car; the device is 李收's. */
    @Before
    public void setUp() throws Exception {
        signIn();
        d = shipment("期结");
        // 陈一 bids 110 元/吨 for 30 t, the whole shipment, so confirming this bid covers all of it.
        Map<String, String> g = grab(d, "13800000011", "陈一", "110", "30");
        // Confirming the bid creates the order that the next line takes as the last record of
        // "orders", so these two steps must stay in this order.
        call("order/confirmDriver.do", "deliverId", d.get("deliverId"), "graborder_id", g.get("graborder_id"));
        order = last("orders");
        // The server calls above run as the shipper; only after them does the device become the
        // consignee's.
        StandIn.signIn(StandIn.account("13900000003", "2", "2"));
    }

    /**
     * Opens the consignee's shipment list and waits for exactly one waiting row, which is d; a
     * test that adds another waiting shipment for 13900000003 never satisfies this wait.
     */
    private GetGoodsOrderAct receipts() throws Exception {
        GetGoodsOrderAct screen = Robolectric.buildActivity(GetGoodsOrderAct.class).setup().get();
        StandIn.waitFor(() -> rows(list(screen, R.id.get_goods_left)) == 1);
        return screen;
    }

    @Test
    public void g1g2WaitingAndReceived() throws Exception {
        // A shipment at status 8 belongs under history, where it shows 已完成.
        Map<String, String> done = shipment("预付");
        done.put("status", "8");
        // A third shipment is moved to another consignee's number, so it must show in neither
        // list; both row counts of 1 check this.
        shipment("预付").put("dischargeContactMobile", "13900000009");
        GetGoodsOrderAct screen = receipts();
        // A waiting row offers 查看运单, while the history row shows 已完成 and the shipment's ts where
        // the send time was.
        assertEquals("运单号: " + d.get("deliverId") + "|浙江杭州|→|上海浦东|查看运单|发货时间 : 2030年01月02日 8时|整车运输 : 螺纹钢  30吨|",
                row(list(screen, R.id.get_goods_left), 0));
        // The right tab switches to the history list, which loads on its own.
        tap(screen, R.id.tv_tag_right);
        ListView history = list(screen, R.id.get_goods_right);
        StandIn.waitFor(() -> rows(history) == 1);
        assertEquals("运单号: " + done.get("deliverId") + "|浙江杭州|→|上海浦东|已完成|" + done.get("ts") + "|整车运输 : 螺纹钢  30吨|",
                row(history, 0));
    }

    @Test
    public void g3ShipmentDetails() throws Exception {
        GetGoodsOrderAct screen = receipts();
        tapRow(list(screen, R.id.get_goods_left), 0);
        GetGoodsDetailsAct details = opened(screen, GetGoodsDetailsAct.class);
        // The order number is the last thing waited on, so the other fields are read only after
        // the details have loaded.
        StandIn.waitFor(() -> d.get("deliverId").equals(text(details, R.id.tv_order_num)));
        assertEquals("浙江杭州文三路1号|上海浦东张江路2号|3000元/吨|收货人: 李收|13900000003|期结", text(details, R.id.tv_start_address) + "|"
                + text(details, R.id.tv_end_address) + "|" + text(details, R.id.tv_price) + "|" + text(details, R.id.tv_xie_name) + "|"
                + text(details, R.id.tv_xie_phone) + "|" + text(details, R.id.tv_pay_method));
        tap(details, R.id.ly_all_orders);
        assertEquals(MyOrdersListAct.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void g4g5CarriersOfAShipmentAndACall() throws Exception {
        GetGoodsOrderAct screen = receipts();
        ListView shipments = list(screen, R.id.get_goods_left);
        // Adapter position 1 is the first shipment, past the list header. Its status button opens
        // the carriers without going through the details screen.
        shipments.getAdapter().getView(1, null, shipments).findViewById(R.id.btn_status).performClick();
        MyOrdersListAct carriers = opened(screen, MyOrdersListAct.class);
        ListView list = list(carriers, R.id.my_listview);
        StandIn.waitFor(() -> rows(list) == 1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("货单号: |" + d.get("deliverId") + "|陈一|出价110元/吨,运输30吨|13800000011|", row(list, 0));
        // Tapping the carrier's phone dials the mobile the bid was made from, 13800000011.
        row.findViewById(R.id.tv_carowner_phone).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13800000011", dial.getAction() + " " + dial.getData());
    }

    /**
     * Screens turn ly_main visible once their load answers, so waiting on it separates "opened"
     * from "filled".
     */
    private static void waitShown(Activity a, int id) throws Exception {
        StandIn.waitFor(() -> a.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /** 陈一's car as the driver list opens it. */
    private TransportDetailsAct transport() throws Exception {
        return transport("");
    }

    /**
     * Each call builds a fresh transport screen from the order's graborder_id and driverId, so it
     * reloads whatever status was last put into order. An empty isCar is how the driver list opens
     * it; "1" is the car-side entry, which offers btn_sure_goods.
     */
    private TransportDetailsAct transport(String isCar) throws Exception {
        TransportDetailsAct t = Robolectric.buildActivity(TransportDetailsAct.class, TransportDetailsAct.newIntent(
                RuntimeEnvironment.getApplication(), order.get("graborder_id"), order.get("driverId"), isCar)).setup().get();
        waitShown(t, R.id.ly_main);
        return t;
    }

    private static float stars(View v, int id) {
        return ((RatingBar) v.findViewById(id)).getRating();
    }

    @Test
    public void halfStarAndEmptyRanks() throws Exception {
        StandIn.signIn(me);
        // The carrier list draws stars from the rank of the bidding user (userid); "4.5" must show
        // as a half star.
        server.store.user(order.get("userid")).put("startsRank", "4.5");
        ActivityController<MyOrdersListAct> carriers = Robolectric.buildActivity(MyOrdersListAct.class,
                MyOrdersListAct.newIntent(RuntimeEnvironment.getApplication(), d.get("deliverId"))).setup();
        ListView list = list(carriers.get(), R.id.my_listview);
        StandIn.waitFor(() -> rows(list) == 1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(4.5f, stars(row, R.id.rat_siji), 0);
        // An empty rank must show as 0 stars.
        server.store.user(order.get("userid")).put("startsRank", "");
        // A new screen: a late answer to the first one's second load can't overwrite its list.
        ListView reopened = list(Robolectric.buildActivity(MyOrdersListAct.class,
                MyOrdersListAct.newIntent(RuntimeEnvironment.getApplication(), d.get("deliverId"))).setup().get(), R.id.my_listview);
        // Waits until the reloaded item really carries the empty rank, so the check below is not
        // read off the earlier data.
        StandIn.waitFor(() -> rows(reopened) == 1
                && "".equals(((UserOrderInfo) reopened.getAdapter().getItem(1)).getUser().getStartsRank()));
        // Passing the old row as convertView checks that a recycled row which showed 4.5 is reset
        // to 0.
        assertEquals(0f, stars(reopened.getAdapter().getView(1, row, reopened), R.id.rat_siji), 0);

        // The transport and settlement screens read the driver's rank (driverId), not the bidding
        // user's.
        server.store.user(order.get("driverId")).put("startsRank", "4.5");
        // Status 3 makes ly_details open SettlementDetailsAct; status 5 below opens
        // PeriodendSettlementDetailsAct instead, which needs a new transport screen to pick up the
        // change.
        order.put("status", "3");
        TransportDetailsAct t = transport();
        assertEquals(4.5f, stars(t.getWindow().getDecorView(), R.id.rat_trs_driver), 0);
        tap(t, R.id.ly_details);
        SettlementDetailsAct s = opened(t, SettlementDetailsAct.class);
        waitShown(s, R.id.ly_main);
        assertEquals(4.5f, stars(s.getWindow().getDecorView(), R.id.rat_pay_driver), 0);
        order.put("status", "5");
        t = transport();
        tap(t, R.id.ly_details);
        PeriodendSettlementDetailsAct p = opened(t, PeriodendSettlementDetailsAct.class);
        waitShown(p, R.id.ly_main);
        assertEquals(4.5f, stars(p.getWindow().getDecorView(), R.id.rat_pay_driver), 0);
    }

    @Test
    public void g6g7DriversAndTheirTransport() throws Exception {
        // At status 2 the consignee can confirm receipt: the right action reads 确认收货 and
        // ly_details stays hidden.
        order.put("status", "2");
        server.store.user(order.get("driverId")).put("startsRank", "4.5");
        MyOrdersListAct carriers = Robolectric.buildActivity(MyOrdersListAct.class,
                MyOrdersListAct.newIntent(RuntimeEnvironment.getApplication(), d.get("deliverId"))).setup().get();
        StandIn.waitFor(() -> rows(list(carriers, R.id.my_listview)) == 1);
        tapRow(list(carriers, R.id.my_listview), 0);
        DriverListAct drivers = opened(carriers, DriverListAct.class);
        ListView list = list(drivers, R.id.my_listview);
        StandIn.waitFor(() -> rows(list) == 1);
        // A driver row shows the order, the driver, the plate, the bid terms and the driver's own
        // mobile, not the carrier's.
        assertEquals("订单号: " + order.get("orderId") + "|陈一的司机|浙A0011|出价110元/吨,运输30吨|13700000011|", row(list, 0));
        assertEquals(4.5f, stars(list.getAdapter().getView(1, null, list), R.id.rat_driver_siji), 0);
        tapRow(list, 0);
        TransportDetailsAct t = opened(drivers, TransportDetailsAct.class);
        waitShown(t, R.id.ly_main);
        toast("查询成功");
        assertEquals("订单号: " + order.get("orderId") + "|陈一的司机|13700000011|敞开式 平板车|运输价格110元/吨,运输30吨|确认收货",
                text(t, R.id.tv_trs_order_num) + "|" + text(t, R.id.tv_trs_name) + "|" + text(t, R.id.tv_trs_phone) + "|"
                + text(t, R.id.tv_trs_type) + "|" + text(t, R.id.tv_trs_info) + "|" + text(t, R.id.nv_right_tv));
        assertEquals(4.5f, ((RatingBar) t.findViewById(R.id.rat_trs_driver)).getRating(), 0);
        assertEquals(View.GONE, t.findViewById(R.id.ly_details).getVisibility());
    }

    @Test
    public void g8ConfirmReceipt() throws Exception {
        order.put("status", "2");
        // From the car side the screen offers btn_sure_goods, which only has to pass orderId on to
        // SureGoodsAct.
        TransportDetailsAct fromCar = transport("1");
        tap(fromCar, R.id.btn_sure_goods);
        assertEquals(order.get("orderId"), opened(fromCar, SureGoodsAct.class).getIntent().getStringExtra("orderId"));
        TransportDetailsAct t = transport();
        tap(t, R.id.nv_right_tv);
        SureGoodsAct sure = opened(t, SureGoodsAct.class);
        // Confirming with no unloaded weight is refused with a prompt.
        tap(sure, R.id.btn_sure);
        toast("请输入卸货数量,单位(吨)");
        // 29.5 t unloaded of 30 t: productLoss becomes 0.5 (30 − 29.5), quality compensation 0,
        // order status 3 and shipment status 8.
        type(sure, R.id.tv_invoice_money, "29.5");
        tap(sure, R.id.btn_sure);
        toast("确认收货成功");
        assertEquals(SettlementDetailsAct.class.getName(), shadowOf(sure).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3|0|0.5|8", order.get("status") + "|" + order.get("qualityCompensation") + "|" + order.get("productLoss") + "|"
                + d.get("status"));
        // The shipment's ts is stamped no later than Store.now().
        assertTrue(d.get("ts").compareTo(Store.now()) <= 0);
    }

    @Test
    public void g9ShipperConfirmsTheSettlement() throws Exception {
        StandIn.signIn(me);
        order.put("status", "3");
        // Worked total: freight 110 × 30 = 3300, minus compensation 100, minus loss 0.5 t × 3000 =
        // 1500, gives 1700, with fee and coupon at 0.
        order.put("qualityCompensation", "100");
        order.put("productLoss", "0.5");
        TransportDetailsAct t = transport();
        assertEquals("总金额: ¥1700.00", text(t, R.id.tv_all_money));
        tap(t, R.id.ly_details);
        SettlementDetailsAct s = opened(t, SettlementDetailsAct.class);
        waitShown(s, R.id.ly_main);
        assertEquals("陈一的司机|运费(元): 3300.00|质量补偿(元): 100.00|0.5吨 × 3000元/吨|货损扣款(元): 1500.00|手续费(元): 0.00|"
                + "优惠券抵扣(元): 0.00|结算总额(元): 1700.00", text(s, R.id.tv_pay_name) + "|" + text(s, R.id.tv_pay_one) + "|"
                + text(s, R.id.tv_pay_three) + "|" + text(s, R.id.tv_pay_six) + "|" + text(s, R.id.tv_pay_five) + "|"
                + text(s, R.id.tv_pay_seven) + "|" + text(s, R.id.tv_pay_nine) + "|" + text(s, R.id.tv_pay_ten));
        // The confirm button appears only after the settlement loads.
        waitShown(s, R.id.btn_sure_money);
        tap(s, R.id.btn_sure_money);
        toast("确认结算成功");
        // Confirming moves the order to status 4 and hides the button, and a new transport screen
        // then shows feeTs as its time.
        assertEquals(View.GONE + "|4", s.findViewById(R.id.btn_sure_money).getVisibility() + "|" + order.get("status"));
        assertEquals(order.get("feeTs"), text(transport(), R.id.tv_time));
    }

    /** Pays and acknowledges; returns the pay button's visibility then. */
    private int pay(PeriodendSettlementDetailsAct screen, String msg) throws Exception {
        tap(screen, R.id.btn_sure_money);
        toast(msg);
        assertEquals(msg, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-looper tasks queued by the dialog's button, so the visibility read next
        // reflects the payment's outcome.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.btn_sure_money).getVisibility();
    }

    @Test
    public void g10PayAPeriodOrder() throws Exception {
        StandIn.signIn(me);
        order.put("status", "5");
        TransportDetailsAct t = transport();
        tap(t, R.id.ly_details);
        PeriodendSettlementDetailsAct screen = opened(t, PeriodendSettlementDetailsAct.class);
        waitShown(screen, R.id.ly_main);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_sure_money).getVisibility());
        // Until the order is marked paid, the server answers "not yet received"; the button stays
        // and the status stays 5.
        assertEquals(View.VISIBLE, pay(screen, "尚未收到付款，请完成付款后再试"));
        assertEquals("5", order.get("status"));
        // Once paid is set, paying reports 支付成功, hides the button and moves order and shipment to
        // 6 and 9.
        order.put("paid", "1");
        assertEquals(View.GONE, pay(screen, "支付成功"));
        assertEquals("6|9", order.get("status") + "|" + d.get("status"));
    }

    @Test
    public void g11ShipperRatesTheDriverThenViewsIt() throws Exception {
        StandIn.signIn(me);
        // Status 6 is the unrated stage, where the right action reads 去评价.
        order.put("status", "6");
        TransportDetailsAct t = transport();
        assertEquals("去评价", text(t, R.id.nv_right_tv));
        tap(t, R.id.nv_right_tv);
        ActPingfen rate = opened(t, ActPingfen.class);
        ((RatingBar) rate.findViewById(R.id.star_time)).setRating(4);
        type(rate, R.id.et_comment, "准时送达");
        tap(rate, R.id.nv_right_tv);
        toast("评价成功");
        // Rating moves the order to 7, stores a comment for the driver and moves the shipment to
        // 10.
        assertEquals("7|" + order.get("driverId") + "|10", order.get("status") + "|" + last("comments").get("driverid") + "|" + d.get("status"));
        // A rated order reads 已评价 and opens the rating screen filled with the saved comment and
        // stars.
        TransportDetailsAct again = transport();
        assertEquals("已评价", text(again, R.id.nv_right_tv));
        tap(again, R.id.nv_right_tv);
        ActPingfen view = opened(again, ActPingfen.class);
        StandIn.waitFor(() -> "准时送达".equals(text(view, R.id.et_comment)));
        assertEquals(4f, ((RatingBar) view.findViewById(R.id.star_time)).getRating(), 0);
    }
}
