/*
 * Drives the carrier's order screens under Robolectric against the in-process server used by the
 * Carrier and Shipper helpers, checking how grabs are listed in the current, in-progress and
 * history tabs and what each row or button opens. Each test builds its data in setUp through
 * helper calls. It then moves records either through the UI or by writing to the returned maps,
 * and finally opens an activity and reads its list rows. The tests rely on those maps being the
 * server's live records: a change made by a screen shows up in them, and a value put into them
 * shows up on the next load.
 */
package com.solroro.ui.carowner;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.ui.driverowner.MyOrderDetailsAct;
import com.solroro.ui.personal.setting.ActCarOwnerPingfen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import static com.solroro.ui.carowner.Carrier.*;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.tap;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.text;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.toast;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.confirmDialog;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.popup;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.row;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K5, K6, K19, K20: the carrier's grabs, current, in progress and past. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MyGrabsTest {
    /**
     * Records shared by every test: the car owner, a driver under that owner, a 30-ton car
     * assigned to that driver, and one shipment to grab.
     */
    private Map<String, String> owner, li, car, deliver;

    @Before
    public void setUp() throws Exception {
        owner = owner();
        // The order matters: the driver and the car both need the owner's record, and the car
        // needs the driver.
        li = driver(owner, "李师傅", "13700000001");
        car = car(owner, "浙A11111", "30", li);
        deliver = shipment("浙江杭州", "上海浦东", "钢材");
    }

    @After
    public void tearDown() {
        leave();
    }

    @Test
    public void k5CurrentAndInProgressGrabsWithMore() throws Exception {
        // These 21 grabs plus the one below make 22. Once the last one is moving it leaves the
        // left tab, so the left tab holds 21: a first page of 20 rows, and one load-more for the
        // 21st.
        for (int i = 0; i < 21; i++) {
            grab(owner, deliver, "120", car.get("carId"));
        }
        Map<String, String> moving = grab(owner, deliver, "120", car.get("carId"));
        // Accepting, paying and the driver confirming the goods is the chain that puts this grab
        // on the in-progress tab, which is why that tab has exactly one row.
        accept(moving);
        paid(moving);
        call(owner, "order/driverConfirmGoods.do", "orderId", orders(moving).get(0).get("orderId"), "actualTransTons", "30");
        MyOrdersAct act = open(MyOrdersAct.class, MyOrdersAct.newIntent(RuntimeEnvironment.getApplication()));
        ListView left = rows(act, R.id.get_goods_left, 20);
        // All 22 grabs share the same shipment, so row 0 would read the same whichever of the 21
        // current grabs comes first.
        assertEquals("货单号: " + deliver.get("deliverId") + "|浙江杭州|→|上海浦东|货主考虑中|发货时间 : 2030年01月02日 8时|整车运输 : 货钢材  30吨|", row(left, 0));
        loadMore(left);
        rows(act, R.id.get_goods_left, 21);

        tap(act, R.id.tv_tag_right);
        ListView right = rows(act, R.id.get_goods_right, 1);
        // The status button passes the grab's graborder_id as orderId, while tapping the row body
        // opens the grab's details.
        child(right, 0).findViewById(R.id.btn_status).performClick();
        assertEquals(moving.get("graborder_id"), shadowOf(act).getNextStartedActivity().getStringExtra("orderId"));
        tapRow(right, 0);
        assertEquals(CarGoodsDetailsAct.class.getName(), next(act));
        // The title's right text leads to the history list.
        tap(act, R.id.nv_right_tv);
        assertEquals(CarAndDriverHistoryOrder.class.getName(), next(act));

        // The driver sees the orders it drives, the owner's grabs marked as assigned.
        StandIn.signIn(li);
        MyOrdersAct driven = open(MyOrdersAct.class, MyOrdersAct.newIntent(RuntimeEnvironment.getApplication()));
        assertTrue(row(rows(driven, R.id.get_goods_left, 20), 0).contains("|企业分配|"));
        tap(driven, R.id.tv_tag_right);
        // On the driver's side, the in-progress row opens the car's waybill, keyed by the car
        // order's orderId rather than the grab id.
        tapRow(rows(driven, R.id.get_goods_right, 1), 0);
        assertEquals(orders(moving).get(0).get("orderId"), opened(driven, MyOrderDetailsAct.class).getIntent().getStringExtra("orderId"));
    }

    @Test
    public void k6GrabDetailsAndCancel() throws Exception {
        Map<String, String> g = grab(owner, deliver, "120", car.get("carId"));
        Map<String, String> accepted = grab(owner, deliver, "110", car.get("carId"));
        accept(accepted);
        MyOrdersAct list = open(MyOrdersAct.class, MyOrdersAct.newIntent(RuntimeEnvironment.getApplication()));
        // The left tab lists the newest grab first, so row 1 is g, the 120 bid. After g is
        // cancelled, only the accepted grab remains.
        tapRow(rows(list, R.id.get_goods_left, 2), 1);
        CarGoodsDetailsAct details = opened(list, CarGoodsDetailsAct.class);
        // The details load asynchronously. Waiting for the title action keeps the text checks from
        // reading an empty screen.
        StandIn.waitFor(() -> details.findViewById(R.id.nv_right_tv).isShown());
        assertEquals("取消订单", text(details, R.id.nv_right_tv));
        assertEquals("浙江杭州1号", text(details, R.id.tv_start_address));
        assertEquals("收货人: 李收", text(details, R.id.tv_xie_name));
        tap(details, R.id.nv_right_tv);
        confirmDialog();
        toast("运单取消成功");
        // A new bid is still offered; coming back from it without bidding shows the price again.
        tap(details, R.id.tv_car_owner_price);
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("120元/吨", text(details, R.id.tv_change_price));
        // g's maps are read after the cancel to show that the screen changed the server: both the
        // grab and its single car order end at status 8.
        assertEquals("8", g.get("totalstatus"));
        assertEquals("8", orders(g).get(0).get("status"));
        ListView left = rows(list, R.id.get_goods_left, 1);
        assertTrue(row(left, 0).contains("|货主已接受|"));

        // An accepted grab lists its cars.
        tapRow(left, 0);
        CarGoodsDetailsAct taken = opened(list, CarGoodsDetailsAct.class);
        // The accepted grab shows its own 110 bid, so the wait also confirms that its details have
        // loaded.
        StandIn.waitFor(() -> "110元/吨".equals(text(taken, R.id.tv_car_owner_price)));
        tap(taken, R.id.ly_all_orders);
        // The all-orders entry passes the grab id, not a car order id, as orderId.
        assertEquals(accepted.get("graborder_id"), shadowOf(taken).getNextStartedActivity().getStringExtra("orderId"));
    }

    @Test
    public void k19k20HistoryByStateAndRating() throws Exception {
        Map<String, String> done = grab(owner, deliver, "120", car.get("carId"));
        // Statuses are written straight onto the records: 5 lists as waiting for a rating, 8 lists
        // as cancelled.
        done.put("totalstatus", "5");
        grab(owner, deliver, "120", car.get("carId")).put("totalstatus", "8");
        CarAndDriverHistoryOrder act = open(CarAndDriverHistoryOrder.class, CarAndDriverHistoryOrder.newIntent(RuntimeEnvironment.getApplication()));
        ListView list = rows(act, R.id.my_listview, 2);
        // The cancelled grab was made last, so it is row 0.
        assertTrue(row(list, 0).contains("|已消单|"));
        // A row made for the first grab and reused for the second opens the second.
        View reused = list.getAdapter().getView(1, null, list);
        list.getAdapter().getView(2, reused, list).findViewById(R.id.btn_look).performClick();
        assertEquals(done.get("graborder_id"), shadowOf(act).getNextStartedActivity().getStringExtra("orderId"));
        tap(act, R.id.nv_right_tv);
        // Filtering to the waiting-for-rating state reloads the list down to the one grab at
        // status 5.
        popup(R.id.state_waiting_comment).performClick();
        rows(act, R.id.my_listview, 1);
        assertTrue(row(list, 0).contains("|待评论|"));
        tapRow(list, 0);
        CarAndDriverHistoryDetails details = opened(act, CarAndDriverHistoryDetails.class);
        StandIn.waitFor(() -> details.findViewById(R.id.nv_right_tv).isShown());
        assertEquals("去评价", text(details, R.id.nv_right_tv));
        assertEquals("120元/吨", text(details, R.id.tv_car_owner_price));
        tap(details, R.id.ly_all_orders);
        assertEquals(done.get("graborder_id"), shadowOf(details).getNextStartedActivity().getStringExtra("orderId"));
        tap(details, R.id.nv_right_tv);
        tap(opened(details, ActCarOwnerPingfen.class), R.id.nv_right_tv);
        toast("评价成功");
        back(act);
        // The cancelled grab is not shown either, so the filter survives the return, and the rated
        // grab has left it.
        rows(act, R.id.my_listview, 0);
    }
}
