/*
 * Checks how a car owner handles an accepted grab split over several cars: listing the cars with
 * their amounts, confirming the driver's loaded tons, and confirming settlements one at a time or
 * in a batch. setUp makes one grab at 120 per ton over three 10-ton cars and accepts it, so each
 * test starts with three car orders. Tests move those orders between states by writing status and
 * tons into the maps, which the server serves on the next load, and then read the server's answers
 * back from the same maps. Every confirmed settlement is expected to end at status 5.
 */
package com.solroro.ui.carowner;

import android.widget.ListView;
import android.widget.RatingBar;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.ui.driverowner.WriteGoodsWeight;
import com.solroro.ui.goodsowner.userinfo.getgoods.MyOrdersListAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.solroro.ui.carowner.Carrier.*;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.giveBack;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.tap;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.type;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.text;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.toast;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.row;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** K7-K9: the cars of an accepted grab, their loaded tons and their settlements. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SettleTest {
    private Map<String, String> owner, grab;
    /**
     * The three car orders of grab. Tests index them 0 to 2 and expect the list rows to come in
     * the same order.
     */
    private List<Map<String, String>> cars;

    @Before
    public void setUp() throws Exception {
        owner = owner();
        Map<String, String> li = driver(owner, "李师傅", "13700000001");
        // The car ids are joined with commas into one argument, which binds all three cars to a
        // single grab.
        grab = grab(owner, shipment("浙江杭州", "上海浦东", "钢材"), "120", car(owner, "浙A11111", "10", li).get("carId") + ","
                + car(owner, "浙A22222", "10", li).get("carId") + "," + car(owner, "浙A33333", "10", li).get("carId"));
        accept(grab);
        cars = orders(grab);
    }

    /** The shipper has confirmed unloading and the settlement of the car. */
    private void settled(Map<String, String> order) {
        // Status 4 with 10 actual tons is the state the owner is asked to confirm. 10 tons at the
        // 120 bid gives the 1200.00 the tests expect.
        order.put("status", "4");
        order.put("actualTransTons", "10");
    }

    @After
    public void tearDown() {
        leave();
    }

    @Test
    public void k7CarsOfGrabConfirmSettlements() throws Exception {
        settled(cars.get(0));
        settled(cars.get(1));
        // Status 2 is loaded but not unloaded. That row reads as waiting for unloading and opens
        // the transport details instead of a settlement.
        cars.get(2).put("status", "2");
        AssignedCarAct act = open(AssignedCarAct.class, AssignedCarAct.newIntent(RuntimeEnvironment.getApplication(), grab.get("graborder_id")));
        ListView list = rows(act, R.id.my_listview, 3);
        // The message argument prints the row if the check fails. ¥1200.00 is 10 tons × 120 per
        // ton.
        assertTrue(row(list, 0), row(list, 0).contains("李师傅|浙A11111|运输10吨|金额: ¥1200.00|"));
        assertTrue(row(list, 2).contains("等待卸货"));
        tapRow(list, 2);
        assertEquals(OrderTransportDetails.class.getName(), next(act));
        tapRow(list, 0);
        assertEquals(CarOwnerSettlementDetails.class.getName(), next(act));
        // Meanwhile the third car is received.
        cars.get(2).put("status", "3");
        // With no row picked, the confirm action only asks for a pick.
        tap(act, R.id.nv_right_tv);
        toast("请选择收款项");
        for (int i = 0; i < 2; i++) {
            child(list, i).findViewById(R.id.ly_left).performClick();
            // Clearing old toasts keeps the next check from passing on the previous success
            // message.
            ShadowToast.reset();
            tap(act, R.id.nv_right_tv);
            toast("确认收款成功");
            // The lambda can only capture an effectively final local, hence the copy of i.
            final int done = i;
            StandIn.waitFor(() -> row(list, done).contains("已完成"));
            assertEquals("5", cars.get(i).get("status"));
        }
        // The shipper still finds the carrier among the shipment's waybills.
        StandIn.signIn(shipper);
        rows(open(MyOrdersListAct.class, MyOrdersListAct.newIntent(RuntimeEnvironment.getApplication(), grab.get("deliverId"))), R.id.my_listview, 1);
    }

    @Test
    public void k7PicksAndConfirmActionFollowReloadsAndPages() throws Exception {
        settled(cars.get(0));
        settled(cars.get(1));
        // The driver's record is found through the order's driverId, so the rating put on it is
        // what the first row's RatingBar shows.
        Map<String, String> li = server.store.user(cars.get(0).get("driverId"));
        li.put("startsRank", "4.5");
        AssignedCarAct act = open(AssignedCarAct.class, AssignedCarAct.newIntent(RuntimeEnvironment.getApplication(), grab.get("graborder_id")));
        ListView list = rows(act, R.id.my_listview, 3);
        // Zero tolerance: the rating must arrive as exactly 4.5.
        assertEquals(4.5f, ((RatingBar) child(list, 0).findViewById(R.id.rat_siji)).getRating(), 0f);
        // The first car is picked, then confirmed on its settlement; back on the list only the second is picked.
        child(list, 0).findViewById(R.id.ly_left).performClick();
        tapRow(list, 0);
        CarOwnerSettlementDetails details = opened(act, CarOwnerSettlementDetails.class);
        StandIn.waitFor(() -> details.findViewById(R.id.btn_sure_money).isShown());
        tap(details, R.id.btn_sure_money);
        toast("确认收款成功");
        back(act);
        // The list reloads on return. Waiting for row 0 to read completed makes sure the reload is
        // done before the next pick.
        StandIn.waitFor(() -> row(list, 0).contains("已完成"));
        child(list, 1).findViewById(R.id.ly_left).performClick();
        ShadowToast.reset();
        tap(act, R.id.nv_right_tv);
        toast("确认收款成功");
        assertEquals("5", cars.get(1).get("status"));

        // A second page with no car to confirm keeps the action for the first page's cars.
        StringBuilder ids = new StringBuilder();
        // 21 cars are one more than the first page of 20. Appending nothing when i == 0 leaves no
        // leading comma.
        for (int i = 0; i < 21; i++) {
            ids.append(i == 0 ? "" : ",").append(car(owner, "浙B" + (10000 + i), "10", li).get("carId"));
        }
        Map<String, String> many = grab(owner, shipment("北京朝阳", "天津滨海", "煤炭"), "120", ids.toString());
        List<Map<String, String>> manyCars = orders(many);
        // Only the first 20 are settled, so the 21st, which lands on the second page, has nothing
        // to confirm.
        for (int i = 0; i < 20; i++) {
            settled(manyCars.get(i));
        }
        AssignedCarAct paged = open(AssignedCarAct.class, AssignedCarAct.newIntent(RuntimeEnvironment.getApplication(), many.get("graborder_id")));
        ListView pages = rows(paged, R.id.my_listview, 20);
        assertTrue(paged.findViewById(R.id.nv_right_tv).isShown());
        loadMore(pages);
        rows(paged, R.id.my_listview, 21);
        assertTrue(paged.findViewById(R.id.nv_right_tv).isShown());
    }

    @Test
    public void k8ConfirmAndCorrectLoadedTons() throws Exception {
        Map<String, String> order = cars.get(0);
        OrderTransportDetails act = open(OrderTransportDetails.class, OrderTransportDetails.newIntent(RuntimeEnvironment.getApplication(), order.get("orderId"), null));
        // The driver name appearing is the sign that the order has loaded.
        StandIn.waitFor(() -> "李师傅".equals(text(act, R.id.tv_driver_name)));
        assertEquals("确认装货", text(act, R.id.btn_sure));
        assertEquals("出价120元/吨,运输10吨", text(act, R.id.tv_trs_info));
        tap(act, R.id.btn_sure);
        WriteGoodsWeight weigh = opened(act, WriteGoodsWeight.class);
        // Submit checks run in order: an empty quantity first, then whether the shipper has paid
        // the freight. Only after paid(grab) does the form finish.
        tap(weigh, R.id.btn_submit);
        toast("请填写货品的数量");
        type(weigh, R.id.et_goods_num, "9.5");
        tap(weigh, R.id.btn_submit);
        toast("货主尚未支付运费");
        paid(grab);
        tap(weigh, R.id.btn_submit);
        StandIn.waitFor(weigh::isFinishing);
        giveBack(act, weigh);
        assertEquals("修改装货", text(act, R.id.btn_sure));
        assertEquals("出价120元/吨,运输9.5吨", text(act, R.id.tv_trs_info));
        // The first confirm moves the order to status 2 and records the owner as the confirming
        // user. A second pass through the same form only changes actualTransTons.
        assertEquals("2", order.get("status"));
        assertEquals(owner.get("userid"), order.get("confirmgoodsuserid"));

        tap(act, R.id.btn_sure);
        WriteGoodsWeight fix = opened(act, WriteGoodsWeight.class);
        type(fix, R.id.et_goods_num, "9.8");
        tap(fix, R.id.btn_submit);
        StandIn.waitFor(fix::isFinishing);
        giveBack(act, fix);
        assertEquals("出价120元/吨,运输9.8吨", text(act, R.id.tv_trs_info));
        assertEquals("9.8", order.get("actualTransTons"));
    }

    @Test
    public void k9SettlementBreakdownConfirmed() throws Exception {
        Map<String, String> order = cars.get(0);
        settled(order);
        // A product loss and a quality compensation on top of the settled state give the breakdown
        // deductions to show.
        order.put("productLoss", "0.1");
        order.put("qualityCompensation", "100");
        CarOwnerSettlementDetails act = open(CarOwnerSettlementDetails.class,
                CarOwnerSettlementDetails.newIntent(RuntimeEnvironment.getApplication(), order.get("orderId"), "4"));
        StandIn.waitFor(() -> act.findViewById(R.id.ly_main).isShown());
        assertEquals("运费(元): 1200.00", text(act, R.id.tv_pay_one));
        assertEquals("10吨 × 120元/吨", text(act, R.id.tv_pay_two));
        assertEquals("货损扣款(元): 300.00", text(act, R.id.tv_pay_five));
        // The expected figures fit 1200.00 freight (10 × 120), less the 300.00 loss deduction and
        // the 100 in qualityCompensation: 1200 − 300 − 100 = 800.
        assertEquals("结算总额(元): 800.00", text(act, R.id.tv_pay_ten));
        tap(act, R.id.btn_sure_money);
        toast("确认收款成功");
        assertFalse(act.findViewById(R.id.btn_sure_money).isShown());
        assertEquals("5", order.get("status"));
    }
}
