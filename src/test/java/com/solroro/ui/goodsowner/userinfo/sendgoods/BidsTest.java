/*
 * Robolectric tests of the shipper's bid screens: choosing among bids on a shipment, paging
 * through one bid's cars, and the settlements awaiting payment. setUp posts a 预付 30 t shipment
 * with two bids: 陈一 at 110 元/吨 for 20 t, kept as first, and 刘二 at 100 元/吨 for 10 t. details()
 * opens the shipment once it has loaded. waitPay() confirms the first bid through the server
 * before walking from details through the menu to the payment list, so the list has something to
 * show.
 */
package com.solroro.ui.goodsowner.userinfo.sendgoods;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.model.UserOrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.*;
import static com.solroro.ui.carowner.Carrier.loadMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S12–S15: the bids on a shipment, the cars of one, what waits for payment, paying one settlement. */
@RunWith(RobolectricTestRunner.class)
public class BidsTest {
    private Map<String, String> d;
    /**
     * The first bid's record; tests read its status and payment fields back after acting.
     */
    private Map<String, String> first;

    @Before
    public void setUp() throws Exception {
        signIn();
        d = shipment("预付");
        first = grab(d, "13800000011", "陈一", "110", "20");
        grab(d, "13800000012", "刘二", "100", "10");
    }

    private GoodsInfoDetailsAct details() throws Exception {
        GoodsInfoDetailsAct details = Robolectric.buildActivity(GoodsInfoDetailsAct.class,
                GoodsInfoDetailsAct.newIntent(RuntimeEnvironment.getApplication(), d.get("deliverId"))).setup().get();
        StandIn.waitFor(() -> details.findViewById(R.id.ly_main).getVisibility() == View.VISIBLE);
        return details;
    }

    private GoodsWaitPayAct waitPay() throws Exception {
        // The bid is confirmed on the server before details opens, so the screen loads with a
        // pending payment.
        call("order/confirmDriver.do", "deliverId", d.get("deliverId"), "graborder_id", first.get("graborder_id"));
        GoodsInfoDetailsAct details = details();
        tap(details, R.id.nv_right);
        // nv_right opens a popup menu whose ly_cancle entry leads to the payment list.
        popup(R.id.ly_cancle).performClick();
        return opened(details, GoodsWaitPayAct.class);
    }

