package com.solroro.ui.goodsowner.userinfo.getgoods;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.solroro.R;
import com.solroro.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** G1–G5, G8, G10: the receiver's shipments, one shipment's carriers, confirming receipt, paying a period order. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptsTest {
    private Map<String, String> d;
    private Map<String, String> order;

    /** The shipper's 30 t shipment to 李收 (13900000003), all of it taken by 陈一's car; the device is 李收's. */
    @Before
    public void setUp() throws Exception {
        signIn();
        d = shipment("期结");
        Map<String, String> g = grab(d, "13800000011", "陈一", "110", "30");
        call("order/confirmDriver.do", "deliverId", d.get("deliverId"), "graborder_id", g.get("graborder_id"));
        order = last("orders");
        StandIn.signIn(StandIn.account("13900000003", "2", "2"));
    }

    private GetGoodsOrderAct receipts() throws Exception {
        GetGoodsOrderAct screen = Robolectric.buildActivity(GetGoodsOrderAct.class).setup().get();
        StandIn.waitFor(() -> rows(list(screen, R.id.get_goods_left)) == 1);
        return screen;
    }

    @Test
    public void g1g2WaitingAndReceived() throws Exception {
        Map<String, String> done = shipment("预付");
        done.put("status", "8");
        shipment("预付").put("dischargeContactMobile", "13900000009");
        GetGoodsOrderAct screen = receipts();
        assertEquals("运单号: " + d.get("deliverId") + "|浙江杭州|→|上海浦东|查看运单|发货时间 : 2030年01月02日 8时|整车运输 : 螺纹钢  30吨|",
                row(list(screen, R.id.get_goods_left), 0));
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
        shipments.getAdapter().getView(1, null, shipments).findViewById(R.id.btn_status).performClick();
        MyOrdersListAct carriers = opened(screen, MyOrdersListAct.class);
        ListView list = list(carriers, R.id.my_listview);
        StandIn.waitFor(() -> rows(list) == 1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("货单号: |" + d.get("deliverId") + "|陈一|出价110元/吨,运输30吨|13800000011|", row(list, 0));
        row.findViewById(R.id.tv_carowner_phone).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13800000011", dial.getAction() + " " + dial.getData());
    }

    @Test
    public void g8ConfirmReceipt() throws Exception {
        order.put("status", "2");
        SureGoodsAct sure = Robolectric.buildActivity(SureGoodsAct.class,
                SureGoodsAct.newIntent(RuntimeEnvironment.getApplication(), order.get("orderId"))).setup().get();
        tap(sure, R.id.btn_sure);
        toast("请输入卸货数量,单位(吨)");
        type(sure, R.id.tv_invoice_money, "0.5");
        tap(sure, R.id.btn_sure);
        toast("确认收货成功");
        assertEquals(SettlementDetailsAct.class.getName(), shadowOf(sure).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3|0|0.5|8", order.get("status") + "|" + order.get("qualityCompensation") + "|" + order.get("productLoss") + "|"
                + d.get("status"));
    }

    /** Pays and acknowledges; returns the pay button's visibility then. */
    private int pay(PeriodendSettlementDetailsAct screen, String msg) throws Exception {
        tap(screen, R.id.btn_sure_money);
        toast(msg);
        assertEquals(msg, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.btn_sure_money).getVisibility();
    }

    @Test
    public void g10PayAPeriodOrder() throws Exception {
        order.put("status", "5");
        PeriodendSettlementDetailsAct screen = Robolectric.buildActivity(PeriodendSettlementDetailsAct.class,
                PeriodendSettlementDetailsAct.newIntent(RuntimeEnvironment.getApplication(), order.get("orderId"), "5")).setup().get();
        StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, pay(screen, "尚未收到付款，请完成付款后再试"));
        assertEquals("5", order.get("status"));
        order.put("paid", "1");
        assertEquals(View.GONE, pay(screen, "支付成功"));
        assertEquals("6", order.get("status"));
    }
}
