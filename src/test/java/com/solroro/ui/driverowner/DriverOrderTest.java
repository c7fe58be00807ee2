/*
 * Checks the driver's side of orders: cancelling a grab the driver made, the state a car shows
 * once the shipper accepts, and the delay request form together with what it stores on the server.
 * setUp has the owner grab a shipment for the driver's 30-ton car, then signs in as the driver, so
 * every screen here opens as the driver. The owner's grab appears on the driver's list marked as
 * enterprise-assigned.
 */
package com.solroro.ui.driverowner;

import android.widget.ListView;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.ui.carowner.MyOrdersAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static com.solroro.ui.carowner.Carrier.*;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.tap;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.type;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.text;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.toast;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.confirmDialog;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.popup;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.row;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** K10, K11: a driver's order details, cancelling its own grab, asking for a delay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DriverOrderTest {
    /**
     * assigned is the owner's grab for the driver's car, the row marked as enterprise-assigned on
     * the driver's list.
     */
    private Map<String, String> owner, li, assigned;

    @Before
    public void setUp() throws Exception {
        owner = owner();
        li = driver(owner, "李师傅", "13700000001");
        assigned = grab(owner, shipment("浙江杭州", "上海浦东", "钢材"), "120", car(owner, "浙A11111", "30", li).get("carId"));
        StandIn.signIn(li);
    }

    @After
    public void tearDown() {
        leave();
    }

    @Test
    public void k10CancelOwnGrabFromItsDetails() throws Exception {
        // Passing li as the grabbing user makes this the driver's own grab. Being newer, it is row
        // 0 and the owner's grab is row 1.
        Map<String, String> own = grab(li, shipment("北京朝阳", "天津滨海", "煤炭"), "130", car(owner, "浙A22222", "25", li).get("carId"));
        MyOrdersAct orders = open(MyOrdersAct.class, MyOrdersAct.newIntent(RuntimeEnvironment.getApplication()));
        ListView left = rows(orders, R.id.get_goods_left, 2);
        assertTrue(row(left, 1).contains("|企业分配|"));
        tapRow(left, 0);
        MyOrderDetailsAct details = opened(orders, MyOrderDetailsAct.class);
        // The rebid label appears once the details load, so this wait also covers the load.
        StandIn.waitFor(() -> "重新出价".equals(text(details, R.id.tv_car_owner_price)));
        assertEquals("130元/吨", text(details, R.id.tv_change_price));
        assertEquals("北京朝阳1号", text(details, R.id.tv_start_address));
        // Cancelling goes through the title menu: open it, pick the option, then confirm the
        // dialog.
        tap(details, R.id.nv_right);
        popup(R.id.ly_add_goods).performClick();
        confirmDialog();
        toast("取消成功");
        assertEquals("8", own.get("totalstatus"));
        // Only the driver's own grab is cancelled; the owner's grab stays on the list.
        assertTrue(row(rows(orders, R.id.get_goods_left, 1), 0).contains("|企业分配|"));

        // Once the shipper takes the driver's grab, its car waits for loading.
        Map<String, String> taken = grab(li, shipment("北京朝阳", "天津滨海", "煤炭"), "130", car(owner, "浙A33333", "25", li).get("carId"));
        accept(taken);
        // The details are opened by the car order's id, taken from orders(taken), not by the grab
        // id.
        MyOrderDetailsAct accepted = open(MyOrderDetailsAct.class, MyOrderDetailsAct.newIntent(RuntimeEnvironment.getApplication(),
                orders(taken).get(0).get("orderId")));
        StandIn.waitFor(() -> "等待装货".equals(text(accepted, R.id.state)));
    }

    @Test
    public void k11ApplyForDelay() throws Exception {
        // The car order of the owner's grab. The delay is filed under its id.
        Map<String, String> order = orders(assigned).get(0);
        MyOrderDetailsAct details = open(MyOrderDetailsAct.class, MyOrderDetailsAct.newIntent(RuntimeEnvironment.getApplication(), order.get("orderId")));
        StandIn.waitFor(() -> details.findViewById(R.id.nv_right_tv).isShown());
        assertEquals("申请延时", text(details, R.id.nv_right_tv));
        tap(details, R.id.nv_right_tv);
        ApplyForTimeDelayAct delay = opened(details, ApplyForTimeDelayAct.class);
        // The form checks the arrival time before the reason, so an empty submit asks for the
        // time.
        tap(delay, R.id.btn_submit);
        toast("请填写预计到达时间");
        tap(delay, R.id.tv_time);
        // Finishing the picker without changes fills a whole-hour time. The regex pins the format
        // but not the value.
        popup(R.id.tv_finish).performClick();
        String time = text(delay, R.id.tv_time);
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:00:00"));
        tap(delay, R.id.btn_submit);
        toast("请填写延时原因");
        type(delay, R.id.et_content, "路上堵车");
        tap(delay, R.id.btn_submit);
        StandIn.waitFor(delay::isFinishing);
        toast("延时申请已提交");
        // The stored row links the car order, its grab, the driver, and the shipper as consignor,
        // along with the picked time, the reason and status 0.
        List<Map<String, String>> delays = server.store.table("delays");
        assertEquals(1, delays.size());
        Map<String, String> d = delays.get(0);
        assertEquals(order.get("orderId") + "|" + assigned.get("graborder_id") + "|" + li.get("userid") + "|" + shipper.get("userid") + "|" + time + "|路上堵车|0",
                d.get("orderId") + "|" + d.get("graborder_id") + "|" + d.get("userid") + "|" + d.get("consignor") + "|" + d.get("arrivedts") + "|" + d.get("reason") + "|" + d.get("status"));

        // Once loaded, the delay is still asked for this order.
        order.put("status", "2");
        back(details);
        // Coming back reloads the details. The unloading state shows that the reload used the new
        // status.
        StandIn.waitFor(() -> "等待卸货".equals(text(details, R.id.state)));
        tap(details, R.id.nv_right_tv);
        assertEquals(order.get("orderId"), opened(details, ApplyForTimeDelayAct.class).getIntent().getStringExtra("orderId"));
    }
}