    @Test
    public void s12ConfirmOneOfTwoBids() throws Exception {
        GoodsInfoDetailsAct details = details();
        // With open bids and none confirmed, the state reads 有人抢单.
        assertEquals("有人抢单", text(details, R.id.tv_state));
        tap(details, R.id.ly_state);
        Intent bids = shadowOf(details).getNextStartedActivity();
        // Robolectric does not start the next activity, so the bid screen is built from the intent
        // that details fired.
        ActivityController<QiangOrderCardAct> card = Robolectric.buildActivity(QiangOrderCardAct.class, bids).setup();
        ListView list = list(card.get(), R.id.my_listview);
        StandIn.waitFor(() -> rows(list) == 2);
        assertEquals("刘二|出价100元/吨,运输10吨|", row(list, 0));
        // Adapter position 2 is the second bid, 陈一's, past the header.
        list.getAdapter().getView(2, null, list).findViewById(R.id.ly_left).performClick();
        tap(card.get(), R.id.nv_right_tv);
        StandIn.waitFor(() -> shadowOf(card.get()).peekNextStartedActivity() != null);
        assertEquals(GoodsWaitPayAct.class.getName(), shadowOf(card.get()).getNextStartedActivity().getComponent().getClassName());
        // Confirming 20 of 30 t sets the bid's totalstatus to 1, the shipment's status to 2,
        // remainWeight to 10 (30 − 20) and hasWaitpay to 1.
        assertEquals("1|2|10|1", first.get("totalstatus") + "|" + d.get("status") + "|" + d.get("remainWeight") + "|" + d.get("hasWaitpay"));

        // Pausing and resuming reloads the list: only 刘二 remains, unticked, so confirming again
        // without a choice is refused.
        card.pause().resume();
        StandIn.waitFor(() -> rows(list) == 1);
        ImageView tick = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.check_box);
        assertEquals(R.mipmap.ic_check_normal, shadowOf(tick.getDrawable()).getCreatedFromResId());
        tap(card.get(), R.id.nv_right_tv);
        toast("请选择车辆");
    }

    @Test
    public void s13CarsOfOneBid() throws Exception {
        // 20 more cars on the first bid: 21, one more than a page holds
        for (int i = 0; i < 20; i++) {
            Map<String, String> o = server.store.add("orders", "orderId");
            o.put("graborder_id", first.get("graborder_id"));
            o.put("licenseNum", "浙B" + (100 + i));
        }
        QiangOrderCardAct card = Robolectric.buildActivity(QiangOrderCardAct.class,
                QiangOrderCardAct.newIntent(RuntimeEnvironment.getApplication(), d.get("deliverId"), "预付")).setup().get();
        ListView bids = list(card, R.id.my_listview);
        StandIn.waitFor(() -> rows(bids) == 2);
        tapRow(bids, 1);
        LookBelongsCarOfCars cars = opened(card, LookBelongsCarOfCars.class);
        ListView list = list(cars, R.id.my_listview);
        // The first page holds 20 rows, led by the grab's own car 浙A0011.
        StandIn.waitFor(() -> rows(list) == 20);
        assertEquals("车牌号: 浙A0011|平板车  载重20吨  敞开式|司机: 陈一的司机  13700000011|", row(list, 0));
        loadMore(list);
        StandIn.waitFor(() -> rows(list) == 21);
        // The 21st row, index 20, is the last car added, 浙B119 (i = 19).
        assertTrue(row(list, 20).startsWith("车牌号: 浙B119|"));
    }

    @Test
    public void s14WhatWaitsForPayment() throws Exception {
        GoodsWaitPayAct pay = waitPay();
        ListView list = list(pay, R.id.my_listview);
        StandIn.waitFor(() -> rows(list) == 1);
        // The amount due is 110 × 20 = 2200.
        assertEquals("待支付:¥2200.00", text(pay, R.id.tv_pay_all_money));
        assertEquals("支付单号 : " + first.get("graborder_id") + "|货单号 : " + d.get("deliverId") + "|运输吨位 : 20吨|金额 : ¥ 2200.00|未支付|",
                row(list, 0));

        // an account marked under way that has no pay deadline yet
        synchronized (server.store) {
            first.put("payState", "1");
        }
        // A new screen: a late answer to the first one's second load can't overwrite its list.
        ListView reopened = list(Robolectric.buildActivity(GoodsWaitPayAct.class, pay.getIntent()).setup().get(), R.id.my_listview);
        // Waits until the reloaded row carries payState 1, so the check below reads the new data;
        // without a pay deadline the row still says 未支付.
        StandIn.waitFor(() -> rows(reopened) == 1
                && "1".equals(((UserOrderInfo) reopened.getAdapter().getItem(reopened.getHeaderViewsCount())).getPayState()));
        assertTrue(row(reopened, 0).endsWith("|未支付|"));
    }

    @Test
    public void s15PayOneSettlement() throws Exception {
        GoodsWaitPayAct waiting = waitPay();
        ListView rows = list(waiting, R.id.my_listview);
        StandIn.waitFor(() -> rows(rows) == 1);
        tapRow(rows, 0);
        SettlementWaitPayAct pay = opened(waiting, SettlementWaitPayAct.class);
        // The payment method label is the last field filled, so it marks the load as done.
        StandIn.waitFor(() -> "预付".equals(text(pay, R.id.pay_method)));
        assertEquals("2200.00元|0.00元|还需支付¥2200.00", text(pay, R.id.trs_all_money) + "|" + text(pay, R.id.counter_fee) + "|"
                + text(pay, R.id.alert_info));
        assertEquals("陈一|出价110元/吨,运输20吨|", row(list(pay, R.id.my_listview), 0));
        // Confirming hides the button, sets a payts deadline shown with 30 minutes left, and sets
        // payState and totalstatus to 1.
        tap(pay, R.id.btn_pay);
        toast("确认成功");
        assertEquals(View.GONE, pay.findViewById(R.id.btn_pay).getVisibility());
        assertEquals("请于" + first.get("payts") + "前支付¥2200.00|剩余30分钟", text(pay, R.id.alert_info) + "|" + text(pay, R.id.last_time));
        assertEquals("1|1", first.get("payState") + "|" + first.get("totalstatus"));
    }
}
